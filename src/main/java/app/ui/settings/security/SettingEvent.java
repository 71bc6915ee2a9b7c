/*
 * Puts one boolean into an analytics event's JSON properties, using the setting's identifier as
 * the key.
 */
package app.ui.settings.security;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The values of a settings event: which setting and whether it is on.
 */
public final class SettingEvent implements Function1<JSONObject, Unit> {
    private final String identifier;
    private final boolean enabled;

    public SettingEvent(String identifier, boolean enabled) {
        this.identifier = identifier;
        this.enabled = enabled;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            // The identifier is the key itself, so SettingEvent("Passcode", true) yields
            // {"Passcode": true}. A key that is already present is overwritten.
            properties.put(identifier, enabled);
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException.
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
