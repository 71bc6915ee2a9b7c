/*
 * Final action of a line chart request: it turns chart loading off, replacing the true that
 * LineChartSubscriber kept under the same tag.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import io.reactivex.functions.Action;

/** A line chart request ends, loaded, failed or dropped: the loading look goes. */
public class LineChartFinally implements Action {
    private final CoinInformationPresenter presenter;

    public LineChartFinally(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getViewState().setChartLoading(false);
    }
}
