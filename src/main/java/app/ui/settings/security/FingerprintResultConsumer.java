/*
 * Completion end of the fingerprint store write. It runs as an RxJava Action with no result value.
 */
package app.ui.settings.security;

import com.pribevik.cryptonews.presentation.settings.security.SecurityPresenter;

import io.reactivex.functions.Action;

/**
 * The fingerprint store took its value: fingerprint unlocking is on.
 */
public final class FingerprintResultConsumer implements Action {
    private final SecurityPresenter presenter;

    public FingerprintResultConsumer(SecurityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Reports the enabled state through the presenter's fingerprintMediator; the view state
        // and its switch are not touched here.
        presenter.fingerprintMediator.postFingerprintEnabledState(true);
    }
}
