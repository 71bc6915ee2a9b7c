/*
 * A coroutine body that records, when invoked, that an article was shared. It does this by writing
 * a debug log line with the article's id.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

import timber.log.Timber;

/**
 * Launched on IO when an article of my feed is shared.
 */
public final class ShareCoroutine implements Function2<Object, Object, Object> {
    private final MyFeedPresenter presenter;
    private final ListItem.ArticleItem article;

    public ShareCoroutine(MyFeedPresenter presenter, ListItem.ArticleItem article, Object completion) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // %d takes article.id, an int. Timber formats the message like String.format and drops it
        // when no tree is planted.
        Timber.d("shared article %d", article.id);
        return Unit.INSTANCE;
    }
}
