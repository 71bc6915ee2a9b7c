/*
 * Holds the state and background work behind the coin alert screen. The constructor fixes the
 * starting currency. When a view first attaches, it loads the currency list and the coin's current
 * price. loadCoin turns a coin into its price, formatted text and currency symbol, then sends them
 * to the view, prefilling both fields in add mode. Every subscription, including those that
 * CoinAlertActivity.saveAlert starts with this class's interactor and inProgress flag, goes into
 * disposables, which onDestroy cancels.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.domain.interactor.CoinAlertsInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.core.main.data.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.core.main.model.coins.CoinEntity;
import app.shared.core.data.model.alerts.CoinAlert;
import app.client.core.presentation.alerts.edit.CoinAlertView;
import app.client.core.presentation.alerts.edit.LoadDefaultCurrency;
import app.client.core.presentation.alerts.edit.MapCurrencies;
import app.client.core.presentation.alerts.edit.ShowCurrencies;
import app.client.core.presentation.alerts.edit.ShowCurrenciesError;
import app.core.main.presentation.market.alerts.CoinAlertsMediator;
import app.main.core.util.FragmentExtensions;
import app.main.core.util.NumberFormatter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class CoinAlertPresenter extends MvpPresenter<CoinAlertView> {

    public final CoinsRepository coinsRepository;

    public final CoinAlertsInteractor coinAlertsInteractor;
    public final CurrenciesRepository currenciesRepository;
    public final CoinAlertsMediator coinAlertsMediator;
    public final Analytics analytics;
    public final CoinSlugResolver getCoinSlugById;
    public final int coinId;
    /**
     * This is null when an alert is being added. saveAlert in edit mode requires it to be set.
     */
    public final CoinAlert coinAlert;
    public final int mode;
    public final int source;
    public final CompositeDisposable disposables;

    /**
     * saveAlert reads and sets this flag to block a second request while one is running.
     */
    public boolean inProgress;
    /**
     * The base currency, read once from preferences at construction.
     */
    public final String defaultCurrency;
    /**
     * The currency for the price shown. The currency spinner replaces it before calling loadCoin.
     */
    public String currency;

    public CoinAlertPresenter(Preferences preferences, CoinAlertsInteractor coinAlertsInteractor, CoinsRepository coinsRepository, CurrenciesRepository currenciesRepository, CoinAlertsMediator coinAlertsMediator, Analytics analytics, CoinSlugResolver getCoinSlugById, int coinId, CoinAlert coinAlert, int mode, int source) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(coinAlertsInteractor, "coinAlertsInteractor");
        Intrinsics.checkNotNullParameter(coinsRepository, "coinsRepository");
        Intrinsics.checkNotNullParameter(currenciesRepository, "currenciesRepository");
        Intrinsics.checkNotNullParameter(coinAlertsMediator, "coinAlertsMediator");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(getCoinSlugById, "getCoinSlugById");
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
        this.disposables = new CompositeDisposable();
        this.defaultCurrency = preferences.getBaseCurrency();
        String alertCurrency;
        if(this.coinAlert != null) {
            CoinAlert alert = this.coinAlert;
            alertCurrency = alert.currencyId;
        } else {
            alertCurrency = null;
        }

        // An alert's own currency takes priority. For example, an alert with currencyId "EUR"
        // starts on EUR, and with no alert the preferences' selected currency is used.
        String currency = alertCurrency != null ? alertCurrency : preferences.getSelectedCurrency();
        this.currency = currency;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending loads and saves. After this, any disposable added to the
        // composite is disposed immediately.
        disposables.dispose();
    }

    public final void loadCoin(int coinId, final String currency) {
        getViewState().showProgress(true);
        CompositeDisposable disposables = this.disposables;
        Disposable disposable = coinsRepository.loadCoin(coinId, currency).map((new Function() {
            @Override
            public Object apply(Object o) {
                CoinEntity coin = (CoinEntity) o;
                Intrinsics.checkNotNullParameter(coin, "coin");
                String currencySymbol = currenciesRepository.getCurrencySymbol(currency);
                // A missing price counts as 0.0.
                Double coinPrice = coin.price;
                double price = coinPrice != null ? coinPrice : 0.0D;
                // A zero price becomes an empty string, which hides the current-price row. Any
                // other price is formatted and combined with the currency symbol.
                String formattedPrice = price == 0 ? "" : FragmentExtensions.formatWithSymbol(NumberFormatter.format(price, 8, false, 4), currencySymbol);
                // The Triple carries the raw price, the formatted text and the symbol from the io
                // thread to the main-thread consumer.
                return new Triple<>(price, formattedPrice, currencySymbol);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object loaded) {
                double value = ((Number) ((Triple) loaded).getFirst()).doubleValue();
                String formattedPrice = (String) ((Triple) loaded).getSecond();
                String currencySymbol = (String) ((Triple) loaded).getThird();
                getViewState().showProgress(false);
                getViewState().showCurrentPrice(formattedPrice);
                getViewState().showCurrencySymbol(currencySymbol);
                // Only add mode prefills both fields with the current price, so an alert being
                // edited keeps its own values.
                if(mode == 1) {
                    getViewState().showAboveValue(value);
                    getViewState().showBelowValue(value);
                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) {
                Throwable error = (Throwable) throwable;
                getViewState().showProgress(false);
                CoinAlertView viewState = getViewState();
                Intrinsics.checkNotNullExpressionValue(error, "throwable");
                // The error is mapped to an ErrorType. The view shows a message for only two of
                // its positions.
                viewState.showError(ErrorType.of(error));
            }
        });
        Intrinsics.checkNotNullExpressionValue(disposable, "coinsRepository.loadCoin\u2026ype())\n                })");
        disposables.add(disposable);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        CompositeDisposable disposables = this.disposables;
        // The currency list is loaded and mapped on the io scheduler, and the result or error is
        // delivered on the main thread to ShowCurrencies or ShowCurrenciesError.
        Disposable disposable = Single.fromCallable(new LoadDefaultCurrency(this)).map(new MapCurrencies<>(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowCurrencies(this), new ShowCurrenciesError(this));
        Intrinsics.checkNotNullExpressionValue(disposable, "Single.fromCallable { cu\u2026ype())\n                })");
        disposables.add(disposable);
        // The price loads alongside the currency list, using the currency chosen in the
        // constructor.
        loadCoin(coinId, currency);
    }
}
