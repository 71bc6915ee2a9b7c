/*
 * Fills the property map of an advertising tap event with the article's id, title and link, its
 * position, and the fixed action Click. invoke writes into the map it is given.
 */
package e.app.news.presentation.source.feed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

/**
 * The properties of the "AdvItem" event of a tapped advertising entry of my feed.
 */
public final class AdvertisingTracking implements Function1<Map<String, Object>, Unit> {
    private final ListItem.ArticleItem article;
    /**
     * This is the zero-based position, so an entry at index 0 is reported as 1.
     */
    private final int position;

    public AdvertisingTracking(ListItem.ArticleItem article, int position) {
        this.article = article;
        this.position = position;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        // Map.put overwrites a key that is already present, so these values win over earlier ones.
        properties.put("Id", article.id);
        properties.put("Name", article.title);
        properties.put("Link", article.url);
        // Position is reported starting at 1.
        properties.put("Position", position + 1);
        properties.put("Action", "Click");
        return Unit.INSTANCE;
    }
}
