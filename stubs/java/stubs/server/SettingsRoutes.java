// Stand-in for the app's backend (which is not available): the settings screens' routes, computed from stubs/data.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class SettingsRoutes {
    private final StubServer server;
    final Map<String, JsonObject> notificationSettings = new HashMap<>(); // device token -> settings

    SettingsRoutes(StubServer server) {
        this.server = server;
    }

    /** Answers the settings routes; false for any other request. */
    boolean handle(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/hidden-button") && method.equals("GET")) {
            hiddenButton(ex, query.get("lang"));
        } else if (path.equals("/notifications/settings") && method.equals("POST")) {
            updateNotificationSettings(ex);
        } else if (path.equals("/notifications/settings") && method.equals("DELETE")) {
            deleteNotificationSettings(ex, String.valueOf(query.get("deviceToken")));
        } else {
            return false;
        }
        return true;
    }

    /** The extra settings button configured for a language; 404 where none is. */
    private void hiddenButton(HttpExchange ex, String lang) throws IOException {
        JsonElement button = server.readData("hidden_buttons.json").getAsJsonObject().get(String.valueOf(lang));
        if (button == null) {
            StubServer.sendError(ex, 404, "no hidden button for " + lang);
        } else {
            StubServer.send(ex, 200, button);
        }
    }

    /** Keeps a device's notification settings; the device token names them. */
    private void updateNotificationSettings(HttpExchange ex) throws IOException {
        JsonObject settings = StubServer.readBody(ex).getAsJsonObject();
        JsonElement token = settings.get("deviceToken");
        if (token == null || token.isJsonNull()) {
            StubServer.sendError(ex, 400, "deviceToken is required");
            return;
        }
        synchronized (notificationSettings) {
            notificationSettings.put(token.getAsString(), settings);
        }
        StubServer.send(ex, 200, settings);
    }

    private void deleteNotificationSettings(HttpExchange ex, String deviceToken) throws IOException {
        JsonObject removed;
        synchronized (notificationSettings) {
            removed = notificationSettings.remove(deviceToken);
        }
        if (removed == null) {
            StubServer.sendError(ex, 404, "no settings for this device");
        } else {
            StubServer.send(ex, 200, removed);
        }
    }
}
