/*
 * Fills the JSON properties of the click event for an advertising entry: its id, title, link, list
 * position and the fixed action "Click".
 */
package client.app.core.ui.news;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties of the "AdvItem" event of a tapped advertising entry.
 */
public final class AdvItemEventParams implements Function1<JSONObject, Unit> {
    private final ListItem.ArticleItem article;
    /**
     * Zero-based index in the list, so the top row, at position 0, is sent as 1.
     */
    private final int position;

    public AdvItemEventParams(ListItem.ArticleItem article, int position) {
        this.article = article;
        this.position = position;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Id", article.id);
            properties.put("Name", article.title);
            properties.put("Link", article.url);
            // Position is reported 1-based.
            properties.put("Position", position + 1);
            properties.put("Action", "Click");
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException; the
            // properties may already be partly filled.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
