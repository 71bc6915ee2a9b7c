/*
 * Turns Exchange models into ExchangeItem rows, keeping input order; an empty list gives an empty
 * list. The volume comes from the period stored in Preferences and is formatted by
 * NumberFormatter, then FragmentExtensions.formatWithSymbol adds the currency symbol.
 */
package app.shared.core.presentation.exchanges.list;

import java.util.ArrayList;
import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.main.core.util.FragmentExtensions;
import app.main.core.util.NumberFormatter;
import app.shared.core.domain.DisplayFormat;
import app.shared.core.presentation.items.ListItem;

/** Exchange rows: name, logo and the volume of the stored period with the currency's sign. */
public class ExchangeMapper {
    private final Preferences preferences;

    public ExchangeMapper(Preferences preferences) {
        this.preferences = preferences;
    }

    public List<ListItem.ExchangeItem> mapExchanges(List<Exchange> exchanges, DisplayFormat displayFormat, String currencySymbol) {
        List<ListItem.ExchangeItem> items = new ArrayList<>();
        for (Exchange exchange : exchanges) {
            // The period is read inside the loop, so each row uses the period stored at the moment
            // that row is mapped.
            ExchangePeriod period = preferences.getPeriod();
            // 24H and 7D pick their own volume; any other period, including a null one, falls back
            // to volume30d.
            double volume = period == ExchangePeriod.PERIOD_24H ? exchange.volume24h
                    : period == ExchangePeriod.PERIOD_7D ? exchange.volume7d : exchange.volume30d;
            String amount = NumberFormatter.format(volume, 0, displayFormat == DisplayFormat.SHORT, 2);
            items.add(new ListItem.ExchangeItem(exchange.id, exchange.name, exchange.logoUrl,
                    FragmentExtensions.formatWithSymbol(amount, currencySymbol)));
        }
        return items;
    }
}
