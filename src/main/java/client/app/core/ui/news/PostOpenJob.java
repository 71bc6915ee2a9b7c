/*
 * Job body, invoked with a scope and a continuation, that marks an article as read through the
 * presenter's article interactor.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched on IO when a post opens outside the app: the post counts as read.
 */
public final class PostOpenJob implements Function2<Object, Object, Object> {
    private final NewsPresenter presenter;
    private final ListItem.ArticleItem article;

    public PostOpenJob(NewsPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Called directly, with no subscription or result handling: any value markAsRead returns
        // is discarded, and anything it throws propagates out of this job.
        presenter.articleInteractor.markAsRead(article.id);
        return Unit.INSTANCE;
    }
}
