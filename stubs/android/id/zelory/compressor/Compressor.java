package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Compressor 1.x (id.zelory.compressor.Compressor, the Builder API). compressToFile
 * reads the image file, turns it upright by its EXIF orientation, scales it down to fit the
 * limits set (no limit set: size kept) and writes it as JPEG, quality 80, to a new file of the same
 * name in the cache folder "images", which it returns. A file that is not an image gives a
 * NullPointerException, which the callers catch.
 */
public class Compressor {

    private static final Bitmap.CompressFormat FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int QUALITY = 80;

    private final Context context;
    private final int maxWidth;
    private final int maxHeight;

    private Compressor(Context context, int maxWidth, int maxHeight) {
        this.context = context;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public File compressToFile(File file) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(file, bounds);
            int orientation = orientation(file);
            boolean turned = orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270;
            // The limits apply to the upright picture.
            int width = turned ? bounds.outHeight : bounds.outWidth;
            int height = turned ? bounds.outWidth : bounds.outHeight;
            float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (width / (options.inSampleSize * 2) >= width * scale
                    && height / (options.inSampleSize * 2) >= height * scale) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded = decode(file, options);

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            float sampled = (float) Math.round(width * scale) / (turned ? decoded.getHeight() : decoded.getWidth());
            matrix.postScale(sampled, sampled);
            Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

            File dir = new File(context.getCacheDir(), "images");
            dir.mkdirs();
            File out = new File(dir, file.getName());
            try (OutputStream stream = new FileOutputStream(out)) {
                result.compress(FORMAT, QUALITY, stream);
            }
            return out;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The EXIF orientation; a file that cannot be read counts as upright (decoding then fails). */
    private static int orientation(File file) {
        try {
            return new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    public static class Builder {

        private final Context context;
        private int maxWidth = Integer.MAX_VALUE;
        private int maxHeight = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Compressor build() {
            return new Compressor(context, maxWidth, maxHeight);
        }
    }
}
