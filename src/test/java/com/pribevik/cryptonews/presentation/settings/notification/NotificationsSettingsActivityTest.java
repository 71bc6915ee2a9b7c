/*
 * Checks the notification settings screen end to end. The do-not-disturb group appears only once
 * its switch is on, and a time chosen in the picker is both shown and stored in Preferences.
 * Leaving the screen pushes the settings to the StubServer. A second visit turns notifications
 * off, which disables the do-not-disturb switch and, on leaving, empties the server's stored
 * settings while the local flag stays set. Sending happens as the activity goes away, so the test
 * drives the lifecycle through its ActivityController and polls the server with Waits.until.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.settings.SettingsFragmentTest;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        App.getAppComponent().preferences().setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void doNotDisturbTimeIsPickedStoredAndSentOnLeavingAndDeletedWhenNotificationsGoOff() {
        SettingsFragmentTest.openSettings().findViewById(R.id.notificationsRow).performClick();
        Intent intent = SettingsFragmentTest.started();
        ActivityController<NotificationsSettingsActivity> controller = Robolectric.buildActivity(NotificationsSettingsActivity.class, intent).setup();
        NotificationsSettingsActivity activity = controller.get();
        View group = activity.findViewById(R.id.doNotDisturbGroup);
        assertEquals(View.GONE, group.getVisibility());
        activity.findViewById(R.id.doNotDisturbSwitch).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());

        activity.findViewById(R.id.startTime).performClick();
        // getLatestDialog returns the dialog the start-time click just showed; the cast fails if
        // that click opened anything other than a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted from the picker's callback has run before the
        // label and the preference are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:30", activity.<TextView>findViewById(R.id.startTimePeriod).getText().toString());
        assertEquals(22, App.getAppComponent().preferences().getStartHour());

        // Pausing, stopping and destroying the activity is what sends the settings, and the upload
        // is asynchronous, so the test polls until the server holds the entry it reads next.
        controller.pause().stop().destroy();
        Waits.until(() -> server.notificationSettings().containsKey(""));
        // 22:30 was picked: the hour went to Preferences as 22, and the minute reaches the server
        // as startMinute 30.
        assertEquals(30, server.notificationSettings().get("").get("startMinute").getAsInt());

        // with notifications off, leaving deletes this device's settings on the server
        controller = Robolectric.buildActivity(NotificationsSettingsActivity.class, intent).setup();
        // The same intent is reused so the second visit starts exactly as the first did.
        controller.get().findViewById(R.id.notificationsSwitch).performClick();
        assertFalse(controller.get().findViewById(R.id.doNotDisturbSwitch).isEnabled());
        controller.pause().stop().destroy();
        Waits.until(() -> server.notificationSettings().isEmpty());
        // Turning notifications off leaves the local do-not-disturb flag as it was; only the
        // server's copy is removed.
        assertTrue(App.getAppComponent().preferences().isDoNotDisturbEnabled());
    }
}
