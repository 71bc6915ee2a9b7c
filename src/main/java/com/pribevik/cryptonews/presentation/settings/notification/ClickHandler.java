/*
 * One click listener class for the notifications settings screen, with kind choosing the action.
 * Kind 0 goes back. Kinds 1 and 2 open a time picker for the start or end time, seeded by parsing
 * the time currently shown in the matching period view. The owner must be a
 * NotificationsSettingsActivity. The picked time is passed to a StartTimePickedCallback or an
 * EndTimePickedCallback built on the activity's presenter.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import android.view.View;
import android.widget.TextView;

import app.shared.core.ViewIds;
import app.client.core.presentation.settings.notification.EndTimePickedCallback;
import app.client.core.presentation.settings.notification.StartTimePickedCallback;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View it) {
        switch(this.kind) {
        case 0:
            ((NotificationsSettingsActivity) this.owner).onBackPressed();
            return;
        case 1: {
            NotificationsSettingsPresenter presenter = ((NotificationsSettingsActivity) this.owner).requirePresenter();
            TextView periodView = (TextView) ((NotificationsSettingsActivity) this.owner).findCachedView(ViewIds.startTimePeriod);
            String time = periodView.getText().toString();
            // The time is shown as "hour:minute"; missing or unparsable parts default to 0
            List parts = StringsKt.split(time, new String[]{":"}, false, 0);
            // Worked cases: "22:15" gives hour 22 and minute 15, "7" gives hour 7 and minute 0,
            // and "ab:cd" or an empty text gives 0 and 0. A part with spaces, such as " 15", fails
            // toIntOrNull and also becomes 0.
            String hourText = (String) CollectionsKt.getOrNull(parts, 0);
            Integer parsedHour;
            int hour;
            if (hourText != null && (parsedHour = StringsKt.toIntOrNull(hourText)) != null) {
                hour = parsedHour;
            } else {
                hour = 0;
            }
            int minute = 0;
            String minuteText = (String) CollectionsKt.getOrNull(parts, 1);
            if (minuteText != null) {
                Integer parsedMinute = StringsKt.toIntOrNull(minuteText);
                if (parsedMinute != null) {
                    minute = parsedMinute;
                }
            }
            // The picker is requested through the presenter's view state rather than directly. The
            // callback holds the presenter, so it can handle the chosen time.
            presenter.getViewState().showTimePicker(hour, minute, new StartTimePickedCallback(presenter));
            return;
        }
        case 2: {
            NotificationsSettingsPresenter presenter = ((NotificationsSettingsActivity) this.owner).requirePresenter();
            // Same parsing as kind 1, but it reads the end period view and hands the result to the
            // end-time callback.
            TextView periodView = (TextView) ((NotificationsSettingsActivity) this.owner).findCachedView(ViewIds.endTimePeriod);
            String time = periodView.getText().toString();
            List parts = StringsKt.split(time, new String[]{":"}, false, 0);
            String hourText = (String) CollectionsKt.getOrNull(parts, 0);
            Integer parsedHour;
            int hour;
            if (hourText != null && (parsedHour = StringsKt.toIntOrNull(hourText)) != null) {
                hour = parsedHour;
            } else {
                hour = 0;
            }
            int minute = 0;
            String minuteText = (String) CollectionsKt.getOrNull(parts, 1);
            if (minuteText != null) {
                Integer parsedMinute = StringsKt.toIntOrNull(minuteText);
                if (parsedMinute != null) {
                    minute = parsedMinute;
                }
            }
            presenter.getViewState().showTimePicker(hour, minute, new EndTimePickedCallback(presenter));
            return;
        }
        default:
            // Any other kind throws a NullPointerException.
            throw null;
        }
    }

    public ClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
