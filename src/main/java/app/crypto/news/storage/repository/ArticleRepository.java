/*
 * Keeps the list of offline articles. fetchOfflineArticles maps the server's offer for a language
 * into OfflineArticle objects. The other methods read, add and remove rows through
 * OfflineArticleDao by id, locale and rubric id.
 */
package app.crypto.news.storage.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.main.data.dao.OfflineArticleDao;
import app.crypto.news.core.model.OfflineArticle;

import io.reactivex.Single;

/** The list of articles for reading offline: the server's and the stored one. */
public class ArticleRepository {
    private final CryptoNewsApi api;
    private final OfflineArticleDao dao;

    public ArticleRepository(CryptoNewsApi api, OfflineArticleDao dao) {
        this.api = api;
        this.dao = dao;
    }

    public Single<List<OfflineArticle>> fetchOfflineArticles(String lang) {
        return api.getOfflineArticles(lang).map(items -> {
            List<OfflineArticle> articles = new ArrayList<>();
            for (Map<String, Object> item : items) {
                // The parsed values arrive as Number, so intValue works whatever numeric type the
                // parser chose. A missing id or rubricId throws and fails the Single.
                articles.add(new OfflineArticle(((Number) item.get("id")).intValue(), lang,
                        ((Number) item.get("rubricId")).intValue()));
            }
            return articles;
        });
    }

    public List<OfflineArticle> getOfflineArticles(String lang) {
        return dao.getAll(lang);
    }

    /**
     * One dao call per article; an empty list does nothing.
     */
    public void deleteOfflineArticles(List<OfflineArticle> articles) {
        for (OfflineArticle article : articles) {
            dao.delete(article.id, article.locale, article.rubricId);
        }
    }

    /**
     * Inserts one row per article, in list order; an empty list writes nothing.
     */
    public void saveOfflineArticles(List<OfflineArticle> articles) {
        for (OfflineArticle article : articles) {
            dao.insert(article.id, article.locale, article.rubricId);
        }
    }
}
