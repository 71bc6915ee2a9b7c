/*
 * Job body, invoked with a scope and a continuation, that starts the bookmark interactor's check
 * of saved bookmarks and returns without waiting for it.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

/**
 * Launched on IO by a pull to refresh: the bookmarks are read again from the database.
 */
public final class PresenterNewsListRefresh implements Function2<Object, Object, Object> {
    private final NewsPresenter presenter;

    public PresenterNewsListRefresh(NewsPresenter presenter, Object completion) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The subscription is neither kept nor disposed here; completion does nothing and errors
        // are only logged.
        presenter.bookmarkInteractor.checkBookmarks().subscribe(() -> { }, Timber::e);
        return Unit.INSTANCE;
    }
}
