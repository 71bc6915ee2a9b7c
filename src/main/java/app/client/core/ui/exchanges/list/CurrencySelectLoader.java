/*
 * Has the JVM shape of a suspend lambda on CoroutineScope but never suspends: it starts an Rx load
 * of the currencies on the IO scheduler and returns Unit at once. On the main thread the view gets
 * the list, the stored currency as the current one and a callback. Picking a currency stores it,
 * resets the exchanges repository and dispatches a load in that currency.
 */
package app.client.core.ui.exchanges.list;

import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter;

import app.client.core.presentation.exchanges.list.ExchangesAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the currencies and offers them; a chosen currency is stored and the list reloads in it.
 */
public final class CurrencySelectLoader implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ExchangesPresenter presenter;

    public CurrencySelectLoader(ExchangesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        presenter.currenciesRepository.getCurrencies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currencies -> presenter.getViewState().showCurrencySelector(currencies,
                        presenter.preferences.currency(), currency -> {
                            presenter.preferences.setCurrency(currency);
                            presenter.exchangesRepository.reset();
                            // Page 1 restarts paging for the newly chosen currency.
                            presenter.dispatch(new ExchangesAction.Load(currency, 1));
                            return Unit.INSTANCE;
                        }), error -> {
                });
        return Unit.INSTANCE;
    }
}
