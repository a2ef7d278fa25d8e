package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's server (HttpConfig.SERVER), which can't be had here. It answers the
 * app's form POSTs from a JSON data file read at start (categories, covers, audios, banners,
 * share): /discover, /discover/feed, /cover, /cover/detail, /audio/share, /audio/set_collect.
 * Paging, filtering and the lock state are computed from the data; unlocks, shares and collects
 * live in memory. GET /files/NAME serves the clips' audio and the pictures from the files folder;
 * paths in the data that start with "/" are answered as URLs on this server.
 *
 * Run alone: java stub.StubServer [data.json] [port] [files-dir]
 */
public class StubServer {
    private static StubServer running;

    private final String dataPath;
    private final File filesDir;
    private JsonObject data;
    private HttpServer server;

    public StubServer(String dataPath, File filesDir) {
        this.dataPath = dataPath;
        this.filesDir = filesDir;
        reset();
    }

    /**
     * The server on the port and data of the system properties server.port and server.data,
     * started on first call.
     */
    public static synchronized StubServer ensureStarted() throws IOException {
        if (running == null) {
            running = new StubServer(System.getProperty("server.data", "stubs/data.json"), new File(System.getProperty("server.files", "stubs/files")));
            running.start(Integer.parseInt(System.getProperty("server.port", "18931")));
        }
        return running;
    }

