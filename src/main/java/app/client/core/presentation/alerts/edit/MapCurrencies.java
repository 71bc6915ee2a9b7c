/*
 * Turns currency codes into CurrencyItems by their text and finds the alert's currency among them
 * for preselection.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import java.util.ArrayList;
import java.util.List;

import app.client.core.presentation.currencies.items.CurrencyItem;
import io.reactivex.functions.Function;
import kotlin.Pair;

/** The currency codes as spinner items, with the place of the alert's currency. */
public final class MapCurrencies<T> implements Function<List<T>, Pair<List<CurrencyItem>, Integer>> {
    private final CoinAlertPresenter presenter;

    public MapCurrencies(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Pair<List<CurrencyItem>, Integer> apply(List<T> codes) {
        List<CurrencyItem> items = new ArrayList<>(codes.size());
        // Stays 0 when the alert's currency is absent, so the first item is selected; with
        // duplicates the last match wins.
        int selected = 0;
        for (T code : codes) {
            if (String.valueOf(code).equals(presenter.currency)) {
                // Taken before the add, items.size() is this code's index: in [GBP, RUB, USD] with
                // currency USD it becomes 2.
                selected = items.size();
            }
            items.add(new CurrencyItem(String.valueOf(code)));
        }
        return new Pair<>(items, selected);
    }
}
