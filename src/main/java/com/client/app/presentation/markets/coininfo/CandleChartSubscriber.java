/*
 * Subscribe hook of a candle chart request: it turns chart loading on before any result arrives,
 * and CandleChartFinally turns it off.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** A candle chart request starts: the chart shows that it loads. */
public class CandleChartSubscriber<T extends Disposable> implements Consumer<T> {
    private final CoinInformationPresenter presenter;

    public CandleChartSubscriber(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(T disposable) {
        // The disposable is not kept, so this handler cannot cancel the request.
        presenter.getViewState().setChartLoading(true);
    }
}
