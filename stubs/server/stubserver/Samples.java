/*
 * Builds each sample body in two steps: type() maps the last extension, in any letter case, to a
 * MIME type (octet-stream when unknown), and make() switches on that type and hands the name
 * without its extension to a builder. The PDF builder records each object's offset while
 * appending, so the xref table points at them. The PNG builder writes a 64×64 image at three bytes
 * per pixel, with a zero byte before each row, deflated into one IDAT; each chunk gets a length
 * prefix and a CRC.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Sample files of the stand-in server, made at run time from the requested name: a one-page PDF
 * showing the name, a solid-colour PNG, a PPT (also served as PPTX) that is a placeholder (only its
 * first bytes are those of the real format: the app downloads it and hands it on), the app's
 * package archive from the build as the APK, and plain HTML pages. Returns null for an unknown extension.
 */
class Samples {

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "ppt": return "application/vnd.ms-powerpoint";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static byte[] make(String name) throws IOException {
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        switch (type(name)) {
            case "application/pdf": return pdf(base);
            case "image/png": return png(color(base));
            case "application/vnd.ms-powerpoint": case "application/vnd.openxmlformats-officedocument.presentationml.presentation": return ppt(base);
            case "application/vnd.android.package-archive": return apk();
            case "text/html; charset=utf-8":
                return ("<html><head><meta charset=\"utf-8\"><title>" + base + "</title></head><body><h1>" + base
                        + "</h1><p>Stub server page.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            default: return null;
        }
    }

    /** Fixed colours where the data relies on them (the quiz asks for the colour), else one from the name. */
    private static int color(String base) {
        if (base.equals("quiz1")) return 0x1565C0;
        if (base.equals("quiz2")) return 0xC62828;
        int[] palette = {0x2E7D32, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x4E342E, 0x37474F, 0xAD1457};
        return palette[Math.abs(base.hashCode()) % palette.length];
    }

    static byte[] png(int rgb) throws IOException {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title.replaceAll("[^A-Za-z0-9 _.-]", "_") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] ppt(String title) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        out.write(("Stub server placeholder presentation: " + title + "\n").getBytes(StandardCharsets.UTF_8));
        out.write(new byte[4096]);
        return out.toByteArray();
    }

    /** The app's own package archive, as the build's aapt made it (run from the project folder). */
    private static byte[] apk() throws IOException {
        return Files.readAllBytes(Paths.get("target", "resources.ap_"));
    }
}
