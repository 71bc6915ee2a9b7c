/*
 * A coroutine body that marks a post as read through the presenter's article interactor, keyed by
 * the article's id.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on IO when a post of my feed opens outside the app: the post counts as read.
 */
public final class PostClickCoroutine implements Function2<Object, Object, Object> {
    private final MyFeedPresenter presenter;
    private final ListItem.ArticleItem article;

    public PostClickCoroutine(MyFeedPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Only the id reaches the interactor. The ArticleItem's own read flag is not changed here.
        presenter.articleInteractor.markAsRead(article.id);
        return Unit.INSTANCE;
    }
}
