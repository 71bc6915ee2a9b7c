/*
 * A flatMap step that turns each alert into a one-item stream holding its id. It reads no lock
 * state itself.
 */
package app.crypto.news.presentation.market.global.alerts;

import org.reactivestreams.Publisher;

import app.crypto.news.data.model.global.GlobalAlert;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/** Maps each locked alert to its id. */
public final class AlertRefreshMapper implements Function<GlobalAlert, Publisher<Integer>> {
    public AlertRefreshMapper(Object owner) {
    }

    @Override
    public Publisher<Integer> apply(GlobalAlert alert) {
        return Flowable.just(alert.getId());
    }
}
