/*
 * Serves as the body of a coroutine block. invoke receives the scope and the continuation, uses
 * neither, and offers one pair to the presenter's mediator bookmark channel without suspending,
 * returning Unit straight away.
 */
package app.news.core.ui.search;

import com.pribevik.cryptonews.presentation.search.NewsSearchPresenter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on a bookmark tap: tells the news screens (this one included, through the mediator)
 * the article's new bookmark state, the opposite of wasBookmarked.
 */
public final class BookmarkUpdateTask implements Function2<Object, Object, Object> {
    private final NewsSearchPresenter presenter;
    private final ListItem.ArticleItem article;
    private final boolean wasBookmarked;

    public BookmarkUpdateTask(NewsSearchPresenter presenter, ListItem.ArticleItem article, boolean wasBookmarked,
            Object completion) {
        this.presenter = presenter;
        this.article = article;
        this.wasBookmarked = wasBookmarked;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // offer returns at once instead of suspending, so invoke finishes in one step. The pair
        // holds the article id and its bookmark state after the tap.
        presenter.newsMediator.bookmarkChannel().offer(new Pair<>(article.id, !wasBookmarked));
        return Unit.INSTANCE;
    }
}
