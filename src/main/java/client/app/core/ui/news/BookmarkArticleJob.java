/*
 * Job body, invoked with a scope and a continuation, that passes an article's id and bookmark
 * state to the presenter's news mediator. It saves nothing itself.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on a bookmark tap: tells the news screens (this list included, through the
 * mediator) the article's new bookmark state.
 */
public final class BookmarkArticleJob implements Function2<Object, Object, Object> {
    private final NewsPresenter presenter;
    private final ListItem.ArticleItem article;
    /**
     * True when the article ends up bookmarked, false when the bookmark was removed.
     */
    private final boolean bookmarked;

    public BookmarkArticleJob(NewsPresenter presenter, ListItem.ArticleItem article, boolean bookmarked, Object completion) {
        this.presenter = presenter;
        this.article = article;
        this.bookmarked = bookmarked;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Only the id and the flag are sent, so each listener of the mediator has to find the
        // article in its own list by id.
        presenter.newsMediator.notifyBookmarkChanged(article.id, bookmarked);
        return Unit.INSTANCE;
    }
}
