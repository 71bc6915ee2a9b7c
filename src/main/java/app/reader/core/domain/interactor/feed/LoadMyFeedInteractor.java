/*
 * Requests one page of the feed built from the sources saved for the current language, returning
 * it as a Single.
 */
package app.reader.core.domain.interactor.feed;

import android.text.TextUtils;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import app.client.core.domain.repository.Preferences;
import app.news.core.domain.entity.article.ArticlesResponse;

import io.reactivex.Single;

/**
 * A page of my feed: the articles of the sources the user chose, from the server.
 */
public class LoadMyFeedInteractor {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public LoadMyFeedInteractor(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Single<ArticlesResponse> load(int page) {
        String language = preferences.getLanguageCode();
        // defer builds the API call only on subscription, so each subscriber reads the saved
        // sources again. The language is read once, when load is called. The sources are sent as
        // one comma-joined string, for example [a, b] becomes "a,b".
        return Single.defer(() -> api.getFeed(TextUtils.join(",", preferences.getFeedSources(language)), page, language));
    }
}
