/*
 * Turns a tapped radio's id into an offline mode. It checks that radio in OfflineActivity, then
 * applies the mode the radio stands for.
 */
package app.news.client.ui.settings.offline;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.settings.offline.OfflineActivity;

import app.main.core.model.OfflineMode;

/**
 * A tapped mode radio: checks it and applies its mode (auto every 24 hours, or manual).
 */
public final class ActivityModeListener {
    private final OfflineActivity activity;

    public ActivityModeListener(OfflineActivity activity) {
        this.activity = activity;
    }

    public void onModeSelected(int radioId) {
        OfflineActivity.selectRadio(activity, radioId);
        // Only R.id.auto gives the automatic mode. Any other id applies the manual mode, even one
        // that is not a mode radio.
        OfflineActivity.applyOfflineMode(activity, radioId == R.id.auto ? OfflineMode.MODE_24H_AUTO : OfflineMode.MODE_MANUAL);
    }
}
