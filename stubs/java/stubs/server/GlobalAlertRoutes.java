// Stand-in for the app's backend, global alerts part: the market's figures computed from stubs/data/coins.json, and the alerts of stubs/data/global_alerts.json, kept in memory per server and changed by the app.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * GET global/parameters (market cap and 24h volume as "price", Bitcoin's share of the market cap
 * as "percent"); GET and POST global/alerts?userId=, PUT and DELETE global/alerts/{id}, POST
 * global/alerts/{id}/enable?enabled=. Each alert is answered with the figure it watches.
 */
final class GlobalAlertRoutes {
    private static final Map<StubServer, JsonArray> ALERTS = new WeakHashMap<>();
    private static final String[] NAMES = {"Market cap", "Volume 24h", "Bitcoin dominance"};

    private GlobalAlertRoutes() {
    }

    static boolean handle(StubServer server, HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/global/parameters") && method.equals("GET")) {
            StubServer.send(ex, 200, parameters(server, query.get("currency")));
            return true;
        }
        if (!path.matches("/global/alerts(/\\d+(/enable)?)?")) {
            return false;
        }
        synchronized (GlobalAlertRoutes.class) {
            JsonArray alerts = alerts(server);
            JsonArray parameters = parameters(server, "USD");
            if (path.equals("/global/alerts")) {
                String userId = query.get("userId");
                if (userId == null || userId.isEmpty()) {
                    StubServer.sendError(ex, 400, "userId is required");
                } else if (method.equals("GET")) {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : alerts) {
                        if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                            out.add(answer(e.getAsJsonObject(), parameters, out.size()));
                        }
                    }
                    StubServer.send(ex, 200, out);
                } else if (method.equals("POST")) {
                    int id = 0;
                    for (JsonElement e : alerts) {
                        id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                    }
                    JsonObject alert = new JsonObject();
                    alert.addProperty("id", id + 1);
                    alert.addProperty("userId", userId);
                    alert.addProperty("enabled", true);
                    if (write(ex, alert, StubServer.readBody(ex).getAsJsonObject(), parameters)) {
                        alerts.add(alert);
                        StubServer.send(ex, 200, answer(alert, parameters, 0));
                    }
                } else {
                    return false;
                }
                return true;
            }
            int id = Integer.parseInt(path.split("/")[3]);
            for (int i = 0; i < alerts.size(); i++) {
                JsonObject alert = alerts.get(i).getAsJsonObject();
                if (alert.get("id").getAsInt() != id) {
                    continue;
                }
                if (path.endsWith("/enable") && method.equals("POST")) {
                    alert.addProperty("enabled", Boolean.parseBoolean(query.get("enabled")));
                } else if (path.endsWith("/enable")) {
                    return false;
                } else if (method.equals("DELETE")) {
                    alerts.remove(i);
                } else if (method.equals("PUT")) {
                    JsonObject changed = alert.deepCopy();
                    if (!write(ex, changed, StubServer.readBody(ex).getAsJsonObject(), parameters)) {
                        return true;
                    }
                    alerts.set(i, changed);
                } else {
                    return false;
                }
                StubServer.send(ex, 200, new JsonObject());
                return true;
            }
        }
        StubServer.sendError(ex, 404, "no global alert " + id(path));
        return true;
    }

    private static String id(String path) {
        return path.split("/")[3];
    }

    private static synchronized JsonArray alerts(StubServer server) throws IOException {
        JsonArray alerts = ALERTS.get(server);
        if (alerts == null) {
            alerts = server.readData("global_alerts.json").getAsJsonArray();
            ALERTS.put(server, alerts);
        }
        return alerts;
    }

    /** Copies the posted figure and values into the alert; a bad figure or no value at all is refused. */
    private static boolean write(HttpExchange ex, JsonObject alert, JsonObject body, JsonArray parameters) throws IOException {
        int parameterId = body.get("parameterId").getAsInt();
        if (parameterId < 1 || parameterId > parameters.size()) {
            StubServer.sendError(ex, 400, "no figure " + parameterId);
            return false;
        }
        double sum = 0;
        alert.addProperty("parameterId", parameterId);
        for (String key : new String[]{"valueAbove", "valueBelow", "percentAbove", "percentBelow"}) {
            double value = body.has(key) ? body.get(key).getAsDouble() : 0;
            alert.addProperty(key, value);
            sum += Math.abs(value);
        }
        if (sum == 0) {
            StubServer.sendError(ex, 400, "no value to watch");
            return false;
        }
        if (body.has("enabled")) {
            alert.addProperty("enabled", body.get("enabled").getAsBoolean());
        }
        return true;
    }

    private static JsonObject answer(JsonObject alert, JsonArray parameters, int position) {
        JsonObject out = new JsonObject();
        out.addProperty("id", alert.get("id").getAsInt());
        out.addProperty("enabled", alert.get("enabled").getAsBoolean());
        out.add("coin", parameters.get(alert.get("parameterId").getAsInt() - 1));
        for (String key : new String[]{"valueAbove", "valueBelow", "percentAbove", "percentBelow"}) {
            out.addProperty(key, alert.has(key) ? alert.get(key).getAsDouble() : 0);
        }
        out.addProperty("position", position);
        out.addProperty("currency", "USD");
        return out;
    }

    /** The figures now, in the asked currency by its rate (USD when none). */
    private static JsonArray parameters(StubServer server, String currency) throws IOException {
        JsonObject data = server.readData("coins.json").getAsJsonObject();
        Double rate = CoinRoutes.perUsd(data, currency == null ? "USD" : currency);
        double perUsd = rate == null ? 1 : rate;
        double marketCap = 0;
        double volume = 0;
        double bitcoin = 0;
        for (JsonElement e : data.getAsJsonArray("coins")) {
            JsonObject coin = e.getAsJsonObject();
            double cap = coin.get("priceUsd").getAsDouble() * coin.get("supply").getAsDouble();
            marketCap += cap;
            volume += coin.get("volume24hUsd").getAsDouble();
            if (coin.get("symbol").getAsString().equals("BTC")) {
                bitcoin = cap;
            }
        }
        double[] values = {marketCap * perUsd, volume * perUsd, bitcoin * 100 / marketCap};
        JsonArray out = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("id", i + 1);
            parameter.addProperty("symbol", NAMES[i]);
            parameter.addProperty("type", i < 2 ? "price" : "percent");
            parameter.addProperty("value", values[i]);
            out.add(parameter);
        }
        return out;
    }
}
