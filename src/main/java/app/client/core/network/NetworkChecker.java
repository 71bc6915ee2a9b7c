/*
 * Answers network questions in two ways: isConnected polls the active network once, while
 * getAvailability hands out a NetworkAvailability that follows changes. startListening and
 * stopListening switch that NetworkAvailability on and off.
 */
package app.client.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.lifecycle.LiveData;

import com.pribevik.cryptonews.App;

public class NetworkChecker {
    public boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Created on first use and then reused, so the start and stop calls reach the same LiveData
     * that observers hold.
     */
    private NetworkAvailability availability;

    /** Whether the network is up, as it changes. */
    public LiveData<Boolean> getAvailability() {
        if (availability == null) {
            availability = new NetworkAvailability(App.getInstance());
        }
        return availability;
    }

    public void startListening() {
        ((NetworkAvailability) getAvailability()).startListening();
    }

    public void stopListening() {
        ((NetworkAvailability) getAvailability()).stopListening();
    }
}
