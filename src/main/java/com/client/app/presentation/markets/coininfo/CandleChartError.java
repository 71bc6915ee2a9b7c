/*
 * Failure handler of a candle chart request: the failure becomes a one-time toast, and since no
 * chart command is sent, the kept chart stays.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

/** The candle chart failed to load: a toast says why, the chart keeps what it drew. */
public class CandleChartError implements Consumer<Throwable> {
    private final CoinInformationPresenter presenter;

    public CandleChartError(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // showErrorToast runs once, so a view that attaches later shows no stale toast.
        presenter.getViewState().showErrorToast(ErrorType.of(throwable));
    }
}
