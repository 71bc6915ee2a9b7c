/*
 * Job body, invoked with a scope and a continuation, that sends an advertising entry's click to
 * its tracking URL. It returns Unit at once.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on IO when an advertising entry is opened: its click is counted at its tracking address.
 */
public final class AdvertisingClickJob implements Function2<Object, Object, Object> {
    private final NewsPresenter presenter;
    private final ListItem.ArticleItem article;

    public AdvertisingClickJob(NewsPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Fire and forget: the subscription is not kept, success does nothing, and a failure is
        // only logged through Timber.
        presenter.eventInteractor.sendAdvertisingClick(article.trackingUrl).subscribe(() -> { }, Timber::e);
        return Unit.INSTANCE;
    }
}
