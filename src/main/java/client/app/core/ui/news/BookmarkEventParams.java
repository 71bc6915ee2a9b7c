/*
 * Fills the JSON properties of the news list's bookmark event with the article id, whether the
 * bookmark was added or removed, and the rubric name.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties of the "BookmarkAction" event of the news list.
 */
public final class BookmarkEventParams implements Function1<JSONObject, Unit> {
    private final NewsPresenter presenter;
    private final boolean bookmarked;
    private final ListItem.ArticleItem article;

    public BookmarkEventParams(NewsPresenter presenter, boolean bookmarked, ListItem.ArticleItem article) {
        this.presenter = presenter;
        this.bookmarked = bookmarked;
        this.article = article;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("ArticleId", article.id);
            // true maps to "Add" and false to "Remove".
            properties.put("Action", bookmarked ? "Add" : "Remove");
            // Read from the presenter when invoke runs, not when this object is built, so it is
            // the rubric current at send time.
            properties.put("Rubric", presenter.rubricsNameEn);
        } catch (JSONException e) {
            // Rethrown unchecked because Function1.invoke cannot declare JSONException.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
