/*
 * Used as a coroutine block, it starts an RxJava load of the presenter's coin candles for its
 * period and returns at once. The subscription lives in the presenter's disposables, not in the
 * coroutine. The work runs on the io scheduler, and results reach the view on the main thread.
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

/** The block that loads the coin's candles for the period (24h for 1h) and draws them. */
final class LoadCandleChartBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PortfolioCoinDetailsPresenter presenter;
    private final ChartPeriod period;

    LoadCandleChartBlock(PortfolioCoinDetailsPresenter presenter, ChartPeriod period, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
        this.period = period;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Loading is switched on at subscribe and off by doFinally. doFinally runs after success,
        // error or disposal, so the loading state is cleared in every case. Errors are only
        // logged.
        presenter.disposables.add(presenter.loadCoinCandleChartDataInteractor.load(presenter.coinId, period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> presenter.getViewState().setChartLoading(true))
                .doFinally(() -> presenter.getViewState().setChartLoading(false))
                .subscribe(points -> presenter.getViewState().showCandleChart(points), Timber::e));
        return Unit.INSTANCE;
    }
}
