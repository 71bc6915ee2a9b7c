/*
 * Fills the property object of an event through a Kotlin Function1, so Kotlin code can take it
 * where a lambda is expected. invoke writes three keys into the object it is given and returns
 * Unit.
 */
package app.news.core.ui.search;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

/** The properties of a "BookmarkAction" event: the new bookmark state and the article. */
public final class BookmarkEventParams implements Function1<JSONObject, Unit> {
    private final boolean wasBookmarked;
    private final ListItem.ArticleItem article;

    public BookmarkEventParams(boolean wasBookmarked, ListItem.ArticleItem article) {
        this.wasBookmarked = wasBookmarked;
        this.article = article;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            // The value is negated because the field holds the state before the tap: wasBookmarked
            // false writes Bookmarked true.
            properties.put("Bookmarked", !wasBookmarked);
            properties.put("Id", article.id);
            properties.put("Link", article.url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