    /**
     * Reads the data file again, forgetting every unlock, share and collect.
     */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataPath).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + dataPath, e);
        }
        for (JsonElement cover : data.getAsJsonArray("covers")) {
            JsonObject c = cover.getAsJsonObject();
            c.addProperty("is_unlocked", "1".equals(str(c, "is_share")) ? "0" : "1");
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(filesDir, path.substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(exchange), StandardCharsets.UTF_8));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, absolute(answer(path, form).deepCopy(), base).toString().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized JsonObject answer(String path, Map<String, String> form) {
        switch (path) {
            case "/discover":
                return discover(form);
            case "/discover/feed":
                return ok(list(page(audiosWhere("category_id", form.get("category_id")), form)));
            case "/cover":
                return cover(form);
            case "/cover/detail":
                return coverDetail(form);
            case "/audio/share":
                return share(form);
            case "/audio/set_collect":
                return collect(form);
            default:
                return error(404, "unknown path " + path);
        }
    }

    private JsonObject discover(Map<String, String> form) {
        JsonArray categories = data.getAsJsonArray("categories");
        if (categories.size() == 0) {
            return ok(null);
        }
        JsonObject result = new JsonObject();
        result.add("category", categories);
        JsonArray covers = new JsonArray();
        JsonArray banners = new JsonArray();
        JsonArray audios = new JsonArray();
        String categoryId = form.get("category_id");
        if (categoryId != null) {
            if (find("categories", categoryId) == null) {
                return error(404, "unknown category " + categoryId);
            }
            for (JsonElement c : data.getAsJsonArray("covers")) {
                if (categoryId.equals(str(c.getAsJsonObject(), "category_id"))) {
                    covers.add(coverItem(c.getAsJsonObject()));
                }
            }
            if (covers.size() > 0) {
                JsonObject all = new JsonObject();
                all.addProperty("id", "");
                all.addProperty("name", "全部");
                covers.add(all);
            }
            for (JsonElement b : data.getAsJsonArray("banners")) {
                if (categoryId.equals(str(b.getAsJsonObject(), "category_id"))) {
                    banners.add(b);
                }
            }
            audios = page(audiosWhere("category_id", categoryId), form);
        }
        result.add("play_covers", covers);
        result.add("banner", banners);
        result.add("audio_list", audios);
        return ok(result);
    }

    private JsonObject cover(Map<String, String> form) {
        JsonArray covers = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("covers")) {
            covers.add(coverItem(c.getAsJsonObject()));
        }
        JsonObject result = list(page(covers, form));
        result.add("share", data.get("share"));
        return ok(result);
    }

    private JsonObject coverDetail(Map<String, String> form) {
        JsonObject cover = find("covers", form.get("cover_id"));
        if (cover == null) {
            return error(404, "unknown cover " + form.get("cover_id"));
        }
        JsonObject result = list(page(audiosWhere("cover_id", str(cover, "id")), form));
        result.add("cover_info", coverItem(cover));
        result.add("share", shareOf(str(cover, "name"), str(cover, "pic"), "cover=" + str(cover, "id")));
        return ok(result);
    }

    /**
     * Type 2 unlocks the cover of that id; type 1 counts a share of the clip and unlocks its cover.
     */
    private JsonObject share(Map<String, String> form) {
        String id = form.get("audio_id");
        JsonObject cover;
        if ("2".equals(form.get("type"))) {
            cover = find("covers", id);
        } else if ("1".equals(form.get("type"))) {
            JsonObject audio = find("audios", id);
            if (audio == null) {
                return error(404, "unknown audio " + id);
            }
            count(audio, "share");
            cover = find("covers", str(audio, "cover_id"));
        } else {
            return error(400, "unknown type " + form.get("type"));
        }
        if (cover == null) {
            return error(404, "unknown cover " + id);
        }
        cover.addProperty("is_unlocked", "1");
        return ok(null);
    }

    private JsonObject collect(Map<String, String> form) {
        JsonObject audio = find("audios", form.get("audio_id"));
        if (audio == null) {
            return error(404, "unknown audio " + form.get("audio_id"));
        }
        count(audio, "collect");
        return ok(null);
    }

    private JsonObject coverItem(JsonObject cover) {
        JsonObject item = cover.deepCopy();
        item.addProperty("audio_num", String.valueOf(audiosWhere("cover_id", str(cover, "id")).size()));
        item.add("share", shareOf(str(cover, "name"), str(cover, "pic"), "cover=" + str(cover, "id")));
        return item;
    }

    /**
     * The clips whose field (cover_id, or category_id through their cover) equals value, each with
     * its cover's name, picture, category and lock state.
     */
    private JsonArray audiosWhere(String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("audios")) {
            JsonObject audio = a.getAsJsonObject();
            JsonObject cover = find("covers", str(audio, "cover_id"));
            if (cover == null) {
                continue;
            }
            JsonObject category = find("categories", str(cover, "category_id"));
            JsonObject item = audio.deepCopy();
            item.addProperty("cover_name", str(cover, "name"));
            item.addProperty("cover_pic", str(cover, "pic"));
            item.addProperty("category_id", str(cover, "category_id"));
            item.addProperty("category_name", category == null ? "" : str(category, "name"));
            item.addProperty("is_share", str(cover, "is_share"));
            item.addProperty("is_unlocked", str(cover, "is_unlocked"));
            item.addProperty("tag_id", str(cover, "tag_id"));
            item.add("share_info", shareOf(str(audio, "title"), str(cover, "pic"), "audio=" + str(audio, "id")));
            if (value != null && value.equals(str(item, field))) {
                result.add(item);
            }
        }
        return result;
    }

    private JsonObject shareOf(String title, String pic, String query) {
        JsonObject share = data.getAsJsonObject("share").deepCopy();
        share.addProperty("title", title);
        share.addProperty("pic_url", pic);
        share.addProperty("h5_url", str(share, "h5_url") + "?" + query);
        return share;
    }

    /**
     * Page "page" (from 1) of "pagesize" items (20 when not given); past the end it is empty.
     */
    static JsonArray page(JsonArray items, Map<String, String> form) {
        int page = parse(form.get("page"), 1);
        int size = parse(form.get("pagesize"), 20);
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < items.size() && i < page * size; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void count(JsonObject item, String field) {
        item.addProperty(field, String.valueOf(parse(str(item, field), 0) + 1));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    private static JsonObject ok(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return reply;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    /**
     * Every string value that starts with "/" becomes a URL on this server.
     */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(absolute(field.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new Gson().toJsonTree(base + e.getAsString());
        }
        return e;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? args[0] : "stubs/data.json", new File(args.length > 2 ? args[2] : "stubs/files"));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18931;
        server.start(port);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }
}
