/*
 * Follows the same cache-then-backend path as the candle loader, but the key also holds value and
 * currency, so each combination is fetched and kept separately.
 */
package com.client.app.domain.interactor.chart;

import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;
import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;

import common.shared.app.data.api.chart.PricePoint;
import io.reactivex.Single;

/** A coin's line chart points from the server, kept in the cache once loaded. */
public class LoadCoinLineChartDataInteractor {
    private final CryptoNewsApi api;
    public final ChartDataCache cache;

    public LoadCoinLineChartDataInteractor(CryptoNewsApi api, ChartDataCache cache) {
        this.api = api;
        this.cache = cache;
    }

    @SuppressWarnings("unchecked")
    public Single<List<PricePoint>> load(int coinId, ChartPeriod period, ChartValue value, String currency) {
        String key = "line " + coinId + " " + period + " " + value + " " + currency;
        List<PricePoint> cached = (List<PricePoint>) cache.get(key);
        // The cache is checked when load is called, not on subscription; a hit returns Single.just
        // with no request, and an empty stored list still counts as a hit.
        if (cached != null) {
            return Single.just(cached);
        }
        return api.getCoinChart(coinId, period, value, currency).doOnSuccess(points -> cache.put(key, points));
    }
}
