/*
 * Fetches the offered languages either as a cold Single or, through getLanguages, by blocking the
 * calling thread until they arrive.
 */
package app.client.core.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;

import app.client.core.domain.model.Language;

import io.reactivex.Single;

/**
 * The languages that the server offers.
 */
public class LanguagesRepository {
    private final CryptoNewsApi api;

    public LanguagesRepository(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<List<Language>> load() {
        return api.getLanguages();
    }

    /** The offered languages, loaded on the calling thread. */
    public List<Language> getLanguages() {
        // A failed request is rethrown from blockingGet rather than returned.
        return load().blockingGet();
    }
}
