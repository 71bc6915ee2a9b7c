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
    private final Map<String, java.util.Set<Integer>> readNotifications = new HashMap<>(); // userId -> read ids

    private final List<String> offeredLinks = new ArrayList<>();
    public final ExchangeRoutes exchanges = new ExchangeRoutes(this);
    private final List<JsonObject> feedback = new ArrayList<>();
    public final NewsRoutes newsRoutes = new NewsRoutes(this);
    private final SettingsRoutes settingsRoutes = new SettingsRoutes(this);
    /** Devices registered for pushes. */
    public final PushRoutes push = new PushRoutes(this);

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

    /** The notification settings that each device token last sent. */
    public Map<String, JsonObject> notificationSettings() {
        synchronized (settingsRoutes.notificationSettings) {
            return new HashMap<>(settingsRoutes.notificationSettings);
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
            } else if (path.equals("/notifications") && method.equals("GET")) {
                notifications(ex, query.get("userId"), query.get("page"));
            } else if (path.matches("/notifications/\\d+/read") && method.equals("POST")) {
                markNotificationRead(ex, Integer.parseInt(path.split("/")[2]), query.get("userId"));
            } else if (path.equals("/news/offer") && method.equals("POST")) {
                offerNews(ex);
            } else if (path.equals("/announcement") && method.equals("GET")) {
                announcement(ex, query.get("lang"));
            } else if (path.equals("/feedback") && method.equals("POST")) {
                feedback(ex);
            } else if (path.equals("/rubrics") && method.equals("GET")) {
                rubrics(ex, query.get("lang"));
            } else if (path.equals("/offline") && method.equals("GET")) {
                offlineArticles(ex, query.get("lang"));
            } else if (path.startsWith("/offline/") && method.equals("GET")) {
                offlineArticle(ex, Integer.parseInt(path.substring("/offline/".length())), query.get("lang"));
            } else if (path.equals("/articles/by-ids") && method.equals("GET")) {
                articlesByIds(ex, query.get("ids"), query.get("lang"));
            } else if (path.equals("/news/sources") && method.equals("GET")) {
                newsSources(ex, query.get("lang"));
            } else if (path.equals("/articles/search") && method.equals("GET")) {
                searchArticles(ex, query.get("query"), query.get("mode"), query.get("page"), query.get("lang"));
            } else if (exchanges.handle(ex, method, path, query)) {
            } else if (newsRoutes.handle(ex, method, path, query)) {
                // news of a rubric, my feed, advertising clicks, feedback themes
            } else if (CoinRoutes.handle(this, ex, path, query)) { // answered by CoinRoutes
            } else if (settingsRoutes.handle(ex, method, path, query)) {
                // answered by SettingsRoutes
            } else if (path.startsWith("/push/")) {
                push.handle(ex, method, path, query);
            } else if (CoinScreenRoutes.handle(this, ex, method, path, query)) { // answered by CoinScreenRoutes
            } else if (PortfolioRoutes.handle(this, ex, path, query)) { // answered by PortfolioRoutes
            } else if (AlertRoutes.handle(this, ex, method, path, query)) { // answered by AlertRoutes
            } else if (GlobalAlertRoutes.handle(this, ex, method, path, query)) { // answered by GlobalAlertRoutes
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
        JsonObject announcement = latestAnnouncement(out.get("language").getAsString());
        if (announcement != null) {
            out.addProperty("announcementId", announcement.get("id").getAsInt());
        }
        send(ex, 200, out);
    }

    private void alerts(HttpExchange ex, String userId) throws IOException {
        if (userId == null || userId.isEmpty()) {
            sendError(ex, 400, "userId is required");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement alert : AlertRoutes.alerts(this)) {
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

    private static final int NOTIFICATIONS_PAGE_SIZE = 10;

    /** The notification centre, newest first, paged; read flags are per user. */
    private void notifications(HttpExchange ex, String userId, String page) throws IOException {
        if (userId == null || userId.isEmpty()) {
            sendError(ex, 400, "userId is required");
            return;
        }
        int pageNumber = page == null ? 1 : Integer.parseInt(page);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : readData("notifications.json").getAsJsonArray()) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        java.util.Set<Integer> read;
        synchronized (readNotifications) {
            read = new java.util.HashSet<>(readNotifications.getOrDefault(userId, java.util.Collections.emptySet()));
        }
        int unread = 0;
        for (JsonObject n : all) {
            if (!read.contains(n.get("id").getAsInt())) {
                unread++;
            }
        }
        JsonArray items = new JsonArray();
        int from = (pageNumber - 1) * NOTIFICATIONS_PAGE_SIZE;
        for (int i = Math.max(from, 0); i < Math.min(from + NOTIFICATIONS_PAGE_SIZE, all.size()); i++) {
            JsonObject item = all.get(i).deepCopy();
            item.addProperty("isRead", read.contains(item.get("id").getAsInt()));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("notifications", items);
        out.addProperty("pageCount", (all.size() + NOTIFICATIONS_PAGE_SIZE - 1) / NOTIFICATIONS_PAGE_SIZE);
        out.addProperty("unreadCount", unread);
        send(ex, 200, out);
    }

    private void markNotificationRead(HttpExchange ex, int id, String userId) throws IOException {
        if (userId == null || userId.isEmpty()) {
            sendError(ex, 400, "userId is required");
            return;
        }
        boolean known = false;
        for (JsonElement e : readData("notifications.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                known = true;
            }
        }
        if (!known) {
            sendError(ex, 404, "not found");
            return;
        }
        synchronized (readNotifications) {
            readNotifications.computeIfAbsent(userId, k -> new java.util.HashSet<>()).add(id);
        }
        send(ex, 200, new JsonObject());
    }

    /** Keeps a news link a reader offered; the answer says how many links are waiting. */
    private void offerNews(HttpExchange ex) throws IOException {
        JsonElement link = readBody(ex).getAsJsonObject().get("link");
        if (link == null || link.isJsonNull() || link.getAsString().trim().isEmpty()) {
            sendError(ex, 400, "link is required");
            return;
        }
        int total;
        synchronized (offeredLinks) {
            offeredLinks.add(link.getAsString().trim());
            total = offeredLinks.size();
        }
        JsonObject out = new JsonObject();
        out.addProperty("offered", total);
        send(ex, 200, out);
    }

    /** The newest announcement in the user's language (English when there is none in it). */
    private void announcement(HttpExchange ex, String lang) throws IOException {
        JsonObject latest = latestAnnouncement(lang);
        if (latest == null) {
            sendError(ex, 404, "not found");
            return;
        }
        send(ex, 200, latest);
    }

    private JsonObject latestAnnouncement(String lang) throws IOException {
        JsonObject latest = null;
        for (String language : new String[] {lang, "en"}) {
            for (JsonElement e : readData("announcements.json").getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("lang").getAsString().equals(language)
                        && (latest == null || a.get("id").getAsInt() > latest.get("id").getAsInt())) {
                    latest = a;
                }
            }
            if (latest != null) {
                break;
            }
        }
        return latest;
    }

    private void feedback(HttpExchange ex) throws IOException {
        JsonObject posted = readBody(ex).getAsJsonObject();
        JsonElement message = posted.get("message");
        if (message == null || message.isJsonNull() || message.getAsString().trim().isEmpty()) {
            sendError(ex, 400, "message is required");
            return;
        }
        int total;
        synchronized (feedback) {
            feedback.add(posted);
            total = feedback.size();
        }
        JsonObject out = new JsonObject();
        out.addProperty("saved", 1);
        out.addProperty("total", total);
        send(ex, 200, out);
    }

    /** What users sent through the feedback forms, oldest first. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    private void rubrics(HttpExchange ex, String lang) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readData("rubrics.json").getAsJsonArray()) {
            JsonObject rubric = e.getAsJsonObject();
            JsonObject names = rubric.getAsJsonObject("names");
            JsonObject item = new JsonObject();
            item.add("id", rubric.get("id"));
            item.add("name", lang != null && names.has(lang) ? names.get(lang) : names.get("en"));
            out.add(item);
        }
        send(ex, 200, out);
    }

    /** Ids (with rubric) of the articles offered for offline reading in a language. */
    private void offlineArticles(HttpExchange ex, String lang) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readData("offline_articles.json").getAsJsonArray()) {
            JsonObject article = e.getAsJsonObject();
            if (article.get("lang").getAsString().equals(lang == null ? "en" : lang)) {
                JsonObject item = new JsonObject();
                item.add("id", article.get("id"));
                item.add("rubricId", article.get("rubricId"));
                out.add(item);
            }
        }
        send(ex, 200, out);
    }

    private void offlineArticle(HttpExchange ex, int id, String lang) throws IOException {
        for (JsonElement e : readData("offline_articles.json").getAsJsonArray()) {
            JsonObject article = e.getAsJsonObject();
            if (article.get("id").getAsInt() == id && article.get("lang").getAsString().equals(lang == null ? "en" : lang)) {
                send(ex, 200, article);
                return;
            }
        }
        sendError(ex, 404, "not found");
    }

    /** The articles with the given comma-separated ids, in that order; unknown ids and other languages are left out. */
    private void articlesByIds(HttpExchange ex, String ids, String lang) throws IOException {
        if (ids == null || ids.isEmpty()) {
            sendError(ex, 400, "ids are required");
            return;
        }
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject article = findArticle(Integer.parseInt(id.trim()));
            if (article != null && (lang == null || article.get("lang").getAsString().equals(lang))) {
                out.add(article);
            }
        }
        send(ex, 200, out);
    }

    /** The news sources of a language, by name. */
    private void newsSources(HttpExchange ex, String lang) throws IOException {
        List<JsonObject> sources = new ArrayList<>();
        for (JsonElement e : readData("sources.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("lang").getAsString().equals(lang == null ? "en" : lang)) {
                sources.add(e.getAsJsonObject());
            }
        }
        sources.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
        JsonArray out = new JsonArray();
        sources.forEach(out::add);
        send(ex, 200, out);
    }

    private static final int SEARCH_PAGE_SIZE = 5;

    /**
     * Articles of the language found for the query, newest first, paged. Mode "strict": the title
     * holds the query as it is; otherwise any of its words in the title or the tags will do.
     * Case is ignored.
     */
    private void searchArticles(HttpExchange ex, String text, String mode, String page, String lang) throws IOException {
        if (text == null || text.trim().isEmpty()) {
            sendError(ex, 400, "query is required");
            return;
        }
        String needle = text.trim().toLowerCase(java.util.Locale.ROOT);
        int pageNumber = page == null ? 1 : Integer.parseInt(page);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : readData("articles.json").getAsJsonArray()) {
            JsonObject article = e.getAsJsonObject();
            if (!article.get("lang").getAsString().equals(lang == null ? "en" : lang)) {
                continue;
            }
            String title = article.get("title").getAsString().toLowerCase(java.util.Locale.ROOT);
            boolean match = false;
            if ("strict".equals(mode)) {
                match = title.contains(needle);
            } else {
                for (String word : needle.split("\\s+")) {
                    boolean tagged = false;
                    if (article.has("tags")) {
                        for (JsonElement tag : article.getAsJsonArray("tags")) {
                            tagged |= tag.getAsString().equalsIgnoreCase(word);
                        }
                    }
                    match |= title.contains(word) || tagged;
                }
            }
            if (match) {
                found.add(article);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray items = new JsonArray();
        int from = (pageNumber - 1) * SEARCH_PAGE_SIZE;
        for (int i = Math.max(from, 0); i < Math.min(from + SEARCH_PAGE_SIZE, found.size()); i++) {
            items.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("articles", items);
        out.addProperty("page", pageNumber);
        out.addProperty("pageCount", (found.size() + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE);
        send(ex, 200, out);
    }


    // ---- helpers ----

    JsonElement readData(String file) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
        return GSON.fromJson(text, JsonElement.class);
    }

    static JsonElement readBody(HttpExchange ex) throws IOException {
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

    static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("error", message);
        send(ex, status, err);
    }

    static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
