/*
 * A stateless function from an offline article to its id.
 */
package app.crypto.news.core;

import app.crypto.news.core.model.OfflineArticle;

import kotlin.jvm.functions.Function1;

/** An offline article to the id its content is loaded by. */
public final class ArticleMapper implements Function1<OfflineArticle, Integer> {
    /**
     * Holds no state, so this one shared instance can serve every caller.
     */
    public static final ArticleMapper INSTANCE = new ArticleMapper();

    @Override
    public Integer invoke(OfflineArticle article) {
        return article.id;
    }
}
