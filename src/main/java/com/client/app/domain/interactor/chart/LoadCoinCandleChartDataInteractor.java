/*
 * Serves a coin's candle points from the shared ChartDataCache when they are present, and
 * otherwise from the backend, storing the list once the request succeeds.
 */
package com.client.app.domain.interactor.chart;

import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;

import common.shared.app.data.api.chart.CandlePoint;
import io.reactivex.Single;

/** A coin's candles in USD from the server, kept in the cache once loaded. */
public class LoadCoinCandleChartDataInteractor {
    private final CryptoNewsApi api;
    private final ChartDataCache cache;

    public LoadCoinCandleChartDataInteractor(CryptoNewsApi api, ChartDataCache cache) {
        this.api = api;
        this.cache = cache;
    }

    @SuppressWarnings("unchecked")
    public Single<List<CandlePoint>> load(int coinId, ChartPeriod period) {
        // E.g. coin 42 with PERIOD_7D gives "candle 42 PERIOD_7D"; the prefix keeps candle lists
        // apart from line lists in the shared map, so the cast below holds.
        String key = "candle " + coinId + " " + period;
        List<CandlePoint> cached = (List<CandlePoint>) cache.get(key);
        if (cached != null) {
            return Single.just(cached);
        }
        // Only a success is stored; a failed request leaves no entry, so the next load asks again.
        return api.getCoinCandles(coinId, period).doOnSuccess(points -> cache.put(key, points));
    }
}
