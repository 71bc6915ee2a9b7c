// Stand-in for the app's backend, part of StubServer: devices registered for push messages, kept in memory.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushRoutes {
    private final StubServer server;
    private final Map<String, JsonObject> devices = new HashMap<>(); // deviceId -> registration

    PushRoutes(StubServer server) {
        this.server = server;
    }

    /** The registration of a device, or null when it gets no pushes. */
    public synchronized JsonObject registration(String deviceId) {
        return devices.get(deviceId);
    }

    void handle(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String deviceId = query.get("deviceId");
        if (!method.equals("POST") || deviceId == null || deviceId.isEmpty()) {
            StubServer.sendError(ex, 400, "deviceId is required");
        } else if (path.equals("/push/register")) {
            register(ex, deviceId, query);
        } else if (path.equals("/push/unregister")) {
            JsonObject out = new JsonObject();
            synchronized (this) {
                out.addProperty("removed", devices.remove(deviceId) != null);
            }
            StubServer.send(ex, 200, out);
        } else {
            StubServer.sendError(ex, 404, "not found");
        }
    }

    /** Pushes go out in the languages of languages.json only; a rank bound of -1 means no bound. */
    private void register(HttpExchange ex, String deviceId, Map<String, String> query) throws IOException {
        String token = query.get("token");
        String lang = query.get("lang");
        if (token == null || token.isEmpty() || !isLanguage(lang)) {
            StubServer.sendError(ex, 400, "token and a known lang are required");
            return;
        }
        JsonObject registration = new JsonObject();
        for (String key : new String[] {"token", "lang", "device", "platform", "appVersion"}) {
            registration.addProperty(key, query.get(key));
        }
        registration.addProperty("minRank", Integer.parseInt(query.getOrDefault("minRank", "-1")));
        registration.addProperty("maxRank", Integer.parseInt(query.getOrDefault("maxRank", "-1")));
        synchronized (this) {
            devices.put(deviceId, registration);
        }
        StubServer.send(ex, 200, registration);
    }

    private boolean isLanguage(String code) throws IOException {
        for (JsonElement language : server.readData("languages.json").getAsJsonArray()) {
            if (language.getAsJsonObject().get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }
}
