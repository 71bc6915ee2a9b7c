/*
 * When invoked, writes one debug line through Timber with the shared article's id and returns
 * Unit; scope and continuation are ignored. Timber formats with String.format rules, so the id
 * fills the %d slot.
 */
package app.screens.bookmarks;

import com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on IO when an article is shared; there is no share endpoint, so it goes to the log.
 */
public final class ShareJob implements Function2<Object, Object, Object> {
    private final BookmarksPresenter presenter;
    private final ListItem.ArticleItem article;

    public ShareJob(BookmarksPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Timber.d("shared article %d", article.id);
        return Unit.INSTANCE;
    }
}
