/*
 * Fills the JSON properties of an Identify event with the check's method and result; subclasses
 * change only the method name.
 */
package app.shared.core.presentation.lock.password.view;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The values of an "Identify" event for a password check: its method and whether it succeeded.
 */
public class PasswordIdentifyProperties implements Function1<JSONObject, Unit> {
    private final String method;
    private final boolean success;

    public PasswordIdentifyProperties(Boolean success) {
        // A null success throws NullPointerException here when it is unboxed.
        this(success, "Password");
    }

    protected PasswordIdentifyProperties(boolean success, String method) {
        this.method = method;
        this.success = success;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Method", method).put("Success", success);
        } catch (JSONException e) {
            // invoke can't throw checked exceptions, so the JSONException is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
