/*
 * Loads the data for one exchange and drives its information view. When the first view attaches,
 * it runs ExchangeInformationCallable on an io thread, sends the result to LoadSuccessAction on
 * the main thread, and sends errors to LoadErrorAction. The subscription goes into disposables,
 * which onDestroy clears. The fragment's click and page callbacks read these public fields
 * directly to open the URL, report clicks and log analytics.
 */
package com.pribevik.cryptonews.presentation.exchanges.info;

import com.pribevik.cryptonews.analytics.Analytics;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.main.core.data.repository.ExchangesRepository;
import app.client.core.domain.repository.Preferences;
import app.main.core.domain.model.exchange.Exchange;
import app.main.core.presentation.exchanges.info.ExchangeInformationCallable;
import app.main.core.presentation.exchanges.info.ExchangeInformationView;
import app.main.core.presentation.exchanges.info.LoadErrorAction;
import app.main.core.presentation.exchanges.info.LoadSuccessAction;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class ExchangeInformationPresenter extends MvpPresenter<ExchangeInformationView> {
    public final Analytics analytics;
    public final Exchange exchange;
    public final ExchangesRepository exchangesRepository;
    public final Preferences preferences;
    /**
     * Holds the load subscription and any click-report subscriptions added by the fragment's click
     * listener.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CurrenciesRepository currenciesRepository;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending subscriptions, so no result is delivered after the presenter is
        // destroyed.
        this.disposables.clear();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Moxy calls onFirstViewAttach once per presenter, so the load is not repeated when a view
        // is recreated and attached again.
        Disposable disposable = Single.fromCallable(new ExchangeInformationCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadSuccessAction(this), LoadErrorAction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "Single.fromCallable {\n  \u2026 }, {\n\n                })");
        ActivityInjector.addTo(this.disposables, disposable);
    }

    /**
     * Throws if any of the five arguments is null; exchange is the exchange this screen shows.
     */
    public ExchangeInformationPresenter(Preferences preferences, ExchangesRepository exchangesRepository, CurrenciesRepository currenciesRepository, Analytics analytics, Exchange exchange) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(exchangesRepository, "exchangesRepository");
        Intrinsics.checkParameterIsNotNull(currenciesRepository, "currenciesRepository");
        Intrinsics.checkParameterIsNotNull(analytics, "analytics");
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        this.preferences = preferences;
        this.exchangesRepository = exchangesRepository;
        this.currenciesRepository = currenciesRepository;
        this.analytics = analytics;
        this.exchange = exchange;
    }
}
