/*
 * Exercises the push message service built by Robolectric. message builds RemoteMessage bundles,
 * posted reads back the notification the service put up, and opened unwraps the intent inside its
 * content PendingIntent. The first tests check which screen a tap opens for each message type and
 * that incomplete or unknown messages post nothing. The last runs against the stub server and
 * checks token storage, registration and unregistration.
 */
package com.pribevik.cryptonews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CryptoNewsFirebaseMessagingServiceTest {
    /**
     * JUnit creates a fresh test instance per test, so each test gets its own service.
     */
    private final CryptoNewsFirebaseMessagingService service =
            Robolectric.buildService(CryptoNewsFirebaseMessagingService.class).create().get();

    /** A notification message as Firebase hands it over: marked by "gcm.n.e", its fields under "gcm.n.", the data as it is. */
    private static RemoteMessage message(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        if (title != null) {
            bundle.putString("gcm.n.title", title);
        }
        if (body != null) {
            bundle.putString("gcm.n.body", body);
        }
        // data must hold key, value pairs of even length, since data[i + 1] is read for every even
        // i.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing is posted under that id, which the last assertion of the second
        // test relies on.
        return shadowOf(manager).getNotification(322812);
    }

    private Intent opened() {
        // The saved intent of the shadow PendingIntent is the one a tap would start.
        return shadowOf(posted().contentIntent).getSavedIntent();
    }

    @Test
    public void articleMessageOpensTheArticle() {
        service.onMessageReceived(message("Bitcoin", "Above 50k", "type", "article", "articleId", "101"));

        assertEquals("Bitcoin", shadowOf(posted()).getContentTitle().toString());
        assertEquals("Above 50k", shadowOf(posted()).getContentText().toString());
        assertEquals("default_chanel", posted().getChannelId());
        assertEquals(ArticleActivity.class.getName(), opened().getComponent().getClassName());
        // The id arrives as the string "101" and must come out as the int extra 101.
        assertEquals(101, opened().getIntExtra("extra_article_id", 0));
        assertEquals(1, opened().getIntExtra("extra_from", 0));
    }

    @Test
    public void globalAndCoinMessagesOpenTheNotificationCentreAndIncompleteOnesPostNothing() {
        service.onMessageReceived(message("Update", "New feature", "type", "global", "notificationCenterId", "3"));
        assertEquals(NotificationsActivity.class.getName(), opened().getComponent().getClassName());
        assertEquals(3, opened().getIntExtra("notification_id", 0));

        service.onMessageReceived(message("BTC", "Alert", "type", "coin"));
        assertEquals(NotificationsActivity.class.getName(), opened().getComponent().getClassName());
        // A coin message has no centre id, so the extra must be -1, which the default 0 passed
        // here cannot fake.
        assertEquals(-1, opened().getIntExtra("notification_id", 0));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means a null afterwards proves that none of the three messages below
        // posted anything.
        manager.cancelAll();
        service.onMessageReceived(message("No body", null, "type", "article"));
        service.onMessageReceived(message(null, "No title", "type", "article"));
        service.onMessageReceived(message("Title", "Body", "type", "unknown"));
        assertNull(posted());
    }

    @Test
    public void newTokenIsStoredAndRegisteredThenUnregisteredWithNotificationsOff() {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
        try {
            Preferences preferences = App.getAppComponent().preferences();
            preferences.setLanguage("de");
            String deviceId = preferences.getDeviceId();

            service.onNewToken("token-1");
            assertEquals("token-1", preferences.getNotificationToken());
            // Registration runs in the background, so the test polls the stub server for the
            // record kept under the device id.
            Waits.until(() -> server.push.registration(deviceId) != null);
            JsonObject registration = server.push.registration(deviceId);
            assertEquals("token-1", registration.get("token").getAsString());
            assertEquals("de", registration.get("lang").getAsString());
            assertEquals("android", registration.get("platform").getAsString());
            assertEquals(-1, registration.get("minRank").getAsInt());

            // With notifications off, the new token is still stored, but the registration for the
            // device must disappear.
            preferences.setNotificationsEnabled(false);
            service.onNewToken("token-2");
            assertEquals("token-2", preferences.getNotificationToken());
            Waits.until(() -> server.push.registration(deviceId) == null);
        } finally {
            server.stop();
        }
    }
}
