package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server's state: every table of event.json (one JSON array of rows each) plus the tables
 * the app's posts fill. Each row carries "_v", the value of a change counter at its last change; the
 * counter is the timestamp the app gets and sends back, so answers "since a timestamp" are computed
 * from it. Deleted rows stay, with deleted=1.
 */
class Store {
    final JsonObject db;
    /** Starts at the Unix time of the start, so that timestamps from an earlier run are older than every row. */
    long version = java.time.Instant.now().getEpochSecond();

    Store() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/event.json");
        if (in == null) throw new IllegalStateException("stubserver/event.json not on the class path");
        db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                resolveDates(o);
                if (!o.has("deleted")) o.addProperty("deleted", 0);
                o.addProperty("_v", version);
            }
        }
    }

    /** "@D+n HH:MM" -> Unix seconds of today+n (UTC) at that time; "@DATE+n" -> "yyyy-MM-dd". */
    static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDates(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@D")) {
                    f.setValue(date(v.getAsString()));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    private static final java.util.regex.Pattern DATE = java.util.regex.Pattern.compile("@(DATE|D)([+-]\\d+)?(?:\\s+(\\d{1,2}:\\d{2}))?");

    private static JsonPrimitive date(String s) {
        java.util.regex.Matcher m = DATE.matcher(s.trim());
        if (!m.matches()) throw new IllegalArgumentException("bad date " + s);
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", "")));
        if (m.group(1).equals("DATE")) return new JsonPrimitive(day.toString());
        LocalTime time = m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(3).length() == 4 ? "0" + m.group(3) : m.group(3));
        return new JsonPrimitive(day.atTime(time).toEpochSecond(ZoneOffset.UTC));
    }

    JsonArray rows(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    JsonObject find(String table, int id) {
        for (JsonElement e : rows(table)) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Rows of a table whose field equals the value (deleted rows left out). */
    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows(table)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "deleted") == 0 && o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) out.add(o);
        }
        return out;
    }

    /** Adds a row under the next free id (unless it has one) and stamps it as changed. */
    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonElement e : rows(table)) max = Math.max(max, num(e.getAsJsonObject(), "id"));
            row.addProperty("id", max + 1);
        }
        if (!row.has("deleted")) row.addProperty("deleted", 0);
        rows(table).add(row);
        return touch(row);
    }

    JsonObject touch(JsonObject row) {
        row.addProperty("_v", ++version);
        return row;
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of the row as the app gets it: without the change stamp. */
    static JsonObject out(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.remove("_v");
        return c;
    }
}
