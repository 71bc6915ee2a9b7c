package app.client.core.network;

import androidx.lifecycle.LiveData;

import com.pribevik.cryptonews.App;

public class NetworkChecker {
    private NetworkAvailability availability;

    /** Whether the network is up, as it changes. */
    public LiveData<Boolean> getAvailability() {
        if (availability == null) {
            availability = new NetworkAvailability(App.getInstance());
        }
        return availability;
    }
}
