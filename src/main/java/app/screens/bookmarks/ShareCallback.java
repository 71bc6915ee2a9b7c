/*
 * Adds the article id and the screen name to the JSONObject it is given, then returns Unit so it
 * can act as a Kotlin lambda. It takes no action property, unlike the bookmark action callback
 * beside it.
 */
package app.screens.bookmarks;

import com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties of the "Share" event of the bookmarks screen.
 */
public final class ShareCallback implements Function1<JSONObject, Unit> {
    private final BookmarksPresenter presenter;
    private final ListItem.ArticleItem article;

    public ShareCallback(BookmarksPresenter presenter, ListItem.ArticleItem article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("ArticleId", article.id);
            properties.put("Screen", "Bookmarks");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
