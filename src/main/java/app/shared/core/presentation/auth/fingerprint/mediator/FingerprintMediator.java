/*
 * Two PublishSubjects act as event buses: the post methods push values into them and the getters
 * expose them as Observables. A PublishSubject replays nothing, so a subscriber sees only values
 * posted after it subscribes, and a value posted with no subscriber is lost. Poster and listener
 * must share the same instance.
 */
package app.shared.core.presentation.auth.fingerprint.mediator;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Carries fingerprint results: a fingerprint read to unlock, and fingerprint unlocking switched on
 * or off.
 */
public final class FingerprintMediator {
    private final PublishSubject<Boolean> fingerprintResult = PublishSubject.create();
    private final PublishSubject<Boolean> fingerprintEnabledState = PublishSubject.create();

    public Observable<Boolean> getFingerprintResult() {
        return fingerprintResult;
    }

    public void postFingerprintResult(boolean success) {
        fingerprintResult.onNext(success);
    }

    public Observable<Boolean> getFingerprintEnabledStateSubject() {
        return fingerprintEnabledState;
    }

    public void postFingerprintEnabledState(boolean enabled) {
        fingerprintEnabledState.onNext(enabled);
    }
}
