/*
 * Turns a coin id into a name for the coin in two ways. resolve asks the server synchronously when
 * an API was given and falls back to the id's digits. getSlug always answers with the digits and
 * never makes a request.
 */
package app.core.main.domain.usecase;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import io.reactivex.schedulers.Schedulers;

/**
 * Looks up a coin's slug by its id. Coin search takes it but calls nothing on it yet.
 */
public class CoinSlugResolver {
    private final CryptoNewsApi api;

    /**
     * Without an API, resolve returns the id's digits and makes no request.
     */
    public CoinSlugResolver() {
        this(null);
    }

    public CoinSlugResolver(CryptoNewsApi api) {
        this.api = api;
    }

    /** The coin's slug from the server, or its id when the server can't tell. */
    public String resolve(int id) {
        if (api == null) {
            return String.valueOf(id);
        }
        // Blocks the calling thread until the request made on the io scheduler ends; any error,
        // e.g. for id 7, yields "7".
        return api.getCoin(id, "USD").map(coin -> coin.slug).subscribeOn(Schedulers.io())
                .onErrorReturnItem(String.valueOf(id)).blockingGet();
    }

    /** The name analytics reports a coin under: its slug is not kept on the device, so its id. */
    public String getSlug(int coinId) {
        return String.valueOf(coinId);
    }
}
