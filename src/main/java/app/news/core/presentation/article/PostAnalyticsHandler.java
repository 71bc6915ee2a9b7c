/*
 * A Kotlin callback written in Java that fills the parameter map it is handed.
 */
package app.news.core.presentation.article;

import com.pribevik.cryptonews.presentation.article.ArticlePresenter;

import java.util.Map;

import app.news.core.domain.entity.article.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The parameters of the timed "Post" event: the article read and where it was opened from.
 */
public final class PostAnalyticsHandler implements Function1<Map<String, Object>, Unit> {
    private final Article article;
    private final ArticlePresenter presenter;

    public PostAnalyticsHandler(Article article, ArticlePresenter presenter) {
        this.article = article;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> params) {
        // Values are read when invoked, so the source type is the presenter's at that moment.
        // Unit.INSTANCE is the required Kotlin return.
        params.put("Link", article.link);
        params.put("Source", presenter.getSourceType());
        return Unit.INSTANCE;
    }
}
