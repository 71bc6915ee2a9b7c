/*
 * Fetches coin quotes from the API, stores them in the local database, and offers the stored
 * quotes as a stream that rereads the table after every save. Fetching and saving are separate
 * steps, so the caller decides what gets stored and when. A static processor links all instances,
 * so a save through any repository makes every subscriber reread.
 */
package app.core.shared.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.List;

import app.core.shared.data.entity.portfolio.CoinQuote;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

/** The coins' quotes: fetched from the server, kept in coin_information. */
public class CoinInformationRepository {
    /** Ticks each time quotes are stored, for every repository. */
    private static final BehaviorProcessor<Object> CHANGES = BehaviorProcessor.createDefault(0);

    private final CryptoNewsApi api;
    private final CryptoNewsDatabase database;

    public CoinInformationRepository(CryptoNewsApi api, CryptoNewsDatabase database) {
        this.api = api;
        this.database = database;
    }

    /** The stored quotes, again after each save. */
    public Flowable<List<CoinQuote>> getCoinsInformation() {
        // The processor starts with a value, so a new subscriber reads the table at once and again
        // after each save. Each read runs on the io scheduler because getAll returns its list
        // directly.
        return CHANGES.observeOn(Schedulers.io()).map(tick -> database.coinInformationDao().getAll());
    }

    public Single<List<CoinQuote>> fetchCoinsInformation(List<Integer> coinIds, String currency) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : coinIds) {
            // Joins the ids with commas and no trailing one: [1, 2, 3] gives "1,2,3", and an empty
            // list sends an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return api.getQuotes(ids.toString(), currency);
    }

    public void saveCoinsInformation(List<CoinQuote> quotes) {
        for (CoinQuote quote : quotes) {
            database.coinInformationDao().insert(quote);
        }
        // Emits once, after all the inserts, so subscribers reread once per batch; an empty list
        // still causes a reread.
        CHANGES.onNext(quotes);
    }

    /** The coin's quote from the server, its price in the currency. */
    public Single<CoinQuote> getQuote(int id, String currency) {
        // Only maps the coin to a quote and does not store it; pass the quote to
        // saveCoinsInformation so readers of getCoinsInformation see it.
        return api.getCoin(id, currency).map(coin -> new CoinQuote(coin.id, coin.price, coin.name, coin.symbol, coin.image,
                coin.percentChange1h, coin.percentChange24h, coin.percentChange7d));
    }

    /** The coins' information for a restored portfolio; quotes are in USD whatever the language. */
    public Single<List<CoinQuote>> loadCoinInfo(List<Integer> coinIds, String language) {
        return fetchCoinsInformation(coinIds, "USD");
    }

    public void saveCoinInfo(List<CoinQuote> quotes) {
        saveCoinsInformation(quotes);
    }
}
