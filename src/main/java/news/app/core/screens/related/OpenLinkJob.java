/*
 * Runs as a Kotlin two-argument function: invoke sends an OpenInBrowser event through the
 * presenter's analytics and returns Unit.
 */
package news.app.core.screens.related;

import com.pribevik.cryptonews.presentation.related.RelatedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * Launched when an item opens outside the app: reports the opened link.
 */
public final class OpenLinkJob implements Function2<Object, Object, Object> {
    private final RelatedPresenter presenter;
    private final ListItem.ArticleItem article;

    public OpenLinkJob(RelatedPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The lambda receives the event's parameter map, adds the article link and the fixed
        // screen name, and returns Unit as a Kotlin function must.
        presenter.analytics.trackEvent("OpenInBrowser", params -> {
            params.put("Link", article.url);
            params.put("Screen", "Related News");
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
