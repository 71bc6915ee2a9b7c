/*
 * Fetches exchange pages from the server for a currency, the stored period and a search text.
 * fetchExchanges keeps each response in pages under a key built from all four, so a repeated
 * request returns the kept page until reset clears them. getExchanges always asks the server.
 */
package app.main.core.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.Map;

import app.client.core.domain.repository.Preferences;
import app.shared.core.domain.model.exchange.ExchangesResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Exchanges from the server, with their volumes in a currency and sorted by the stored period's
 * volume. The list's pages are kept until reset; search always asks the server.
 */
public class ExchangesRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;
    private final Map<String, ExchangesResponse> pages = new HashMap<>();

    public ExchangesRepository(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** A page of the list, from the kept pages when it was loaded since the last reset. */
    public Single<ExchangesResponse> fetchExchanges(String currency, String query, int page) {
        String period = preferences.getPeriod().name();
        // Example: currency USD, period name P, an empty query and page 2 give the key "USD/P//2";
        // a null query becomes the text null.
        String key = currency + "/" + period + "/" + query + "/" + page;
        // pages is a plain HashMap, so every read, write and clear locks on it.
        synchronized (pages) {
            ExchangesResponse kept = pages.get(key);
            if (kept != null) {
                return Single.just(kept);
            }
        }
        // A page is kept only on success, so a failed request is retried next time; when two
        // misses overlap, both ask the server and the later answer is kept.
        return api.getExchanges(currency, period, query, page).doOnSuccess(response -> {
            synchronized (pages) {
                pages.put(key, response);
            }
        });
    }

    public Single<ExchangesResponse> getExchanges(String currency, String query, int page) {
        return api.getExchanges(currency, preferences.getPeriod().name(), query, page);
    }

    public void reset() {
        synchronized (pages) {
            pages.clear();
        }
    }

    public Completable reportExchangeClick(int exchangeId, String currency) {
        return api.reportExchangeClick(exchangeId, currency);
    }
}
