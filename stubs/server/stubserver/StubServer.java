/*
 * Each request runs through handle. First, parse takes the endpoint (the first path segment listed
 * in PREFIXES, else the last one) and the rest of the path, and gathers query, form, multipart or
 * JSON fields into one map. Then route runs under the server's lock, so the handlers use the
 * shared Store and upload map one at a time. A few endpoints answer without login; all others need
 * a pass_token found in the tokens table, whose member id the handlers use. In JSON and HTML
 * replies "{base}" is replaced by the request's Host, and a runtime failure becomes a 400 answer.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server (JDK com.sun.net.httpserver
 * + Gson) answering every request the app sends (internet/Link.java, API/API.kt, the files and pages
 * it loads), computed from the event in stubserver/event.json and from what the app posted before.
 * Start alone: java -cp target/classes:gson-2.8.5.jar stubserver.StubServer 8080, then run the app
 * with -Dmoyproffsoyuz.server=http://127.0.0.1:8080. Tests: StubServer.start(0), port(), url(),
 * state(), put(table, row), delete(table, id).
 */
public final class StubServer {
    /** Password salt of the app's GetPassToken. */
    static final String SALT = "PASSWORD_SALT_PLACEHOLDER";

    /** The list keys of the getAll answer (ObjectsJSON.MainJSON). */
    static final List<String> TABLES = Arrays.asList("companies", "cards", "subscribe_to_tournament", "tournaments",
            "magazines_rel_program", "weather", "docs", "docs_rel_program", "members", "event_rel_company", "events",
            "chat_rooms", "docs_tabs", "info", "info_tabs", "members_rel_contacts", "members_rel_feedback_mens",
            "members_rel_speakers", "members_rel_company", "sections", "programs", "members_rel_events",
            "photo_gallery_tabs", "photo_gallery", "push_history", "rating_questions", "rating", "one_doc",
            "user_photo_gallery_tabs", "user_photo_gallery", "you_tube", "categories", "member_rel_section",
            "member_rel_category", "section_rel_company", "subscribe_to_program", "program_rel_rating", "three_d",
            "quiz_image_questions", "quiz_image_answers", "votes", "vote_answers", "vote_questions", "magazines",
            "magazines_online", "interview_question", "multi_votes", "multi_vote_answers", "multi_vote_questions");
    /** Tables whose rows the app stores without looking at a deleted flag: deleted rows are not sent. */
    static final Set<String> NO_DELETED = new HashSet<>(Arrays.asList("cards", "interview_question", "one_doc",
            "three_d", "push_history", "program_rel_rating"));
    static final Set<String> P2P_STATUSES = new HashSet<>(Arrays.asList("available", "unavailable", "hidden"));

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.url() + " (run the app with -Dmoyproffsoyuz.server=" + s.url() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's server setting (Constants.SERVER_URL). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** A copy of everything the server holds: the event's tables, the posts it recorded, the tokens. */
    public synchronized JsonObject state() {
        return store.db.deepCopy();
    }

    /** Adds a row to a table or replaces the row with its id; the next refresh sends it. */
    public synchronized void put(String table, JsonObject row) {
        JsonObject r = row.deepCopy();
        Store.resolveDates(r);
        JsonObject old = r.has("id") ? store.find(table, r.get("id").getAsInt()) : null;
        if (old != null) store.rows(table).remove(old);
        store.insert(table, r);
    }

    /** Marks a row deleted; the next refresh sends it with deleted=1. */
    public synchronized void delete(String table, int id) {
        JsonObject row = store.find(table, id);
        if (row == null) throw new IllegalArgumentException(table + " has no row " + id);
        row.addProperty("deleted", 1);
        store.touch(row);
    }

    // ---------------------------------------------------------------- HTTP

