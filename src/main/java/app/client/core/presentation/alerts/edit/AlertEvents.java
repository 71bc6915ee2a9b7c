/*
 * Copies alternating names and values into an event's JSON properties, returning Unit for the
 * callers' invoke methods.
 */
package app.client.core.presentation.alerts.edit;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** Fills an analytics event's properties from name, value pairs. */
final class AlertEvents {
    private AlertEvents() {
    }

    static Unit put(JSONObject properties, Object... namesAndValues) {
        try {
            // Expects an even count, with a String name before each value.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                properties.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is checked and invoke cannot declare it, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
