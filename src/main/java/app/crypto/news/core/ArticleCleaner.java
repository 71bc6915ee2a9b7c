/*
 * A predicate over article ids with a side effect. It answers whether an article's content must
 * still be loaded, and it deletes the stored data of an article whose content file is gone.
 */
package app.crypto.news.core;

import java.util.Collections;
import java.util.List;

import app.crypto.news.storage.repository.ArticleCacheStore;

import kotlin.jvm.functions.Function1;

/**
 * Keeps the ids whose content is still to be loaded: a stored file is kept, and a row whose file is
 * gone is cleared before the article is loaded again.
 */
public final class ArticleCleaner implements Function1<Integer, Boolean> {
    private final ArticleCacheStore store;

    public ArticleCleaner(ArticleCacheStore store) {
        this.store = store;
    }

    @Override
    public Boolean invoke(Integer id) {
        List<String> fileNames = store.getArticleFileNames(Collections.singletonList(id));
        // Only the first file name is checked; an id with no row, or with a row whose file is
        // missing, counts as not stored.
        if (!fileNames.isEmpty() && store.file(fileNames.get(0)).exists()) {
            return false;
        }
        // The data is deleted before true is returned, so the next load starts with no row for
        // this id.
        store.deleteArticleData(Collections.singletonList(id));
        return true;
    }
}
