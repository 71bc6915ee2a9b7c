// Stand-in for the app's backend (which is not available): the settings screens' routes, computed from stubs/data.
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class SettingsRoutes {
    private final StubServer server;

    SettingsRoutes(StubServer server) {
        this.server = server;
    }

    /** Answers the settings routes; false for any other request. */
    boolean handle(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/hidden-button") && method.equals("GET")) {
            hiddenButton(ex, query.get("lang"));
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
}
