// Stand-in for the app's backend, coin alerts part: the alerts of stubs/data/alerts.json, kept in memory per server and changed by the app.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * POST alerts creates an alert (the next free id), PUT alerts/{id} replaces its thresholds,
 * currency and notify type, DELETE alerts/{id} and POST alerts/{id}/enable?enabled=; GET alerts
 * reads the same list.
 */
final class AlertRoutes {
    private static final Map<StubServer, JsonArray> ALERTS = new WeakHashMap<>();

    private AlertRoutes() {
    }

    static synchronized JsonArray alerts(StubServer server) throws IOException {
        JsonArray alerts = ALERTS.get(server);
        if (alerts == null) {
            alerts = server.readData("alerts.json").getAsJsonArray();
            ALERTS.put(server, alerts);
        }
        return alerts;
    }

    static boolean handle(StubServer server, HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/alerts") && method.equals("POST")) {
            create(server, ex);
            return true;
        }
        if (!path.matches("/alerts/\\d+(/enable)?")) {
            return false;
        }
        int id = Integer.parseInt(path.split("/")[2]);
        synchronized (AlertRoutes.class) {
            JsonArray alerts = alerts(server);
            for (int i = 0; i < alerts.size(); i++) {
                JsonObject alert = alerts.get(i).getAsJsonObject();
                if (alert.get("id").getAsInt() != id) {
                    continue;
                }
                if (method.equals("DELETE") && !path.endsWith("/enable")) {
                    alerts.remove(i);
                } else if (method.equals("PUT") && !path.endsWith("/enable")) {
                    JsonObject body = StubServer.readBody(ex).getAsJsonObject();
                    if (!body.has("priceAbove") || !body.has("priceBelow") || !body.has("currency")) {
                        StubServer.sendError(ex, 400, "priceAbove, priceBelow and currency are required");
                        return true;
                    }
                    alert.remove("price");
                    alert.remove("above");
                    for (String key : new String[]{"priceAbove", "priceBelow", "currency", "notifyType"}) {
                        if (body.has(key)) alert.add(key, body.get(key));
                    }
                    StubServer.send(ex, 200, alert);
                    return true;
                } else if (method.equals("POST") && path.endsWith("/enable")) {
                    alert.addProperty("enabled", Boolean.parseBoolean(query.get("enabled")));
                } else {
                    return false;
                }
                StubServer.send(ex, 200, new JsonObject());
                return true;
            }
        }
        StubServer.sendError(ex, 404, "no alert " + id);
        return true;
    }

    /** The posted alert of a user on a coin, enabled, with the next free id. */
    private static void create(StubServer server, HttpExchange ex) throws IOException {
        JsonObject body = StubServer.readBody(ex).getAsJsonObject();
        for (String key : new String[]{"userId", "coinId", "priceAbove", "priceBelow", "currency"}) {
            if (!body.has(key)) {
                StubServer.sendError(ex, 400, key + " is required");
                return;
            }
        }
        JsonObject alert = new JsonObject();
        synchronized (AlertRoutes.class) {
            JsonArray alerts = alerts(server);
            int id = 0;
            for (JsonElement e : alerts) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            alert.addProperty("id", id + 1);
            for (String key : new String[]{"userId", "coinId", "priceAbove", "priceBelow", "currency", "notifyType"}) {
                if (body.has(key)) alert.add(key, body.get(key));
            }
            alert.addProperty("enabled", true);
            alerts.add(alert);
        }
        StubServer.send(ex, 200, alert);
    }
}
