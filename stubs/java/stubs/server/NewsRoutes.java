// Stand-in for the app's backend (which is not available): the news of a rubric, my feed, advertising clicks and feedback themes.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Routes of the news area, computed from stubs/data; StubServer hands them its requests. */
public final class NewsRoutes {
    private static final int PAGE_SIZE = 5;

    private final StubServer server;
    private final Map<Integer, Integer> clicks = new HashMap<>();   // advertisingId -> clicks

    NewsRoutes(StubServer server) {
        this.server = server;
    }

    /** Answers the request if it is one of these routes. */
    boolean handle(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String lang = query.getOrDefault("lang", "en");
        if (path.equals("/articles") && method.equals("GET")) {
            rubricArticles(ex, Integer.parseInt(query.get("rubricId")), page(query), lang);
        } else if (path.equals("/feed") && method.equals("GET")) {
            feed(ex, query.getOrDefault("sources", ""), page(query), lang);
        } else if (path.matches("/advertising/\\d+/click") && method.equals("POST")) {
            advertisingClick(ex, Integer.parseInt(path.split("/")[2]));
        } else if (path.equals("/feedback/themes") && method.equals("GET")) {
            feedbackThemes(ex, lang);
        } else {
            return false;
        }
        return true;
    }

    /** Clicks counted so far on an advertising entry. */
    public int clicks(int advertisingId) {
        synchronized (clicks) {
            return clicks.getOrDefault(advertisingId, 0);
        }
    }

    private static int page(Map<String, String> query) {
        return query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
    }

    /**
     * The articles of a rubric (those sharing one of its tags; all of them for a rubric with no
     * tags) and its advertising entries, newest first, paged.
     */
    private void rubricArticles(HttpExchange ex, int rubricId, int page, String lang) throws IOException {
        JsonObject rubric = null;
        for (JsonElement e : server.readData("rubrics.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == rubricId) {
                rubric = e.getAsJsonObject();
            }
        }
        if (rubric == null) {
            StubServer.sendError(ex, 404, "no such rubric");
            return;
        }
        JsonArray tags = rubric.has("tags") ? rubric.getAsJsonArray("tags") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.readData("articles.json").getAsJsonArray()) {
            JsonObject article = e.getAsJsonObject();
            boolean tagged = tags == null;
            for (JsonElement tag : article.getAsJsonArray("tags")) {
                tagged |= tags != null && tags.contains(tag);
            }
            if (tagged && article.get("lang").getAsString().equals(lang)) {
                found.add(article);
            }
        }
        for (JsonElement e : server.readData("advertising.json").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.getAsJsonArray("rubricIds").contains(rubric.get("id")) && ad.get("lang").getAsString().equals(lang)) {
                ad.addProperty("trackingUrl", "advertising/" + ad.get("advertisingId").getAsInt() + "/click");
                found.add(ad);
            }
        }
        sendPage(ex, found, page, lang);
    }

    /** The articles of the chosen sources (comma-separated ids of sources.json), newest first, paged. */
    private void feed(HttpExchange ex, String sourceIds, int page, String lang) throws IOException {
        Set<String> names = new HashSet<>();
        List<String> ids = Arrays.asList(sourceIds.split(","));
        for (JsonElement e : server.readData("sources.json").getAsJsonArray()) {
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.readData("articles.json").getAsJsonArray()) {
            JsonObject article = e.getAsJsonObject();
            String source = article.get("source").getAsString();
            // a source such as "youtube.com • CryptoNews" names the outlet after the dot
            String outlet = source.substring(source.lastIndexOf(" • ") < 0 ? 0 : source.lastIndexOf(" • ") + 3);
            if (names.contains(outlet) && article.get("lang").getAsString().equals(lang)) {
                found.add(article);
            }
        }
        sendPage(ex, found, page, lang);
    }

    /** One page of the entries, newest first; those offered for reading offline say so. */
    private void sendPage(HttpExchange ex, List<JsonObject> found, int page, String lang) throws IOException {
        Set<JsonElement> offline = new HashSet<>();
        for (JsonElement e : server.readData("offline_articles.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("lang").getAsString().equals(lang)) {
                offline.add(e.getAsJsonObject().get("id"));
            }
        }
        found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray items = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, found.size()); i++) {
            JsonObject item = found.get(i).deepCopy();
            item.addProperty("offlineAvailable", offline.contains(item.get("id")));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("articles", items);
        out.addProperty("page", page);
        out.addProperty("pageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        StubServer.send(ex, 200, out);
    }

    private void advertisingClick(HttpExchange ex, int advertisingId) throws IOException {
        boolean known = false;
        for (JsonElement e : server.readData("advertising.json").getAsJsonArray()) {
            known |= e.getAsJsonObject().get("advertisingId").getAsInt() == advertisingId;
        }
        if (!known) {
            StubServer.sendError(ex, 404, "not found");
            return;
        }
        int total;
        synchronized (clicks) {
            total = clicks.merge(advertisingId, 1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        out.addProperty("clicks", total);
        StubServer.send(ex, 200, out);
    }

    /** The feedback themes with their names in the language (English when it has none). */
    private void feedbackThemes(HttpExchange ex, String lang) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.readData("feedback_themes.json").getAsJsonArray()) {
            JsonObject theme = e.getAsJsonObject();
            JsonObject names = theme.getAsJsonObject("names");
            JsonObject item = new JsonObject();
            item.add("id", theme.get("id"));
            item.add("name", names.has(lang) ? names.get(lang) : names.get("en"));
            item.add("universalName", theme.get("universalName"));
            out.add(item);
        }
        StubServer.send(ex, 200, out);
    }
}
