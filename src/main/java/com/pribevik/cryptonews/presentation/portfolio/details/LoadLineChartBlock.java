/*
 * Used as a coroutine block, it starts an RxJava load of the coin's price line for its period and
 * returns at once, leaving the subscription in the presenter's disposables. Loading shows from
 * subscribe until doFinally, and errors are only logged.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import com.pribevik.cryptonews.data.ChartPeriod;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

/** The block that loads the coin's line for the period, in the stored value and currency, and draws it. */
final class LoadLineChartBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PortfolioCoinDetailsPresenter presenter;
    private final ChartPeriod period;

    LoadLineChartBlock(PortfolioCoinDetailsPresenter presenter, ChartPeriod period, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
        this.period = period;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The currency code and chart value are read once, when the block runs, so a later change
        // to either needs a new block. The symbol passed to the view is looked up for this same
        // code, so the labels match the loaded points.
        String currency = presenter.preferences.currencyCode();
        presenter.disposables.add(presenter.loadCoinLineChartDataInteractor.load(presenter.coinId, period, presenter.preferences.getChartValue(), currency)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> presenter.getViewState().setChartLoading(true))
                .doFinally(() -> presenter.getViewState().setChartLoading(false))
                .subscribe(points -> presenter.getViewState().showLineChart(points, presenter.currenciesRepository.getCurrencySymbol(currency)), Timber::e));
        return Unit.INSTANCE;
    }
}
