/*
 * Shares two event streams between the passcode screens and the screens waiting on them. Each post
 * goes straight into a PublishSubject, and every current subscriber gets it.
 */
package app.shared.core.presentation.lock.password.mediator;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Carries passcode results between the passcode screens and the screens that wait for them: an
 * entered passcode checked, a new passcode set.
 */
public final class PasswordMediator {
    /**
     * A PublishSubject replays nothing, so a screen must subscribe before the passcode screen
     * posts, or it misses that result.
     */
    private final PublishSubject<Boolean> enterResult = PublishSubject.create();
    private final PublishSubject<Boolean> setPasswordResult = PublishSubject.create();

    public Observable<Boolean> getEnterResult() {
        return enterResult;
    }

    /** The same results, under the name the portfolio lock waits on. */
    public Observable<Boolean> getEnteredPasswordResult() {
        return enterResult;
    }

    public void postEnterResult(boolean success) {
        enterResult.onNext(success);
    }

    public Observable<Boolean> getSetPasswordObservable() {
        return setPasswordResult;
    }

    public void notifyPasswordSet(boolean success) {
        setPasswordResult.onNext(success);
    }
}
