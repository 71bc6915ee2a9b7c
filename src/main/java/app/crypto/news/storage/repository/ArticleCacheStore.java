/*
 * Downloads articles for offline reading and records them. loadArticles fetches each article's
 * content, writes it to a file in the app's files directory, and then inserts the id and file name
 * through ArticleDao. The other methods look up those names, delete the rows, and resolve a name
 * to its File.
 */
package app.crypto.news.storage.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.main.data.dao.ArticleDao;
import app.main.core.domain.interactor.OfflineArticleInteractor;

import io.reactivex.Single;

/**
 * Article content kept for reading offline, as OfflineArticleInteractor keeps it: the text in
 * filesDir under OfflineArticleInteractor.fileName, which the offline settings count and delete and
 * the lists mark; the file's name also in the table articles.
 */
public class ArticleCacheStore {
    private final CryptoNewsApi api;
    private final ArticleDao dao;
    private final Context context;

    public ArticleCacheStore(CryptoNewsApi api, ArticleDao dao, Context context, Gson gson) {
        this.api = api;
        this.dao = dao;
        this.context = context;
    }

    public List<String> getArticleFileNames(List<Integer> ids) {
        return dao.getFileNames(ids);
    }

    public void deleteArticleData(List<Integer> ids) {
        dao.delete(ids);
    }

    /**
     * Resolves the name in the app's private files directory, the same place loadArticles writes
     * to.
     */
    public File file(String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    /** Downloads the articles one by one and stores each; without images the pictures are left out. */
    public Single<List<Integer>> loadArticles(List<Integer> ids, String lang, boolean loadImages) {
        // Nothing is downloaded until the Single is subscribed; the work runs on whatever
        // scheduler the caller chooses.
        return Single.fromCallable(() -> {
            List<Integer> stored = new ArrayList<>();
            for (Integer id : ids) {
                // blockingGet waits for each request in turn. The first failure ends the Single
                // with that error, and files and rows written before it remain.
                Map<String, Object> article = api.getOfflineArticle(id, lang).blockingGet();
                // String.valueOf turns a missing content into the text "null" instead of throwing.
                String content = String.valueOf(article.get("content"));
                if (!loadImages) {
                    // Removes every tag from <img up to its first >, for example <img src=a.png/>.
                    content = content.replaceAll("<img[^>]*>", "");
                }
                String fileName = OfflineArticleInteractor.fileName(id, lang);
                // An existing file is overwritten; try-with-resources closes the stream even when
                // the write fails.
                try (OutputStream out = new FileOutputStream(file(fileName))) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
                // The row is written only after the file, so a failed write records nothing for
                // that id.
                dao.insert(id, fileName);
                stored.add(id);
            }
            return stored;
        });
    }
}
