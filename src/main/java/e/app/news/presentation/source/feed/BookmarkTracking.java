/*
 * Fills the property map of a bookmark event with the article id, an Add or Remove action, and the
 * screen name MyFeed.
 */
package e.app.news.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

/**
 * The properties of the "BookmarkAction" event of my feed.
 */
public final class BookmarkTracking implements Function1<Map<String, Object>, Unit> {
    private final MyFeedPresenter presenter;
    private final boolean bookmarked;
    private final ListItem.ArticleItem article;

    public BookmarkTracking(MyFeedPresenter presenter, boolean bookmarked, ListItem.ArticleItem article) {
        this.presenter = presenter;
        this.bookmarked = bookmarked;
        this.article = article;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("ArticleId", article.id);
        // The new state decides the action: true (just bookmarked) gives Add, and false gives
        // Remove.
        properties.put("Action", bookmarked ? "Add" : "Remove");
        properties.put("Screen", "MyFeed");
        return Unit.INSTANCE;
    }
}
