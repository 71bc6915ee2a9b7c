package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.Collections;

import io.reactivex.Completable;

public class ArticleInteractor {
    private final CryptoNewsApi api;

    public ArticleInteractor(CryptoNewsApi api) {
        this.api = api;
    }

    /** Sends a news link that the reader offers to the editors. */
    public Completable offerNews(String link) {
        return api.offerNews(Collections.singletonMap("link", link));
    }
}
