/*
 * Checks that the app watches network changes only while the process is in the foreground, and
 * that a screen showing its error retries once the network returns. The notifications screen opens
 * with no stub server running, so its load fails. Process lifecycle events are then fed in by
 * hand, and the registered connectivity callbacks are checked after each one. Finally the server
 * starts, every callback is told a network is available, and the list must fill.
 */
package com.pribevik.cryptonews.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleListenerTest {
    private StubServer server;

    /**
     * Stops the server only if the test got as far as starting it.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Foreground watching is judged by whether any network callback is registered with the shadow
     * connectivity manager.
     */
    private static boolean watching(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return !shadowOf(connectivity).getNetworkCallbacks().isEmpty();
    }

    @Test
    public void networkIsWatchedInTheForegroundAndAWaitingScreenRetriesWhenItReturns() {
        Context context = RuntimeEnvironment.getApplication();
        App.getAppComponent().preferences().setUserId("u7");
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.companion.createIntent(context, -1)).setup().get();
        // Waits until the first load has failed and the error layout shows, since nothing listens
        // on the port yet.
        Waits.until(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        // the process lifecycle, as ProcessLifecycleOwner reports the app coming, leaving and coming back
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Each start and stop event must add or remove the callback, so a second start registers
        // it again.
        assertTrue(watching(context));
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(watching(context));
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(watching(context));

        // The server starts only after the lifecycle checks, so the earlier load could not
        // succeed.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each registered callback is invoked by hand with the active network, standing in for the
        // system reporting that connectivity is back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // At least ten items shows that the retried load reached the stub server.
        Waits.until(() -> list.getAdapter().getItemCount() >= 10);
    }
}
