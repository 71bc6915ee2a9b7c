/*
 * Lists the repository's currency codes in a copy, with the default currency and the alert's own
 * currency added when they are absent.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The currency codes an alert can be set in: the default currency first when the list lacks it, and the alert's own. */
public final class LoadDefaultCurrency implements Callable<List<String>> {
    private final CoinAlertPresenter presenter;

    public LoadDefaultCurrency(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<String> call() {
        List<String> codes = new ArrayList<>(presenter.currenciesRepository.currencyCodes());
        // Each missing code goes to the front in turn, so with [USD, EUR], default RUB and alert
        // GBP the list becomes [GBP, RUB, USD, EUR]. A code that is both the default and the
        // alert's is added once.
        for (String code : new String[]{presenter.defaultCurrency, presenter.currency}) {
            if (!codes.contains(code)) {
                codes.add(0, code);
            }
        }
        return codes;
    }
}
