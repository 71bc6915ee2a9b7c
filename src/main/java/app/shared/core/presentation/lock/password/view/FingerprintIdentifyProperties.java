/*
 * Writes the Method "Fingerprint" and the check's success into an Identify event, through the
 * password properties' shared invoke.
 */
package app.shared.core.presentation.lock.password.view;

/**
 * The values of an "Identify" event for a fingerprint check: its method and whether it succeeded.
 */
public final class FingerprintIdentifyProperties extends PasswordIdentifyProperties {
    public FingerprintIdentifyProperties(Boolean success) {
        super(success, "Fingerprint");
    }
}
