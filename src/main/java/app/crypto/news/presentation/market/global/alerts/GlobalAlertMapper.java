/*
 * Builds the list row for a global alert. The title is the coin symbol, and value turns each
 * threshold into text, either a percentage or an amount.
 */
package app.crypto.news.presentation.market.global.alerts;

import app.crypto.news.data.model.global.GlobalAlert;
import app.crypto.news.presentation.list.items.AlertItem;
import app.main.core.util.NumberFormatter;

/** The row of a global alert: the figure's name and its values, in billions of dollars for a price. */
public final class GlobalAlertMapper {
    public AlertItem map(GlobalAlert alert, boolean locked) {
        return new AlertItem(alert.getId(), alert.coin.symbol, value(alert, alert.valueAbove, alert.getPercentAbove()),
                value(alert, alert.valueBelow, alert.getPercentBelow()), alert.getEnabled(), locked);
    }

    /** "" when neither the value nor the change is set. */
    private static String value(GlobalAlert alert, double value, double percent) {
        // A nonzero percent takes precedence over the value and is shown with a % sign.
        if (percent != 0) {
            return NumberFormatter.format(percent, 0, false, 2) + "%";
        } else if (value == 0) {
            return "";
        }
        // Example: a price value of 2500000000 becomes "$", the formatted 2.5, then "B"; other
        // types show the number followed by %.
        return "price".equals(alert.coin.getType()) ? "$" + NumberFormatter.format(value / 1000000000, 2) + "B" : NumberFormatter.format(value, 0, false, 2) + "%";
    }
}
