package app.mobile.news.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;

import app.common.android.support.helpers.UiHelpers;

import io.reactivex.Single;

/** The currencies that prices and volumes can be shown in, and their signs. */
public class CurrenciesRepository {
    private final CryptoNewsApi api;

    public CurrenciesRepository(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<List<String>> getCurrencies() {
        return api.getCurrencies();
    }

    public String getCurrencySymbol(String currencyCode) {
        return UiHelpers.currencySign(currencyCode);
    }
}
