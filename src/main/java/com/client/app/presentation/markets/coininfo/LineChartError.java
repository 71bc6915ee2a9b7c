/*
 * Failure handler of a line chart request: the failure becomes a one-time toast, and since no
 * chart command is sent, the kept chart stays.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

/** The line chart failed to load: a toast says why, the chart keeps what it drew. */
public class LineChartError implements Consumer<Throwable> {
    private final CoinInformationPresenter presenter;

    public LineChartError(CoinInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // Works the same as CandleChartError, so both chart modes report failures alike.
        presenter.getViewState().showErrorToast(ErrorType.of(throwable));
    }
}
