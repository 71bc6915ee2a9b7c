/*
 * Turns each call on the information view into a named command handed to apply; its strategy
 * decides whether a view that attaches later gets it again.
 */
package app.main.core.presentation.exchanges.info;

import app.client.core.ui.CommandViewState;
import app.main.core.domain.model.exchange.Exchange;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the shown exchange for views that attach later; a link opens once. */
public class ExchangeInformationViewState extends CommandViewState<ExchangeInformationView> implements ExchangeInformationView {
    @Override
    public void showExchange(Exchange exchange, String currencySymbol) {
        apply(new Command<>("showExchange", AddToEndSingleStrategy.class, view -> view.showExchange(exchange, currencySymbol)));
    }

    @Override
    public void openUrl(String url) {
        // Under OneExecutionStateStrategy the link is not replayed when a view reattaches, so a
        // recreated screen does not open the page a second time.
        apply(new Command<>("openUrl", OneExecutionStateStrategy.class, view -> view.openUrl(url)));
    }
}
