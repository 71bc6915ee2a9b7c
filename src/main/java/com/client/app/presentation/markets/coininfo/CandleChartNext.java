/*
 * Success handler of a candle chart request: it sets the presenter's chartLoaded flag and passes
 * the points to the view.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import java.util.List;

import common.shared.app.data.api.chart.CandlePoint;
import io.reactivex.functions.Consumer;

/** The candle chart's points arrived: the chart draws them. */
public class CandleChartNext implements Consumer<List<CandlePoint>> {
    private final CoinInformationPresenter presenter;

    public CandleChartNext(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<CandlePoint> points) {
        presenter.chartLoaded = true;
        // Stored under the "chart" tag, so it replaces any kept line chart, and a later view
        // redraws only these candles.
        presenter.getViewState().showCandleChart(points);
    }
}
