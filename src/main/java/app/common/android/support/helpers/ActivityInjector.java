package app.common.android.support.helpers;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Pair;

/**
 * Sets each screen's presenter provider from the app component, and small Rx helpers.
 */
public final class ActivityInjector {
    private ActivityInjector() {
    }

    public static <A, B> Single<Pair<A, B>> zip(Single<A> first, Single<B> second) {
        return Single.zip(first, second, Pair::new);
    }

    public static Disposable addTo(CompositeDisposable disposables, Disposable disposable) {
        disposables.add(disposable);
        return disposable;
    }
}
