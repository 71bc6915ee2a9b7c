/*
 * Looks up the above and below labels once, when built, so each alert row can take them as plain
 * strings.
 */
package app.shared.core.ui.market.alerts;

import android.content.Context;

import com.cryptonews.R;

/** The labels of an alert row's two thresholds. */
public class AlertMapper {
    public final String aboveLabel;
    public final String belowLabel;

    public AlertMapper(Context context) {
        aboveLabel = context.getString(R.string.alert_above);
        belowLabel = context.getString(R.string.alert_below);
    }
}
