package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import app.client.core.analytics.Analytics;
import app.client.core.data.interactors.CoinAlertsInteractor;
import app.client.core.data.repositories.CoinsRepository;
import app.client.core.data.repositories.CurrenciesRepository;
import app.client.core.data.repositories.Preferences;
import app.client.core.data.usecases.CoinSlugResolver;
import app.client.core.model.entities.CoinEntity;
import app.client.core.model.entities.alerts.CoinAlert;
import app.client.core.presentation.alerts.edit.CoinAlertView;
import app.client.core.presentation.alerts.edit.LoadDefaultCurrency;
import app.client.core.presentation.alerts.edit.MapCurrencies;
import app.client.core.presentation.alerts.edit.ShowCurrencies;
import app.client.core.presentation.alerts.edit.ShowCurrenciesError;
import app.client.core.presentation.alerts.mediator.CoinAlertsMediator;
import app.client.core.utils.FragmentExtensions;
import app.client.core.utils.NumberFormatter;
import e.i.b.d.b0.f;

import i0.v.t;

import k0.d.b0.e_2;
import k0.d.b0.g;
import k0.d.u;

import m0.s.c.i;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Holds the form's state and requests across view recreation. View commands go through the Moxy
 * view state.
 */
@InjectViewState
public final class CoinAlertPresenter extends MvpPresenter<CoinAlertView> {

    public final CoinsRepository coinsRepository;

    public final CoinAlertsInteractor coinAlertsInteractor;
    public final CurrenciesRepository currenciesRepository;
    public final CoinAlertsMediator coinAlertsMediator;
    public final Analytics analytics;
    public final CoinSlugResolver getCoinSlugById;
    public final int coinId;
    public final CoinAlert coinAlert;
    public final int mode;
    public final int source;
    public final k0.d.a0.b disposables;

    /**
     * saveAlert sets this before starting a create or update. While it is true, further saves are
     * ignored.
     */
    public boolean inProgress;
    public final String defaultCurrency;
    /**
     * The edited alert's own currency, else the user's selected currency. The currency spinner
     * replaces it.
     */
    public String currency;

    public CoinAlertPresenter(Preferences preferences, CoinAlertsInteractor coinAlertsInteractor, CoinsRepository coinsRepository, CurrenciesRepository currenciesRepository, CoinAlertsMediator coinAlertsMediator, Analytics analytics, CoinSlugResolver getCoinSlugById, int coinId, CoinAlert coinAlert, int mode, int source) {
        if(preferences == null) i.a("preferences");
        if(coinAlertsInteractor == null) i.a("coinAlertsInteractor");
        if(coinsRepository == null) i.a("coinsRepository");
        if(currenciesRepository == null) i.a("currenciesRepository");
        if(coinAlertsMediator == null) i.a("coinAlertsMediator");
        if(analytics == null) i.a("analytics");
        if(getCoinSlugById == null) i.a("getCoinSlugById");
        this.coinAlertsInteractor = coinAlertsInteractor;
        this.coinsRepository = coinsRepository;
        this.currenciesRepository = currenciesRepository;
        this.coinAlertsMediator = coinAlertsMediator;
        this.analytics = analytics;
        this.getCoinSlugById = getCoinSlugById;
        this.coinId = coinId;
        this.coinAlert = coinAlert;
        this.mode = mode;
        this.source = source;
        this.disposables = new k0.d.a0.b();
        this.defaultCurrency = t.e(preferences.getBaseCurrency());
        String alertCurrency;
        if(this.coinAlert != null) {
            CoinAlert alert = this.coinAlert;
            alertCurrency = alert.currency;
        } else {
            alertCurrency = null;
        }

        // Falls back to the selected currency when there is no alert or it has no currency.
        String currency = alertCurrency != null ? alertCurrency : preferences.getSelectedCurrency();
        this.currency = currency;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending requests from reaching a destroyed view.
        disposables.a();
    }

    /**
     * Loads the coin in the given currency and shows its price and symbol. In add mode it also
     * prefills both thresholds with that price.
     */
    public final void loadCoin(int coinId, final String currency) {
        getViewState().showProgress(true);
        k0.d.a0.b disposables = this.disposables;
        k0.d.a0.c disposable = coinsRepository.loadCoin(coinId, currency).c((new g() {
            @Override
            public Object a(Object o) {
                CoinEntity coin = (CoinEntity) o;
                if(coin == null) i.a("coin");
                String currencySymbol = currenciesRepository.getCurrencySymbol(currency);
                Double coinPrice = coin.price;
                // A missing price is treated as 0.
                double price = coinPrice != null ? coinPrice : 0.0D;
                // A zero price yields "", which hides the price label.
                String formattedPrice = price == 0 ? "" : FragmentExtensions.withSymbol(NumberFormatter.format$default(price, 8, false, 4), currencySymbol);
                return new m0.j<>(price, formattedPrice, currencySymbol);
            }
        })).b(k0.d.g0.a.c).a(k0.d.z.a.a.a()).a(new e_2() {
            @Override
            public void a(Object pair) {
                double value = ((Number) ((m0.j) pair).a).doubleValue();
                String formattedPrice = (String) ((m0.j) pair).b;
                String currencySymbol = (String) ((m0.j) pair).c;
                getViewState().showProgress(false);
                getViewState().showCurrentPrice(formattedPrice);
                getViewState().showCurrencySymbol(currencySymbol);
                // Only add mode prefills, so an edited alert keeps its stored thresholds.
                if(mode == 1) {
                    getViewState().showAboveValue(value);
                    getViewState().showBelowValue(value);
                }

            }
        }, new e_2() {
            @Override
            public void a(Object throwable) {
                Throwable error = (Throwable) throwable;
                // Progress is hidden before the error is shown.
                getViewState().showProgress(false);
                CoinAlertView viewState = getViewState();
                i.a(error, "throwable");
                viewState.showError(t.a(error));
            }
        });
        i.a(disposable, "coinsRepository.loadCoin\u2026ype())\n                })");
        f.a(disposables, disposable);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        k0.d.a0.b disposables = this.disposables;
        k0.d.a0.c disposable = u.a(new LoadDefaultCurrency(this)).c(new MapCurrencies<>(this)).b(k0.d.g0.a.c).a(k0.d.z.a.a.a()).a(new ShowCurrencies(this), new ShowCurrenciesError(this));
        i.a(disposable, "Single.fromCallable { cu\u2026ype())\n                })");
        f.a(disposables, disposable);
        // Uses currency as set by the constructor.
        loadCoin(coinId, currency);
    }
}
