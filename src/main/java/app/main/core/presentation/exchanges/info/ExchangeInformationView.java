/*
 * The commands the information presenter sends: show the exchange with a currency symbol, or open
 * a link.
 */
package app.main.core.presentation.exchanges.info;

import app.main.core.domain.model.exchange.Exchange;

import moxy.MvpView;

/** The exchange's information tab. */
public interface ExchangeInformationView extends MvpView {
    void showExchange(Exchange exchange, String currencySymbol);

    void openUrl(String url);
}
