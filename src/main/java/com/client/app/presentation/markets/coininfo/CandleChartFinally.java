/*
 * Final action of a candle chart request: it turns chart loading off, replacing the true that
 * CandleChartSubscriber kept under the same tag.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import io.reactivex.functions.Action;

/** A candle chart request ends, loaded, failed or dropped: the loading look goes. */
public class CandleChartFinally implements Action {
    private final CoinInformationPresenter presenter;

    public CandleChartFinally(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getViewState().setChartLoading(false);
    }
}
