/*
 * Job body for sharing an article from the list. It only writes a debug log line with the article
 * id and returns Unit at once.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on IO when an article of the list is shared.
 */
public final class ShareArticleJob implements Function2<Object, Object, Object> {
    private final NewsPresenter presenter;
    private final ListItem.ArticleItem article;

    public ShareArticleJob(NewsPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Formatted with %d, so the article id must be an integral number.
        Timber.d("shared article %d", article.id);
        return Unit.INSTANCE;
    }
}
