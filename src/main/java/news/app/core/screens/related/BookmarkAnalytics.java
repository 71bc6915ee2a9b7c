/*
 * Fills a map of event parameters: invoke adds an action derived from the pre-tap bookmark state,
 * the article id and a fixed screen name to the map it is given, then returns Unit as a Kotlin
 * one-argument function must.
 */
package news.app.core.screens.related;

import com.pribevik.cryptonews.presentation.related.RelatedPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.app.core.screens.items.ListItem;

/**
 * The parameters of the "BookmarkAction" event of the related screen.
 */
public final class BookmarkAnalytics implements Function1<Map<String, Object>, Unit> {
    private final RelatedPresenter presenter;
    private final boolean wasBookmarked;
    private final ListItem.ArticleItem article;

    public BookmarkAnalytics(RelatedPresenter presenter, boolean wasBookmarked, ListItem.ArticleItem article) {
        this.presenter = presenter;
        this.wasBookmarked = wasBookmarked;
        this.article = article;
    }

    @Override
    public Unit invoke(Map<String, Object> params) {
        // The captured state is the one before the tap, so true logs Remove and false logs Add.
        params.put("Action", wasBookmarked ? "Remove" : "Add");
        params.put("ArticleId", article.id);
        params.put("Screen", "Related News");
        return Unit.INSTANCE;
    }
}
