/*
 * Maps a switch's checked flag to a ViewMode and hands it to the given action, together with the
 * activity's settings repository; the action decides which list's mode is written.
 */
package com.pribevik.cryptonews.presentation.settings.design;

import android.widget.CompoundButton;

import app.news.core.model.ViewMode;

/**
 * Stores a list's view mode when its switch changes: checked is the extended (LARGE) list.
 */
public final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DesignActivity activity;
    private final DesignActivity.ModeChangeAction action;

    public ModeSwitchListener(DesignActivity activity, DesignActivity.ModeChangeAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // An unchecked switch gives SHORT. The repository is fetched from the activity on every
        // change, not kept.
        action.invoke(activity.getSettingsRepository(), isChecked ? ViewMode.LARGE : ViewMode.SHORT);
    }
}
