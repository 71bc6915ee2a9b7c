/*
 * Fetches currency lists and rates from the API, stores rates through the database's currency DAO,
 * and reads them back. Symbols come from UiHelpers.currencySign. The database is set only by the
 * two-argument constructor, and both saveCurrencies and getRate read it.
 */
package app.mobile.news.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;

import app.common.android.support.helpers.UiHelpers;

import io.reactivex.Single;

/** The currencies that prices and volumes can be shown in, and their signs. */
public class CurrenciesRepository {
    private final CryptoNewsApi api;

    private com.pribevik.cryptonews.data.db.CryptoNewsDatabase database;

    public CurrenciesRepository(CryptoNewsApi api) {
        this.api = api;
    }

    /** With the database that keeps the currencies' rates. */
    public CurrenciesRepository(CryptoNewsApi api, com.pribevik.cryptonews.data.db.CryptoNewsDatabase database) {
        this(api);
        this.database = database;
    }

    /**
     * The currencies with the value of one unit in USD, from the server; stored as they arrive, so
     * that the portfolio computes with them (add coin fetches them before the first holding).
     */
    public Single<List<app.core.shared.data.entity.portfolio.Currency>> fetchCurrencies() {
        // doOnSuccess runs the save before subscribers get the list. An exception thrown while
        // inserting turns the Single into an error.
        return api.getCurrencyRates().doOnSuccess(this::saveCurrencies);
    }

    public void saveCurrencies(List<app.core.shared.data.entity.portfolio.Currency> currencies) {
        for (app.core.shared.data.entity.portfolio.Currency currency : currencies) {
            database.currencyDao().insert(currency);
        }
    }

    /** The value of one unit of the currency in USD, as last stored; 1 for one not stored yet. */
    public double getRate(String currency) {
        // Scans every stored row and returns the first whose name equals the code exactly, case
        // included. For example, "EUR" does not match a row named "eur", and the method then
        // returns 1.0.
        for (app.core.shared.data.entity.portfolio.Currency stored : database.currencyDao().getAll()) {
            if (stored.getName().equals(currency)) {
                return stored.getPriceUsd();
            }
        }
        return 1.0;
    }

    public String getSymbol(String currency) {
        // Same as getCurrencySymbol; neither method uses the API or the database.
        return getCurrencySymbol(currency);
    }

    public Single<List<String>> getCurrencies() {
        return api.getCurrencies();
    }

    public String getCurrencySymbol(String currencyCode) {
        return UiHelpers.currencySign(currencyCode);
    }
}
