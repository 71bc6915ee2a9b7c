/*
 * Success handler of a line chart request: it sets the presenter's chartLoaded flag and passes the
 * points to the view with a currency label.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import java.util.List;

import common.shared.app.data.api.chart.PricePoint;
import io.reactivex.functions.Consumer;

/** The line chart's points arrived: the chart draws them. */
public class LineChartNext implements Consumer<List<PricePoint>> {
    private final CoinInformationPresenter presenter;

    public LineChartNext(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<PricePoint> points) {
        presenter.chartLoaded = true;
        // The label is the symbol the currencies repository gives for the preferences' currency
        // code at the moment the points arrive.
        presenter.getViewState().showLineChart(points, presenter.currenciesRepository.getCurrencySymbol(presenter.preferences.currencyCode()));
    }
}
