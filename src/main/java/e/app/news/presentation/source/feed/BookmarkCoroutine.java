/*
 * A coroutine body that stores a bookmark change through the presenter's bookmark interactor and
 * then announces it through the news mediator. Both calls get the same article id and flag.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on a bookmark tap in my feed: stores the bookmark and tells the news screens (this
 * feed included, through the mediator) its new state.
 */
public final class BookmarkCoroutine implements Function2<Object, Object, Object> {
    private final MyFeedPresenter presenter;
    private final ListItem.ArticleItem article;
    private final boolean bookmarked;

    public BookmarkCoroutine(MyFeedPresenter presenter, ListItem.ArticleItem article, boolean bookmarked, Object completion) {
        this.presenter = presenter;
        this.article = article;
        this.bookmarked = bookmarked;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Storing is called before notifying, so the storage call has returned before any listener
        // is told.
        presenter.bookmarkInteractor.setBookmarked(article.id, bookmarked);
        presenter.newsMediator.notifyBookmarkChanged(article.id, bookmarked);
        return Unit.INSTANCE;
    }
}
