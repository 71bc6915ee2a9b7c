// Stand-in for the app's backend (which is not available): exchanges from stubs/data/exchanges.json,
// their amounts converted to the asked currency, and the clicks on their pages kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExchangeRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String[] AMOUNTS = {"adjustedVolume24h", "volume24h", "volume7d", "volume30d"};

    private final StubServer server;
    private final Map<Integer, Integer> clicks = new HashMap<>();   // exchange id -> clicks

    ExchangeRoutes(StubServer server) {
        this.server = server;
    }

    /** Answers the exchange routes; false when the request is none of them. */
    boolean handle(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/exchanges") && method.equals("GET")) {
            exchanges(ex, query.get("currency"), query.get("period"), query.get("query"), query.get("page"));
        } else if (path.matches("/exchanges/\\d+/click") && method.equals("POST")) {
            click(ex, Integer.parseInt(path.split("/")[2]));
        } else if (path.equals("/currencies") && method.equals("GET")) {
            JsonArray codes = new JsonArray();
            server.readData("exchanges.json").getAsJsonObject().getAsJsonObject("rates").keySet().forEach(codes::add);
            StubServer.send(ex, 200, codes);
        } else {
            return false;
        }
        return true;
    }

    /** The clicks reported on an exchange's page. */
    public synchronized int clicks(int exchangeId) {
        return clicks.getOrDefault(exchangeId, 0);
    }

    /** A page of the exchanges whose name holds the query, by the period's volume, biggest first. */
    private void exchanges(HttpExchange ex, String currency, String period, String text, String page) throws IOException {
        JsonObject data = server.readData("exchanges.json").getAsJsonObject();
        JsonElement rate = data.getAsJsonObject("rates").get(currency == null ? "USD" : currency);
        if (rate == null) {
            StubServer.sendError(ex, 400, "unknown currency");
            return;
        }
        String volume = period == null || period.equals("PERIOD_24H") ? "volume24h"
                : period.equals("PERIOD_7D") ? "volume7d" : period.equals("PERIOD_30D") ? "volume30d" : null;
        if (volume == null) {
            StubServer.sendError(ex, 400, "unknown period");
            return;
        }
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("exchanges")) {
            JsonObject exchange = e.getAsJsonObject();
            if (exchange.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                for (String amount : AMOUNTS) {
                    exchange.addProperty(amount, exchange.get(amount).getAsDouble() * rate.getAsDouble());
                }
                found.add(exchange);
            }
        }
        found.sort((a, b) -> Double.compare(b.get(volume).getAsDouble(), a.get(volume).getAsDouble()));
        int pageNumber = page == null ? 1 : Integer.parseInt(page);
        JsonArray items = new JsonArray();
        for (int i = Math.max((pageNumber - 1) * PAGE_SIZE, 0); i < Math.min(pageNumber * PAGE_SIZE, found.size()); i++) {
            items.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("exchanges", items);
        out.addProperty("pageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        StubServer.send(ex, 200, out);
    }

    private void click(HttpExchange ex, int id) throws IOException {
        boolean known = false;
        for (JsonElement e : server.readData("exchanges.json").getAsJsonObject().getAsJsonArray("exchanges")) {
            known |= e.getAsJsonObject().get("id").getAsInt() == id;
        }
        if (!known) {
            StubServer.sendError(ex, 404, "no such exchange");
            return;
        }
        JsonObject out = new JsonObject();
        synchronized (this) {
            clicks.merge(id, 1, Integer::sum);
            out.addProperty("clicks", clicks.get(id));
        }
        StubServer.send(ex, 200, out);
    }
}
