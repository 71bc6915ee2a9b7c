/*
 * Performs the bookmark write as a two-argument function shaped like a coroutine body. invoke
 * ignores its scope and continuation arguments and runs the write on the RxJava IO scheduler. It
 * blocks the calling thread until the write finishes, then returns Unit.
 */
package app.screens.bookmarks;

import com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on a bookmark tap: stores the new bookmark state (the opposite of wasBookmarked) before
 * the tap is announced, so the reload that follows reads it.
 */
public final class BookmarkJob implements Function2<Object, Object, Object> {
    private final BookmarksPresenter presenter;
    private final ListItem.ArticleItem article;
    private final boolean wasBookmarked;

    public BookmarkJob(BookmarksPresenter presenter, ListItem.ArticleItem article, boolean wasBookmarked,
            Object completion) {
        this.presenter = presenter;
        this.article = article;
        this.wasBookmarked = wasBookmarked;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The flag is flipped, so an article shown as bookmarked is stored as not bookmarked, and
        // the reverse.
        Completable.fromAction(() -> presenter.bookmarkInteractor.setBookmarked(article.id, !wasBookmarked))
                .subscribeOn(Schedulers.io())
                .blockingAwait();
        return Unit.INSTANCE;
    }
}
