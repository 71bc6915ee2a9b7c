/*
 * A coroutine body that runs the bookmark interactor's bookmark check when invoked.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

/**
 * Launched on IO by a pull to refresh of my feed: the bookmarks are read again from the database.
 */
public final class RefreshCoroutine implements Function2<Object, Object, Object> {
    private final MyFeedPresenter presenter;

    public RefreshCoroutine(MyFeedPresenter presenter, Object completion) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Nothing runs until subscribe. Success needs no action, and a failure is only logged
        // through Timber.
        presenter.bookmarkInteractor.checkBookmarks().subscribe(() -> { }, Timber::e);
        return Unit.INSTANCE;
    }
}
