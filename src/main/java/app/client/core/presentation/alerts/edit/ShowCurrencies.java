/*
 * Success handler for the currency list: it passes the items and the selected index, paired as
 * MapCurrencies builds them, to the view state, which keeps the list for views that attach later.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import java.util.List;

import app.client.core.presentation.currencies.items.CurrencyItem;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

public final class ShowCurrencies implements Consumer<Pair<List<CurrencyItem>, Integer>> {
    private final CoinAlertPresenter presenter;

    public ShowCurrencies(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Pair<List<CurrencyItem>, Integer> currencies) {
        presenter.getViewState().showCurrencies(currencies.getFirst(), currencies.getSecond());
    }
}
