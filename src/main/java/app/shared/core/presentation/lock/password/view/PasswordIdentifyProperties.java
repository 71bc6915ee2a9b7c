package app.shared.core.presentation.lock.password.view;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The values of an "Identify" event for a password check: its method and whether it succeeded.
 */
public final class PasswordIdentifyProperties implements Function1<JSONObject, Unit> {
    private final boolean success;

    public PasswordIdentifyProperties(Object source, Boolean success) {
        this.success = success;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Method", "Password").put("Success", success);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
