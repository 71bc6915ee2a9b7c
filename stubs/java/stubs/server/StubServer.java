// Stand-in for the app's backend (which is not available): serves data files from stubs/data plus in-memory state.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, String> users = new HashMap<>();   // deviceId -> userId
    private final List<JsonObject> events = new ArrayList<>();

    private StubServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Path data = Paths.get(System.getProperty("stub.data", "stubs/data"));
            StubServer stub = new StubServer(http, data);
            http.createContext("/", stub::handle);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new RuntimeException("cannot start stub server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("stub.port", "8089"));
        StubServer stub = start(port);
        System.out.println("Stub server listening on 127.0.0.1:" + stub.port());
        Thread.currentThread().join(); // block until the process is killed
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());

            if (path.equals("/languages") && method.equals("GET")) {
                send(ex, 200, readData("languages.json"));
            } else if (path.equals("/init") && method.equals("POST")) {
                init(ex);
            } else if (path.equals("/alerts") && method.equals("GET")) {
                alerts(ex, query.get("userId"));
            } else if (path.equals("/events") && method.equals("POST")) {
                events(ex);
            } else if (path.startsWith("/documents/") && method.equals("GET")) {
                document(ex, path.substring("/documents/".length()), query.get("lang"));
            } else if (path.matches("/articles/\\d+/related") && method.equals("GET")) {
                relatedArticles(ex, Integer.parseInt(path.split("/")[2]), query.get("lang"));
            } else if (path.matches("/articles/\\d+") && method.equals("GET")) {
                article(ex, Integer.parseInt(path.substring("/articles/".length())));
            } else if (path.equals("/banner") && method.equals("GET")) {
                banner(ex, query.get("userGroup"));
            } else if (path.equals("/banner/shows") && method.equals("POST")) {
                bannerShow(ex, query.get("userGroup"));
            // (more routes above this line)
            } else {
                sendError(ex, 404, "not found");
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            sendError(ex, 400, "bad request");
        } catch (Exception e) {
            sendError(ex, 500, String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    // ---- handlers ----

    private void init(HttpExchange ex) throws IOException {
        JsonObject body = readBody(ex).getAsJsonObject();
        JsonElement deviceId = body.get("deviceId");
        if (deviceId == null || deviceId.isJsonNull() || deviceId.getAsString().isEmpty()) {
            sendError(ex, 400, "deviceId is required");
            return;
        }
        String userId;
        synchronized (users) {
            userId = users.computeIfAbsent(deviceId.getAsString(), k -> "u" + (users.size() + 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        JsonElement language = body.get("language");
        out.addProperty("language", language == null || language.isJsonNull() ? "en" : language.getAsString());
        send(ex, 200, out);
    }

    private void alerts(HttpExchange ex, String userId) throws IOException {
        if (userId == null || userId.isEmpty()) {
            sendError(ex, 400, "userId is required");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement alert : readData("alerts.json").getAsJsonArray()) {
            if (userId.equals(alert.getAsJsonObject().get("userId").getAsString())) {
                out.add(alert);
            }
        }
        send(ex, 200, out);
    }

    private void events(HttpExchange ex) throws IOException {
        JsonArray posted = readBody(ex).getAsJsonArray();
        List<JsonObject> batch = new ArrayList<>();
        for (JsonElement e : posted) {
            batch.add(e.getAsJsonObject());
        }
        int total;
        synchronized (events) {
            events.addAll(batch);
            total = events.size();
        }
        JsonObject out = new JsonObject();
        out.addProperty("saved", batch.size());
        out.addProperty("total", total);
        send(ex, 200, out);
    }

    private void document(HttpExchange ex, String name, String lang) throws IOException {
        JsonObject docs = readData("documents.json").getAsJsonObject();
        if (!docs.has(name)) {
            sendError(ex, 404, "not found");
            return;
        }
        JsonObject byLang = docs.getAsJsonObject(name);
        JsonObject doc = lang != null && byLang.has(lang) ? byLang.getAsJsonObject(lang) : byLang.getAsJsonObject("en");
        if (doc == null) {
            sendError(ex, 404, "not found");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", name);
        out.add("title", doc.get("title"));
        out.add("content", doc.get("content"));
        send(ex, 200, out);
    }

    private final Map<String, Integer> bannerShows = new HashMap<>();   // userGroup -> shows

    private JsonObject findArticle(int id) throws IOException {
        for (JsonElement e : readData("articles.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void article(HttpExchange ex, int id) throws IOException {
        JsonObject article = findArticle(id);
        if (article == null) {
            sendError(ex, 404, "not found");
            return;
        }
        send(ex, 200, article);
    }

    /** Articles of the same language sharing a tag with the given one, newest first. */
    private void relatedArticles(HttpExchange ex, int id, String lang) throws IOException {
        JsonObject article = findArticle(id);
        if (article == null) {
            sendError(ex, 404, "not found");
            return;
        }
        JsonArray tags = article.getAsJsonArray("tags");
        List<JsonObject> related = new ArrayList<>();
        for (JsonElement e : readData("articles.json").getAsJsonArray()) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("id").getAsInt() == id
                    || !other.get("lang").getAsString().equals(lang == null ? article.get("lang").getAsString() : lang)) {
                continue;
            }
            for (JsonElement tag : other.getAsJsonArray("tags")) {
                if (tags.contains(tag)) {
                    related.add(other);
                    break;
                }
            }
        }
        related.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray out = new JsonArray();
        related.forEach(out::add);
        send(ex, 200, out);
    }

    private void banner(HttpExchange ex, String userGroup) throws IOException {
        for (JsonElement e : readData("banners.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("userGroup").getAsString().equals(userGroup)) {
                send(ex, 200, e);
                return;
            }
        }
        sendError(ex, 404, "no banner");
    }

    private void bannerShow(HttpExchange ex, String userGroup) throws IOException {
        if (userGroup == null || userGroup.isEmpty()) {
            sendError(ex, 400, "userGroup is required");
            return;
        }
        int shows;
        synchronized (bannerShows) {
            shows = bannerShows.merge(userGroup, 1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        out.addProperty("shows", shows);
        send(ex, 200, out);
    }

    // (more handlers above this line)

    // ---- helpers ----

    private JsonElement readData(String file) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
        return GSON.fromJson(text, JsonElement.class);
    }

    private static JsonElement readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
        }
        JsonElement body = GSON.fromJson(new String(buf.toByteArray(), StandardCharsets.UTF_8), JsonElement.class);
        if (body == null) {
            throw new JsonParseException("empty body");
        }
        return body;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("error", message);
        send(ex, status, err);
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
