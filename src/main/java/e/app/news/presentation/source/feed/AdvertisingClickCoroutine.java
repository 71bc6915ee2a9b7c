/*
 * A coroutine body that sends the click of an advertising entry to its tracking address when
 * invoked. It uses the presenter's event interactor and the article it was built with.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on IO when an advertising entry of my feed is opened: its click is counted at its
 * tracking address.
 */
public final class AdvertisingClickCoroutine implements Function2<Object, Object, Object> {
    private final MyFeedPresenter presenter;
    private final ListItem.ArticleItem article;

    public AdvertisingClickCoroutine(MyFeedPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Subscribing starts the send. Success needs no action, and a failure is only logged
        // through Timber.
        presenter.eventInteractor.sendAdvertisingClick(article.trackingUrl).subscribe(() -> { }, Timber::e);
        return Unit.INSTANCE;
    }
}
