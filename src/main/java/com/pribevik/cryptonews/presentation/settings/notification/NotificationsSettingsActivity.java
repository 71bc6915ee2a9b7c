/*
 * Screen for editing notification settings. onCreate reads the notifications and do-not-disturb
 * flags from preferences and applies them to the two switches. It wires listeners that save
 * changes through the presenter's preferences and update dependent controls via the presenter's
 * view state. It also attaches ClickHandlers to the back button and the start and end time rows.
 * The NotificationsView methods apply those view-state commands, and every view lookup goes
 * through an id-keyed cache.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import com.cryptonews.R;

import app.shared.core.ViewIds;
import app.news.core.base.BaseActivity2;
import app.client.core.domain.repository.Preferences;
import app.client.core.presentation.settings.notification.NotificationsView;
import app.common.android.support.helpers.ActivityInjector;

import java.util.HashMap;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import moxy.presenter.InjectPresenter;

public final class NotificationsSettingsActivity extends BaseActivity2 implements NotificationsView {
    @InjectPresenter
    public NotificationsSettingsPresenter presenter;

    public Provider<NotificationsSettingsPresenter> presenterProvider;
    public Preferences preferences;

    /**
     * Cache of views keyed by resource id, created lazily on the first lookup.
     */
    public HashMap viewCache;

    public final NotificationsSettingsPresenter requirePresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must run before super.onCreate so that presenterProvider, which the presenter
        // binder reads, and preferences are set before anything uses them.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notifications_settings);
        Toolbar toolbar = (Toolbar) this.findCachedView(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(0, this));
        boolean isNotificationsEnabled = this.preferences.isNotificationsEnabled();
        boolean isDoNotDisturbEnabled = this.preferences.isDoNotDisturbEnabled();
        SwitchCompat notificationsSwitch = (SwitchCompat) this.findCachedView(ViewIds.notificationsSwitch);
        notificationsSwitch.setChecked(isNotificationsEnabled);
        // Turning notifications off disables the do-not-disturb switch. Group visibility follows
        // only while do-not-disturb is stored as on. For example, with both flags on, switching
        // notifications off hides the group, and switching them back on shows it again.
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationsSettingsPresenter presenter = NotificationsSettingsActivity.this.requirePresenter();
                presenter.preferences.setNotificationsEnabled(isChecked);
                presenter.getViewState().setDoNotDisturbEnabled(isChecked);
                if (presenter.preferences.isDoNotDisturbEnabled()) {
                    presenter.getViewState().setDoNotDisturbGroupVisible(isChecked);
                }

            }
        });
        // Initial states mirror the listeners: the do-not-disturb switch is enabled only when
        // notifications are on.
        this.setDoNotDisturbEnabled(isNotificationsEnabled);
        SwitchCompat doNotDisturbSwitch = (SwitchCompat) this.findCachedView(ViewIds.doNotDisturbSwitch);
        doNotDisturbSwitch.setChecked(isDoNotDisturbEnabled);
        doNotDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationsSettingsPresenter presenter = NotificationsSettingsActivity.this.requirePresenter();
                presenter.preferences.setDoNotDisturbEnabled(isChecked);
                presenter.getViewState().setDoNotDisturbGroupVisible(isChecked);
            }
        });
        // The group is shown only when both flags are on. With notifications off and
        // do-not-disturb on, it stays hidden.
        this.setDoNotDisturbGroupVisible(isNotificationsEnabled && isDoNotDisturbEnabled);
        ((TextView) this.findCachedView(ViewIds.startTime)).setOnClickListener(new ClickHandler(1, this));
        TextView startTimePeriod = (TextView) this.findCachedView(ViewIds.startTimePeriod);
        // The stored texts shown here are what ClickHandler later parses, as "hour:minute", to
        // seed the picker.
        startTimePeriod.setText(this.preferences.getStartTimeText());
        ((TextView) this.findCachedView(ViewIds.endTime)).setOnClickListener(new ClickHandler(2, this));
        TextView endTimePeriod = (TextView) this.findCachedView(ViewIds.endTimePeriod);
        endTimePeriod.setText(this.preferences.getEndTimeText());
    }

    @Override
    public void showTimePicker(int hour, int minute, Function2<? super Integer, ? super Integer, Unit> onClick) {
        // The final true argument selects 24-hour mode, so the hour passed back is in the range 0
        // to 23.
        new TimePickerDialog(this, new TimePickedListener(onClick), hour, minute, true).show();
    }

    @Override
    public void setDoNotDisturbGroupVisible(boolean isVisible) {
        Group group = (Group) this.findCachedView(ViewIds.doNotDisturbGroup);
        // GONE rather than INVISIBLE, so a hidden group also gives up its layout space.
        group.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStartTimePeriod(String period) {
        TextView periodView = (TextView) this.findCachedView(ViewIds.startTimePeriod);
        periodView.setText(period);
    }

    @Override
    public void showEndTimePeriod(String period) {
        TextView periodView = (TextView) this.findCachedView(ViewIds.endTimePeriod);
        periodView.setText(period);
    }

    @Override
    public void setDoNotDisturbEnabled(boolean isEnabled) {
        CompoundButton doNotDisturbSwitch = (SwitchCompat) this.findCachedView(ViewIds.doNotDisturbSwitch);
        doNotDisturbSwitch.setEnabled(isEnabled);
    }

    /**
     * Returns a view by id, using findViewById only on a cache miss. A null result is stored too,
     * but the next lookup treats it as a miss and searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
