/*
 * Runs as a Kotlin two-argument function: invoke calls endScreen with the same fixed screen name
 * that the other related-screen jobs log, then returns Unit.
 */
package news.app.core.screens.related;

import com.pribevik.cryptonews.presentation.related.RelatedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launched when the related screen pauses: ends its screen event.
 */
public final class StopJob implements Function2<Object, Object, Object> {
    private final RelatedPresenter presenter;

    public StopJob(RelatedPresenter presenter, Object completion) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        presenter.analytics.endScreen("Related News");
        return Unit.INSTANCE;
    }
}
