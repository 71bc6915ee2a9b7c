/*
 * Holds what both purchase presenters share: the repositories, a main-thread coroutine scope and a
 * disposable set, the last two ended in onDestroy. loadCoinPrice reads the portfolio coin on the
 * io scheduler, stores it in coin, then fetches that coin's server entity in the requested
 * currency.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase;

import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import moxy.MvpPresenter;

import timber.log.Timber;

/** The purchase form's presenter: the portfolio coin and its price from the server in a currency. */
public abstract class BasePurchasePresenter<V extends BasePurchaseView> extends MvpPresenter<V> {
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public final CurrenciesRepository currenciesRepository;
    public final CoinsRepository coinsRepository;
    public final PortfolioInteractor interactor;
    public final ActivityResourceProvider resources;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The portfolio coin, once loaded. */
    public PortfolioCoin coin;

    public BasePurchasePresenter(CurrenciesRepository currenciesRepository, CoinsRepository coinsRepository, PortfolioInteractor interactor, ActivityResourceProvider resources) {
        this.currenciesRepository = currenciesRepository;
        this.coinsRepository = coinsRepository;
        this.interactor = interactor;
        this.resources = resources;
    }

    /** Loads the portfolio coin and its price in the currency, without showing the price. */
    public void loadCoin(String portfolioCoinId, String currency) {
        loadCoinPrice(portfolioCoinId, currency, false);
    }

    /** Loads the portfolio coin, then its price in the currency from the server; the form shows it when showPrice. */
    public void loadCoinPrice(String portfolioCoinId, String currency, boolean showPrice) {
        disposables.add(Single.fromCallable(() -> interactor.getPortfolioCoin(portfolioCoinId))
                .flatMap(portfolioCoin -> {
                    // coin is set on the io thread before the price request, so it is kept even
                    // when that request fails. If reading the portfolio coin fails, coin keeps its
                    // earlier value.
                    coin = portfolioCoin;
                    return coinsRepository.getCoin(portfolioCoin.coinId, currency);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // With showPrice false the fetched price is dropped, which is how loadCoin
                    // loads only the coin.
                    if (showPrice) {
                        getViewState().setPrice(entity.price);
                    }
                }, Timber::e));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, chains still running stop without reaching the view, and any later add to
        // disposables is disposed at once.
        disposables.dispose();
        // Cancels the coroutines launched in scope.
        CoroutineScopeKt.cancel(scope, null);
    }
}
