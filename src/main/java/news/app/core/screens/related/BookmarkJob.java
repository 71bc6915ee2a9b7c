/*
 * Runs as a Kotlin two-argument function for one bookmark tap: invoke flips the captured state,
 * writes the flipped value to the bookmark store on an RxJava io thread, tells the news mediator
 * the same value, and returns Unit.
 */
package news.app.core.screens.related;

import com.pribevik.cryptonews.presentation.related.RelatedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on a bookmark tap: stores the new bookmark state (the opposite of wasBookmarked) and
 * tells the news screens, this one included, through the mediator.
 */
public final class BookmarkJob implements Function2<Object, Object, Object> {
    private final RelatedPresenter presenter;
    private final ListItem.ArticleItem article;
    private final boolean wasBookmarked;

    public BookmarkJob(RelatedPresenter presenter, ListItem.ArticleItem article, boolean wasBookmarked,
            Object completion) {
        this.presenter = presenter;
        this.article = article;
        this.wasBookmarked = wasBookmarked;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The write is fire-and-forget: subscribe returns at once, nothing waits for completion,
        // and an error only reaches Timber.
        Completable.fromAction(() -> presenter.bookmarks.setBookmarked(article.id, !wasBookmarked))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Timber::e);
        // The mediator is told right after the write is scheduled, without waiting for it to
        // finish, so listeners get the new state at once.
        presenter.newsMediator.notifyBookmarkChanged(article.id, !wasBookmarked);
        return Unit.INSTANCE;
    }
}
