/*
 * Fills the JSON properties of the passcode event with one boolean under "Success". It is a Kotlin
 * Function1, so the analytics call can apply it to its properties object.
 */
package app.ui.settings.password.setup;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The values of a "SetIdentify" event: whether the new passcode was confirmed.
 */
public final class SetIdentifyEventBuilder implements Function1<JSONObject, Unit> {
    private final boolean confirmed;

    /**
     * The Boolean is unboxed here, so a null argument throws NullPointerException.
     */
    public SetIdentifyEventBuilder(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Success", confirmed);
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException.
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
