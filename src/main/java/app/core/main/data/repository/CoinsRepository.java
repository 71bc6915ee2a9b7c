/*
 * A thin layer over CryptoNewsApi for coin lists, single coins, markets and click reports, passing
 * its arguments through unchanged. Only header adds work: it reads the chosen currency from
 * Preferences, looks up its symbol, and formats the global market cap and 24h volume into short
 * labels with compact. No results are kept between calls.
 */
package app.core.main.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;
import java.util.Locale;

import app.client.core.domain.repository.Preferences;
import app.core.main.model.coins.CoinEntity;
import app.core.main.model.coins.CoinsPage;
import app.core.main.presentation.list.ListItem;

import io.reactivex.Single;

/**
 * Coins and the market's totals from the server, priced in the asked currency.
 */
public class CoinsRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;
    private final CurrenciesRepository currenciesRepository;

    public CoinsRepository(CryptoNewsApi api, Preferences preferences, CurrenciesRepository currenciesRepository) {
        this.api = api;
        this.preferences = preferences;
        this.currenciesRepository = currenciesRepository;
    }

    /** One page of all coins in the server's order for sortBy and order ("asc" or "desc"). */
    public Single<CoinsPage> load(String currency, int page, String sortBy, String order) {
        return api.getCoins(currency, page, sortBy, order);
    }

    /** The coins of the comma-separated ids, in that order. */
    public Single<List<CoinEntity>> fetch(String ids, String currency) {
        return api.getCoinsByIds(ids, currency);
    }

    public Single<List<CoinEntity>> searchCoins(String query, String currency) {
        return api.searchCoins(query, currency);
    }

    public Single<CoinEntity> getCoin(int id, String currency) {
        return api.getCoin(id, currency);
    }

    public Single<CoinEntity> loadCoin(int id, String currency) {
        // Same request and result as getCoin.
        return getCoin(id, currency);
    }

    /** The market cap and 24h volume of all coins in the chosen currency, as the header shows them. */
    public Single<ListItem.Global> header() {
        // The currency is read when header() is called, not at subscription, so a later change of
        // currency needs a new call.
        String currency = preferences.currencyCode();
        String symbol = currenciesRepository.getCurrencySymbol(currency);
        return api.getGlobal(currency).map(global ->
                new ListItem.Global(compact(symbol, global.marketCap), compact(symbol, global.volume24h), false));
    }

    /** The markets that trade the coin, in the currency, in the server's order unless a field and order are given. */
    public Single<List<app.common.core.domain.model.coins.CoinExchange>> loadExchanges(int coinId, String currency, String sortField, String sortOrder) {
        return api.getCoinExchanges(coinId, currency, sortField, sortOrder);
    }

    /** Reports that the user opened a market's page. */
    public io.reactivex.Completable exchangeClicked(int exchangeId, int coinId, String userId) {
        return api.reportCoinExchangeClick(coinId, exchangeId, userId);
    }

    /** Nothing is kept between requests, so there is nothing to drop. */
    public void clear() {
    }

    /**
     * Divides by 1000 until the value is below 1000 or the unit is T, then prints two decimals
     * after the symbol: 1234567890 becomes 1.23B. Values of 1000T or more stay in T, so 2.5e15
     * gives 2500.00T.
     */
    private static String compact(String symbol, double value) {
        String[] units = {"", "K", "M", "B", "T"};
        int unit = 0;
        // Comparing the absolute value also shortens negatives, so -1500 gives -1.50K; rounding
        // happens only at format time, so 999999 gives 1000.00K.
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Locale.US keeps the decimal separator a point whatever the device's locale.
        return symbol + String.format(Locale.US, "%.2f", value) + units[unit];
    }
}
