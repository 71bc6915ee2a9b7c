package app.shared.core.presentation.lock.password.view;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The values of an "Identify" event for a fingerprint check: its method and whether it succeeded.
 */
public final class FingerprintIdentifyProperties implements Function1<JSONObject, Unit> {
    private final boolean success;

    public FingerprintIdentifyProperties(Object source, Boolean success) {
        this.success = success;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Method", "Fingerprint").put("Success", success);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
