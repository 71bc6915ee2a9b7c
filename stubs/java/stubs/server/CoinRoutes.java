// Stand-in for the app's backend, coins part: coins and the market's totals computed from stubs/data/coins.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET coins (paged, sorted), coins/by-ids, coins/search, coins/{id} and global. Prices are in
 * USD in the data file and answered in the asked currency: times a fiat one's rate (units per USD),
 * or divided by the price of BTC or ETH. The rank follows the market cap.
 */
final class CoinRoutes {
    static final int PAGE_SIZE = 10;
    private static final int SEARCH_LIMIT = 50;

    private CoinRoutes() {
    }

    /** Answers the request if it is a coins route; false if it is not one. */
    static boolean handle(StubServer server, HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            return false;
        }
        if (path.equals("/coins")) {
            page(server, ex, query);
        } else if (path.equals("/coins/by-ids")) {
            byIds(server, ex, query.get("ids"), query.get("currency"));
        } else if (path.equals("/coins/search")) {
            search(server, ex, query.get("query"), query.get("currency"));
        } else if (path.matches("/coins/\\d+")) {
            coin(server, ex, Integer.parseInt(path.substring("/coins/".length())), query.get("currency"));
        } else if (path.equals("/global")) {
            global(server, ex, query.get("currency"));
        } else {
            return false;
        }
        return true;
    }

    /** The coins in the asked currency, ranked by market cap. */
    private static List<JsonObject> coins(StubServer server, String currency) throws IOException {
        JsonObject data = server.readData("coins.json").getAsJsonObject();
        List<JsonObject> coins = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coins")) {
            coins.add(e.getAsJsonObject());
        }
        Double perUsd = perUsd(data, currency == null ? "USD" : currency);
        if (perUsd == null) {
            throw new IllegalStateException("unknown currency " + currency);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coins) {
            double price = c.get("priceUsd").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("slug", c.get("slug").getAsString());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("symbol", c.get("symbol").getAsString());
            o.addProperty("image", c.get("image").getAsString());
            o.addProperty("price", price * perUsd);
            o.addProperty("marketCap", price * c.get("supply").getAsDouble() * perUsd);
            o.addProperty("volume24h", c.get("volume24hUsd").getAsDouble() * perUsd);
            for (String period : new String[]{"1h", "24h", "7d"}) {
                o.add("percentChange" + period, c.get("percentChange" + period));
            }
            out.add(o);
        }
        out.sort(Comparator.comparingDouble((JsonObject o) -> o.get("marketCap").getAsDouble()).reversed());
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("rank", i + 1);
        }
        return out;
    }

    /**
     * Units of the currency that one USD buys, as the portfolio's currencies/rates reads coins.json:
     * a fiat one's rate, or one over the USD price of a coin (BTC, ETH); null for an unknown one.
     */
    static Double perUsd(JsonObject data, String currency) {
        JsonElement rate = data.getAsJsonObject("rates").get(currency);
        if (rate != null) {
            return rate.getAsDouble();
        }
        for (JsonElement c : data.getAsJsonArray("coins")) {
            if (c.getAsJsonObject().get("symbol").getAsString().equals(currency)) {
                return 1 / c.getAsJsonObject().get("priceUsd").getAsDouble();
            }
        }
        return null;
    }

    private static void page(StubServer server, HttpExchange ex, Map<String, String> query) throws IOException {
        String sortBy = query.getOrDefault("sortBy", "cmcRank");
        String field;
        switch (sortBy) {
            case "cmcRank":
                field = "rank";
                break;
            case "usd":
                field = "price";
                break;
            case "volume24h":
            case "percentChange1h":
            case "percentChange24h":
            case "percentChange7d":
                field = sortBy;
                break;
            default:
                StubServer.sendError(ex, 400, "unknown sortBy " + sortBy);
                return;
        }
        List<JsonObject> coins = coins(server, query.get("currency"));
        Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.get(field).getAsDouble());
        coins.sort("desc".equals(query.get("order")) ? order.reversed() : order);
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(coins.size(), page * PAGE_SIZE); i++) {
            out.add(coins.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("coins", out);
        StubServer.send(ex, 200, body);
    }

    private static void byIds(StubServer server, HttpExchange ex, String ids, String currency) throws IOException {
        List<JsonObject> coins = coins(server, currency);
        JsonArray out = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (JsonObject c : coins) {
                if (!id.isEmpty() && c.get("id").getAsInt() == Integer.parseInt(id.trim())) {
                    out.add(c);
                }
            }
        }
        StubServer.send(ex, 200, out);
    }

    /** Coins whose name or symbol holds the query, by rank; an empty query matches all. */
    private static void search(StubServer server, HttpExchange ex, String text, String currency) throws IOException {
        String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject c : coins(server, currency)) {
            if (out.size() < SEARCH_LIMIT && (c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || c.get("symbol").getAsString().toLowerCase(Locale.ROOT).contains(q))) {
                out.add(c);
            }
        }
        StubServer.send(ex, 200, out);
    }

    private static void coin(StubServer server, HttpExchange ex, int id, String currency) throws IOException {
        for (JsonObject c : coins(server, currency)) {
            if (c.get("id").getAsInt() == id) {
                CoinScreenRoutes.addProfile(server, c);
                StubServer.send(ex, 200, c);
                return;
            }
        }
        StubServer.sendError(ex, 404, "no coin " + id);
    }

    private static void global(StubServer server, HttpExchange ex, String currency) throws IOException {
        double marketCap = 0;
        double volume = 0;
        for (JsonObject c : coins(server, currency)) {
            marketCap += c.get("marketCap").getAsDouble();
            volume += c.get("volume24h").getAsDouble();
        }
        JsonObject out = new JsonObject();
        out.addProperty("marketCap", marketCap);
        out.addProperty("volume24h", volume);
        StubServer.send(ex, 200, out);
    }
}
