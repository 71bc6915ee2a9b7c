// Stand-in for the app's backend, coin alerts part: the alerts of stubs/data/alerts.json, kept in memory per server and changed by the app.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/** DELETE alerts/{id} and POST alerts/{id}/enable?enabled=; GET alerts reads the same list. */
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
}