    /** A request: its endpoint, the path after it, and its fields (query, form, multipart or JSON). */
    private static final class Req {
        String endpoint = "";
        String rest = "";
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        int member;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = parse(ex);
            synchronized (this) {
                r = route(req);
            }
        } catch (RuntimeException e) {
            r = text(400, "Неверный запрос: " + e);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] body = r.body;
        if (r.type.startsWith("application/json") || r.type.startsWith("text/html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", "http://" + (host == null ? "127.0.0.1:" + port() : host))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static final Set<String> PREFIXES = new HashSet<>(Arrays.asList("files", "uploads", "word_cloud",
            "getDownloadLink", "user_photo_gallery"));

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getPath().split("/")) if (!s.isEmpty()) segs.add(s);
        // The endpoint is the first segment that names one, whatever path the base URL had.
        int at = segs.size() - 1;
        for (int k = 0; k < segs.size(); k++) {
            if (PREFIXES.contains(segs.get(k))) {
                at = k;
                break;
            }
        }
        if (at >= 0) {
            req.endpoint = segs.get(at);
            req.rest = String.join("/", segs.subList(at + 1, segs.size()));
        }
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), req.p);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (type.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) req.p.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become fields (a JSON-quoted value, as a Gson converter writes it, is unquoted); file parts become files. */
    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            if (file != null) {
                req.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, file);
            } else {
                String v = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = new JsonParser().parse(v).getAsString();
                req.p.put(name, v);
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static Reply text(int code, String s) {
        return new Reply(code, "application/json; charset=utf-8", new JsonPrimitive(s).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(String s) {
        return text(200, s);
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Req q) throws IOException {
        switch (q.endpoint) {
            case "getPassToken": return getPassToken(q);
            case "resetMemberPassword": return resetMemberPassword(q);
            case "getDownloadLink":
                return q.rest.equals("android") ? ok("{base}/files/app.apk") : text(404, "Нет сборки для " + q.rest);
            case "files": return file(q.rest);
            case "uploads": {
                byte[] b = uploads.get(q.rest);
                return b == null ? text(404, "Нет файла") : new Reply(200, Samples.type(q.rest), b);
            }
            case "word_cloud": return wordCloud(q);
            case "getStatusComment": {
                JsonObject o = new JsonObject();
                JsonObject event = store.find("events", q.i("event_id"));
                o.addProperty("data", event != null && event.has("comments") && event.get("comments").getAsBoolean());
                return json(o);
            }
            case "recordRatingResult": return videoRating(q);
        }
        // Every other call takes the pass token.
        Integer member = memberOf(q.s("pass_token"));
        if (member == null) return text(401, "Требуется авторизация");
        q.member = member;
        switch (q.endpoint) {
            case "getAll": return getAll(q);
            case "getWeatherUpdates": return weather(q);
            case "recordVotesResults": return vote(q, "vote_questions", "vote_results");
            case "recordMultiVotesResults": return vote(q, "multi_vote_questions", "multi_vote_results");
            case "subscribeToProgram": return subscribe(q, "programs", "subscribe_to_program", "program_id",
                    "Вы успешно подписались на программу!", "Вы отписались от программы");
            case "subscribeToTournament": return subscribe(q, "tournaments", "subscribe_to_tournament", "tournament_id",
                    "Вы успешно подписались!", "Вы отписались");
            case "recordWordToCloud": return word(q);
            case "recordRatingResults": return rate(q, "rating_questions", "question_id", "rating_results");
            case "recordProgramRating": return rate(q, "programs", "program_id", "program_rel_rating");
            case "savequizanswer": return quiz(q);
            case "recordQuestionResult": return question(q);
            case "interview": return interview(q);
            case "setUpSendPush": {
                account(q.member).addProperty("is_send_push", q.i("send_push"));
                return ok("Настройка сохранена");
            }
            case "saveChatMessage": return chatSave(q);
            case "getChatMessages": return chatMessages(q);
            case "setMemberPhoto": return memberPhoto(q);
            case "setMemberDescription": return memberText(q);
            case "user_photo_gallery":
                return q.rest.equals("upload_photo") ? galleryUpload(q) : text(404, "Неизвестный запрос");
            case "deletePushFromHistory": return pushMark(q, "removed");
            case "setReadPush": return pushMark(q, "is_read");
            case "setStatusP2pFromMP": return p2pStatus(q, q.i("event_id"), q.s("status"));
            case "qrCodeFromClients": {
                JsonObject row = new JsonObject();
                row.addProperty("member_id", q.member);
                row.addProperty("content", q.s("content"));
                store.insert("qr_codes", row);
                return ok("QR-код принят");
            }
            case "createP2pWithMember": return p2pCreate(q);
            case "saveP2pMessage": return p2pSave(q);
            case "getAllP2pMessages": return p2pAll(q);
            case "setReadP2p": return p2pRead(q);
            case "getJournalComment": return comments(q);
            case "journalCommentCreate": return commentCreate(q);
            case "journalCommentLike": return commentLike(q);
        }
        return text(404, "Неизвестный запрос " + q.endpoint);
    }

    // ---------------------------------------------------------------- login

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((password + SALT).getBytes(StandardCharsets.US_ASCII));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply getPassToken(Req q) {
        for (JsonElement e : store.rows("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "login").equals(q.s("login")) && hash(Store.str(a, "password")).equalsIgnoreCase(q.s("password"))) {
                JsonObject t = new JsonObject();
                t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                t.addProperty("member_id", a.get("member_id").getAsInt());
                store.insert("tokens", t);
                return ok(t.get("token").getAsString());
            }
        }
        return text(401, "Неверный логин или пароль");
    }

    private Reply resetMemberPassword(Req q) {
        String email = q.s("email").trim();
        for (JsonElement e : store.rows("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!email.isEmpty() && Store.str(a, "email").equalsIgnoreCase(email)) {
                JsonObject row = new JsonObject();
                row.addProperty("email", email);
                row.addProperty("member_id", a.get("member_id").getAsInt());
                store.insert("password_resets", row);
                return ok("Новый пароль отправлен на " + email);
            }
        }
        return text(401, "Пользователь не найден");
    }

    private Integer memberOf(String token) {
        if (token.isEmpty()) return null;
        for (JsonObject t : store.where("tokens", "token", token)) return t.get("member_id").getAsInt();
        return null;
    }

    private JsonObject account(int member) {
        for (JsonObject a : store.where("accounts", "member_id", member)) return a;
        JsonObject a = new JsonObject();
        a.addProperty("member_id", member);
        a.addProperty("is_send_push", 0);
        return store.insert("accounts", a);
    }

    // ---------------------------------------------------------------- getAll

    /** A timestamp the app got from this server (a change-counter value), else 0: everything. */
    private long since(String s) {
        try {
            long v = Long.parseLong(s.trim());
            return v <= store.version ? v : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply getAll(Req q) {
        long since = since(q.s("timestamp"));
        if (!q.s("token").isEmpty()) account(q.member).addProperty("push_token", q.s("token"));
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", String.valueOf(store.version));
        out.addProperty("member_id", q.member);
        out.addProperty("is_send_push", (int) Store.num(account(q.member), "is_send_push"));
        JsonObject me = store.find("members", q.member);
        out.addProperty("personal_qr", me == null ? "" : Store.str(me, "qrcode"));
        out.addProperty("current_version", Store.str(store.db, "current_version"));
        JsonArray unread = new JsonArray();
        for (JsonObject p : myP2ps(q.member, 0)) {
            JsonPrimitive ev = p.get("event_id").getAsJsonPrimitive();
            if (Store.num(p, readKey(p, q.member)) == 0 && !unread.contains(ev)) unread.add(ev);
        }
        out.add("events_with_unread_messages_ids", unread);
        for (String table : TABLES) {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.rows(table)) {
                JsonObject row = e.getAsJsonObject();
                if (Store.num(row, "_v") <= since) continue;
                if (Store.num(row, "deleted") != 0 && (since == 0 || NO_DELETED.contains(table))) continue;
                JsonObject c = Store.out(row);
                int id = (int) Store.num(row, "id");
                if (table.equals("program_rel_rating") && Store.num(row, "member_id") != q.member) continue;
                if (table.equals("push_history")) {
                    JsonObject mark = mine("push_marks", q.member, "push_id", id);
                    if (mark != null && Store.num(mark, "removed") != 0) continue;
                    if (mark != null) c.addProperty("is_read", Store.num(mark, "is_read"));
                }
                if (table.equals("rating_questions")) {
                    JsonObject r = mine("rating_results", q.member, "question_id", id);
                    c.addProperty("rating", r == null ? 0 : Store.num(r, "rating"));
                }
                list.add(c);
            }
            out.add(table, list);
        }
        return json(out);
    }

    /** The member's own row of a per-member table for the given item, or null. */
    private JsonObject mine(String table, int member, String key, long id) {
        for (JsonObject r : store.where(table, "member_id", member)) if (Store.num(r, key) == id) return r;
        return null;
    }

    private Reply weather(Req q) {
        long since = since(q.s("updated_at"));
        boolean changed = false;
        for (JsonElement e : store.rows("weather")) changed |= Store.num(e.getAsJsonObject(), "_v") > since;
        // The app drops every forecast when it gets items, so all current locations go out on any change.
        JsonArray items = new JsonArray();
        for (JsonElement e : store.rows("weather")) {
            JsonObject row = e.getAsJsonObject();
            boolean deleted = Store.num(row, "deleted") != 0;
            if (changed && (!deleted || (since > 0 && Store.num(row, "_v") > since))) {
                JsonObject c = Store.out(row);
                if (!c.has("data")) c.add("data", new JsonArray());
                items.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("updated_at", String.valueOf(store.version));
        out.add("items", items);
        return json(out);
    }

    // ---------------------------------------------------------------- votes, ratings, quiz, subscriptions

    private Reply vote(Req q, String questions, String results) {
        JsonObject content = new JsonParser().parse(q.s("content")).getAsJsonObject();
        long voteId = 0;
        for (String questionId : content.keySet()) {
            JsonObject question = store.find(questions, Integer.parseInt(questionId));
            if (question != null) voteId = Store.num(question, "vote_id");
        }
        if (voteId == 0) return text(400, "Неизвестное голосование");
        if (mine(results, q.member, "vote_id", voteId) != null) return ok("Вы уже голосовали!");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", q.member);
        row.addProperty("vote_id", voteId);
        row.add("content", content);
        store.insert(results, row);
        return ok("Спасибо, предоставленная информация будет обработана!");
    }

    private Reply subscribe(Req q, String items, String table, String key, String on, String off) {
        int id = q.i(key);
        if (store.find(items, id) == null || Store.num(store.find(items, id), "deleted") != 0) return text(503, "Не найдено");
        JsonObject row = mine(table, q.member, key, id);
        if (q.i("deleted") == 0) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty(key, id);
                row.addProperty("member_id", q.member);
                store.insert(table, row);
            }
            return ok(on);
        }
        if (row != null) {
            row.addProperty("deleted", 1);
            store.touch(row);
        }
        return ok(off);
    }

    /** Question and program ratings: one per member and item; the item's row is stamped so the next refresh carries it. */
    private Reply rate(Req q, String items, String key, String table) {
        int id = q.i(key);
        JsonObject item = store.find(items, id);
        if (item == null) return text(400, "Не найдено");
        JsonObject row = mine(table, q.member, key, id);
        boolean first = row == null;
        if (first) {
            row = new JsonObject();
            row.addProperty("member_id", q.member);
            row.addProperty(key, id);
            row.addProperty("rating", q.i("rating"));
            store.insert(table, row);
        } else {
            row.addProperty("rating", q.i("rating"));
            store.touch(row);
        }
        if (table.equals("rating_results")) store.touch(item);
        return ok(first ? "Спасибо, рейтинг установлен!" : "Спасибо, рейтинг изменён!");
    }

    private Reply videoRating(Req q) {
        int rating = q.i("rating");
        if (rating < 0 || rating > 100 || q.s("token").isEmpty()) return text(503, "Неверные данные");
        JsonObject row = null;
        for (JsonObject r : store.where("video_ratings", "token", q.s("token"))) if (Store.num(r, "item_id") == q.i("item_id")) row = r;
        if (row == null) {
            row = new JsonObject();
            row.addProperty("token", q.s("token"));
            row.addProperty("item_id", q.i("item_id"));
            row.addProperty("section_id", q.i("section_id"));
            store.insert("video_ratings", row);
        }
        row.addProperty("rating", rating);
        store.touch(row);
        return ok("Спасибо, рейтинг установлен!");
    }

    private Reply quiz(Req q) {
        JsonObject answer = store.find("quiz_image_answers", q.i("answer_id"));
        if (answer == null) return text(400, "Нет такого ответа");
        long question = Store.num(answer, "question_id");
        if (mine("quiz_answers", q.member, "question_id", question) != null) return ok("Вы уже голосовали!");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", q.member);
        row.addProperty("question_id", question);
        row.addProperty("answer_id", q.i("answer_id"));
        row.addProperty("is_correct", Store.num(answer, "is_correct"));
        store.insert("quiz_answers", row);
        return ok("Спасибо, ответ принят!");
    }

    // ---------------------------------------------------------------- questions, interview, word cloud

    private Reply question(Req q) {
        JsonObject to = store.find("members", q.i("to_member_id"));
        if (to == null || Store.num(to, "deleted") != 0 || q.s("content").trim().isEmpty()) return text(400, "Выберите участника и введите вопрос");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", q.member);
        row.addProperty("to_member_id", q.i("to_member_id"));
        row.addProperty("section_id", q.i("section_id"));
        row.addProperty("content", q.s("content"));
        store.insert("questions", row);
        return ok("Вопрос отправлен");
    }

    private Reply interview(Req q) {
        JsonObject section = store.find("sections", q.i("section_id"));
        if (section == null || !Store.str(section, "type").equals("interview") || q.s("content").trim().isEmpty()) return text(400, "Нет ответа");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", q.member);
        row.addProperty("section_id", q.i("section_id"));
        row.addProperty("content", q.s("content"));
        store.insert("interview_answers", row);
        return ok("Спасибо, ответ принят!");
    }

    private Reply word(Req q) {
        JsonObject section = store.find("sections", q.i("section_id"));
        if (section == null || !Store.str(section, "type").equals("word_cloud")) return text(404, "Нет такого облака");
        if (q.s("word").trim().isEmpty()) return text(400, "Пустое слово");
        JsonObject row = new JsonObject();
        row.addProperty("section_id", q.i("section_id"));
        row.addProperty("member_id", q.member);
        row.addProperty("word", q.s("word").trim());
        store.insert("words", row);
        return ok("Слово добавлено");
    }

    private Reply wordCloud(Req q) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject w : store.where("words", "section_id", q.rest)) counts.merge(Store.str(w, "word").toLowerCase(), 1, Integer::sum);
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>word cloud</title></head><body><ul>\n");
        for (Map.Entry<String, Integer> e : list) {
            sb.append("<li style=\"font-size:").append(12 + 6 * Math.min(e.getValue(), 6)).append("px\">")
                    .append(e.getKey().replace("&", "&amp;").replace("<", "&lt;")).append(" (").append(e.getValue()).append(")</li>\n");
        }
        sb.append("</ul></body></html>\n");
        return new Reply(200, "text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- chat

    private Reply chatSave(Req q) {
        JsonObject room = store.find("chat_rooms", q.i("chatroom_id"));
        if (room == null || Store.num(room, "deleted") != 0) return text(404, "Нет такого чата");
        if (q.s("message").trim().isEmpty()) return text(400, "Пустое сообщение");
        JsonObject row = new JsonObject();
        row.addProperty("chat_room_id", q.i("chatroom_id"));
        row.addProperty("member_id", q.member);
        row.addProperty("message", q.s("message"));
        row.addProperty("sent_time", Instant.now().getEpochSecond());
        store.insert("messages", row);
        return ok("Сообщение сохранено");
    }

    private Reply chatMessages(Req q) {
        long since = since(q.s("timestamp"));
        JsonArray list = new JsonArray();
        for (JsonElement e : store.rows("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.num(m, "_v") > since && Store.num(m, "deleted") == 0) list.add(Store.out(m));
        }
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", store.version);
        out.add("messages", list);
        return json(out);
    }

    // ---------------------------------------------------------------- profile, gallery, push

    private String saveUpload(Req q, String prefix) {
        byte[] data = q.files.get("img");
        if (data == null) return null;
        String original = q.fileNames.get("img");
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = prefix + "_" + (store.version + 1) + ext.toLowerCase();
        uploads.put(name, data);
        return "{base}/uploads/" + name;
    }

    private Reply memberPhoto(Req q) {
        JsonObject me = store.find("members", q.member);
        String url = saveUpload(q, "member" + q.member);
        if (me == null || url == null) return text(400, "Нет фото");
        me.addProperty("photo", url);
        store.touch(me);
        return ok("Фото сохранено");
    }

    private Reply memberText(Req q) {
        JsonObject me = store.find("members", q.member);
        if (me == null) return text(400, "Нет профиля");
        for (String key : new String[]{"surname", "patronymic", "name", "phone_no", "description"}) me.addProperty(key, q.s(key));
        me.addProperty("fio", (q.s("surname") + " " + q.s("name")).trim());
        store.touch(me);
        return ok("Данные сохранены");
    }

    /** With the tab's auto_moder=1 the photo is shown at once; else it waits in user_photo_moderation. */
    private Reply galleryUpload(Req q) {
        JsonObject tab = store.find("user_photo_gallery_tabs", q.i("tab_id"));
        String url = saveUpload(q, "gallery");
        if (tab == null || url == null) return text(400, "Нет фото");
        JsonObject row = new JsonObject();
        row.addProperty("tab_id", q.i("tab_id"));
        row.addProperty("sort", store.where("user_photo_gallery", "tab_id", q.i("tab_id")).size() + 1);
        row.addProperty("name", q.s("name"));
        row.addProperty("img", url);
        row.addProperty("preview", url);
        row.addProperty("member_id", q.member);
        store.insert(Store.num(tab, "auto_moder") == 1 ? "user_photo_gallery" : "user_photo_moderation", row);
        return ok("Фото загружено");
    }

    private Reply pushMark(Req q, String mark) {
        JsonObject push = store.find("push_history", q.i("push_id"));
        if (push == null) return text(404, "Нет уведомления");
        JsonObject row = mine("push_marks", q.member, "push_id", q.i("push_id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("member_id", q.member);
            row.addProperty("push_id", q.i("push_id"));
            row.addProperty("is_read", 0);
            store.insert("push_marks", row);
        }
        row.addProperty(mark, 1);
        store.touch(row);
        store.touch(push);
        return ok("ok");
    }

    // ---------------------------------------------------------------- p2p

    private void setStatus(int member, int event, String status) {
        boolean found = false;
        for (JsonObject r : store.where("members_rel_events", "member_id", member)) {
            if (Store.num(r, "event_id") == event) {
                r.addProperty("status_p2p", status);
                store.touch(r);
                found = true;
            }
        }
        if (!found) {
            JsonObject r = new JsonObject();
            r.addProperty("event_id", event);
            r.addProperty("member_id", member);
            r.addProperty("status_p2p", status);
            store.insert("members_rel_events", r);
        }
    }

    private Reply p2pStatus(Req q, int event, String status) {
        if (!P2P_STATUSES.contains(status)) return text(400, "Неизвестный статус");
        setStatus(q.member, event, status);
        return ok("Статус сохранён");
    }

    private List<JsonObject> myP2ps(int member, int event) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.rows("p2ps")) {
            JsonObject p = e.getAsJsonObject();
            boolean mineP2p = Store.num(p, "member_one_id") == member || Store.num(p, "member_two_id") == member;
            if (mineP2p && Store.num(p, "deleted") == 0 && (event == 0 || Store.num(p, "event_id") == event)) out.add(p);
        }
        return out;
    }

    private static String readKey(JsonObject p2p, int member) {
        return Store.num(p2p, "member_one_id") == member ? "member_one_is_read" : "member_two_is_read";
    }

    private static long other(JsonObject p2p, int member) {
        return Store.num(p2p, "member_one_id") == member ? Store.num(p2p, "member_two_id") : Store.num(p2p, "member_one_id");
    }

    private JsonObject p2pRoot(int code, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        JsonObject out = new JsonObject();
        out.add("response", response);
        out.add("data", data);
        return out;
    }

    private Reply p2pCreate(Req q) {
        int with = q.i("with_member_id");
        int event = q.i("event_id");
        JsonObject data = new JsonObject();
        JsonObject them = store.find("members", with);
        if (them == null || Store.num(them, "deleted") != 0 || with == q.member) {
            data.addProperty("id", 0);
            return json(p2pRoot(404, data));
        }
        for (JsonObject p : myP2ps(q.member, event)) {
            if (other(p, q.member) == with) {
                data.addProperty("id", Store.num(p, "id"));
                return json(p2pRoot(200, data));
            }
        }
        String now = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.now());
        JsonObject p = new JsonObject();
        p.addProperty("event_id", event);
        p.addProperty("member_one_id", q.member);
        p.addProperty("member_two_id", with);
        p.addProperty("member_one_is_read", 1);
        p.addProperty("member_two_is_read", 1);
        p.addProperty("created_at", now);
        p.addProperty("updated_at", now);
        store.insert("p2ps", p);
        data.addProperty("id", Store.num(p, "id"));
        return json(p2pRoot(200, data));
    }

    /** Delivered only inside the member's own p2p and when the other member is "available" in its event. */
    private Reply p2pSave(Req q) {
        JsonObject p = null;
        for (JsonObject x : myP2ps(q.member, 0)) if (Store.num(x, "id") == q.i("p2p_id")) p = x;
        JsonObject out = new JsonObject();
        boolean available = false;
        if (p != null && other(p, q.member) == q.i("to_member_id")) {
            for (JsonObject r : store.where("members_rel_events", "member_id", q.i("to_member_id"))) {
                if (Store.num(r, "event_id") == Store.num(p, "event_id")) available = Store.str(r, "status_p2p").equals("available");
            }
        }
        if (!available || (q.s("message").trim().isEmpty() && q.i("card_id") == 0)) {
            out.addProperty("success", false);
            return json(out);
        }
        JsonObject m = new JsonObject();
        m.addProperty("p2p_id", q.i("p2p_id"));
        m.addProperty("sent_time", Instant.now().getEpochSecond());
        m.addProperty("card_id", q.i("card_id"));
        m.addProperty("from_member_id", q.member);
        m.addProperty("message", q.s("message"));
        store.insert("p2p_messages", m);
        p.addProperty(readKey(p, q.member), 1);
        p.addProperty(readKey(p, (int) other(p, q.member)), 0);
        p.addProperty("updated_at", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.now()));
        store.touch(p);
        out = Store.out(m);
        out.addProperty("success", true);
        return json(out);
    }

    private Reply p2pAll(Req q) {
        long since = since(q.s("timestamp"));
        JsonArray p2p = new JsonArray();
        JsonArray messages = new JsonArray();
        Set<Long> ids = new HashSet<>();
        for (JsonObject p : myP2ps(q.member, q.i("event_id"))) {
            ids.add(Store.num(p, "id"));
            if (Store.num(p, "_v") <= since) continue;
            JsonObject c = Store.out(p);
            c.addProperty("with_member_id", other(p, q.member));
            c.addProperty("is_read", Store.num(p, readKey(p, q.member)));
            c.addProperty("timestamp", Store.str(p, "updated_at"));
            p2p.add(c);
        }
        for (JsonElement e : store.rows("p2p_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (ids.contains(Store.num(m, "p2p_id")) && Store.num(m, "_v") > since) messages.add(Store.out(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", store.version);
        data.add("p2p", p2p);
        data.add("p2p_messages", messages);
        return json(p2pRoot(200, data));
    }

    private Reply p2pRead(Req q) {
        for (JsonObject p : myP2ps(q.member, 0)) {
            if (Store.num(p, "id") == q.i("p2p_id")) {
                p.addProperty(readKey(p, q.member), 1);
                store.touch(p);
                return json(p2pRoot(200, new JsonObject()));
            }
        }
        return json(p2pRoot(404, new JsonObject()));
    }

    // ---------------------------------------------------------------- document comments (API.kt)

    private Reply comments(Req q) {
        List<JsonObject> all = store.where("comments", "journal_id", q.i("journal_id"));
        int offset = Math.max(0, Math.min(q.i("offset"), all.size()));
        int end = Math.min(all.size(), offset + Math.max(0, q.i("limit")));
        JsonArray data = new JsonArray();
        for (JsonObject c : all.subList(offset, end)) {
            JsonObject m = store.find("members", (int) Store.num(c, "member_id"));
            long likes = store.where("comment_likes", "comment_id", Store.num(c, "id")).size();
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(c, "id"));
            o.addProperty("created_at", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC)
                    .format(Instant.ofEpochSecond(Store.num(c, "created_at"))));
            o.addProperty("message", Store.str(c, "message"));
            for (String key : new String[]{"name", "surname", "patronymic"}) o.addProperty(key, m == null ? "" : Store.str(m, key));
            o.addProperty("count_like", String.valueOf(likes));
            o.addProperty("photo", m == null ? "" : Store.str(m, "photo").replace("{base}", ""));
            o.addProperty("is_like", mine("comment_likes", q.member, "comment_id", Store.num(c, "id")) != null ? 1 : 0);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("currentOffset", offset);
        out.addProperty("totalCount", all.size());
        out.add("data", data);
        return json(out);
    }

    private Reply commentCreate(Req q) {
        if (q.s("message").trim().isEmpty()) return text(400, "Пустой комментарий");
        JsonObject row = new JsonObject();
        row.addProperty("journal_id", q.i("journal_id"));
        row.addProperty("member_id", q.member);
        row.addProperty("message", q.s("message"));
        row.addProperty("created_at", Instant.now().getEpochSecond());
        store.insert("comments", row);
        JsonObject out = new JsonObject();
        out.addProperty("data", "Комментарий добавлен");
        return json(out);
    }

    private Reply commentLike(Req q) {
        int id = q.i("journal_comment_id");
        if (store.find("comments", id) == null) return text(404, "Нет комментария");
        JsonObject like = mine("comment_likes", q.member, "comment_id", id);
        JsonObject out = new JsonObject();
        if (like != null) {
            store.rows("comment_likes").remove(like);
            out.addProperty("data", "Отметка снята");
        } else {
            like = new JsonObject();
            like.addProperty("member_id", q.member);
            like.addProperty("comment_id", id);
            store.insert("comment_likes", like);
            out.addProperty("data", "Нравится");
        }
        return json(out);
    }

    // ---------------------------------------------------------------- files

    private Reply file(String name) throws IOException {
        byte[] b = name.contains("/") || name.isEmpty() ? null : Samples.make(name);
        return b == null ? text(404, "Нет файла") : new Reply(200, Samples.type(name), b);
    }
}
