/*
 * Opens the notifications activity against the stub server as user u7 and checks how it lists,
 * highlights, marks read, pages and recovers from a network error. open builds the activity from
 * the intent that the activity's companion creates for a notification id, and runs it to the
 * resumed state. readOnServer asks the presenter's repository for notifications and reports the
 * read flag of one of them. It returns false when that notification is absent, so waits built on
 * it simply keep polling.
 */
package com.pribevik.cryptonews.presentation.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shared.core.model.notifications.NotificationItem;
import app.shared.core.model.notifications.NotificationsResponse;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // Set before any activity opens. The direct repository calls below pass the same u7, so
        // they see this user's notifications.
        App.getAppComponent().preferences().setUserId("u7");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private NotificationsActivity open(int notificationId) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.companion.createIntent(context, notificationId)).setup().get();
    }

    private static RecyclerView list(NotificationsActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void openedWithIdShowsTheListAndHighlightsThatNotification() {
        NotificationsActivity activity = open(3);
        // At least ten rows means the first page has arrived. Rows are then read by child index,
        // which matches adapter positions only while the list is at its top.
        Waits.until(() -> list(activity).getAdapter().getItemCount() >= 10);

        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
        // Notification 3 is the third row, so child 2 must be the highlighted one while child 0
        // stays unselected.
        TextView title = list(activity).getChildAt(2).findViewById(R.id.titleTextView);
        assertEquals("New feature: alerts", title.getText().toString());
        assertTrue(list(activity).getChildAt(2).isSelected());
        assertFalse(list(activity).getChildAt(0).isSelected());
        assertTrue(((TextView) activity.findViewById(R.id.unreadCountTextView)).getText().toString().startsWith("Unread: "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.markAllReadButton).getVisibility());
    }

    @Test
    public void openedNotificationIsMarkedReadOnTheServer() {
        NotificationsActivity activity = open(3);
        // Opening with id 3 sends a read mark to the server, and the wait repeats the request
        // until the server reports the notification as read.
        Waits.until(() -> readOnServer(activity, 3));
        // Once that read is recorded, the server's unread count is expected to be 11.
        assertEquals(11, activity.presenter.notificationCenterRepository.getNotifications("", "u7", 1)
                .blockingGet().unreadCount);
    }

    private static boolean readOnServer(NotificationsActivity activity, int id) {
        NotificationsResponse response = activity.presenter.notificationCenterRepository
                .getNotifications("", "u7", 1).blockingGet();
        for (NotificationItem item : response.notifications) {
            if (item.id == id) {
                return item.isRead;
            }
        }
        return false;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        NotificationsActivity activity = open(-1);
        Waits.until(() -> list(activity).getAdapter().getItemCount() >= 10);

        // Position 9 is the last of the first ten rows; scrolling there loads the next page and
        // brings the total to 12.
        list(activity).scrollToPosition(9);
        Waits.until(() -> list(activity).getAdapter().getItemCount() == 12);
    }

    @Test
    public void serverDownShowsErrorAndNetworkReturnReloads() {
        server.stop();
        // Cleared so the @After method does not stop a server that is already down, unless a new
        // one is started below.
        server = null;
        NotificationsActivity activity = open(-1);
        Waits.until(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) activity.findViewById(R.id.errorMessageTextView)).getText().toString());

        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow lists the network callbacks the activity registered. Calling onAvailable on
        // each imitates the connection coming back, which is what makes the activity reload.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        Waits.until(() -> list(activity).getAdapter().getItemCount() >= 10);
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
    }
}
