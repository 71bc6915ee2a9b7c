/*
 * One listener class serves both switches of the offline screen, told apart by the type it is
 * built with. It reads and writes the preferences of the activity's presenter, and mode changes go
 * through OfflineActivity.applyOfflineMode.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import android.widget.CompoundButton;

import app.common.support.tools.StringResolver;
import app.main.core.model.OfflineMode;

/**
 * The offline screen's switches: type 0 turns offline mode on (manual) or off, type 1 is
 * "don't load images".
 */
public final class OfflineCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int type;
    private final OfflineActivity activity;

    public OfflineCheckListener(int type, OfflineActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        OfflinePresenter presenter = activity.presenter;
        // Any type other than 0 takes the images branch below.
        if (type == 0) {
            // showing the stored mode sets the switch too: only a change of on/off is applied
            if (isChecked != (presenter.preferences.getOfflineMode() != OfflineMode.OFF)) {
                OfflineActivity.applyOfflineMode(activity, isChecked ? OfflineMode.MODE_MANUAL : OfflineMode.OFF);
            }
        } else if (isChecked == presenter.preferences.isShowImages()) {
            presenter.preferences.setShowImages(!isChecked);
            StringResolver.logSetting(presenter, "no pictures", isChecked, presenter.analytics, "OfflineModeSettings");
        }
    }
}
