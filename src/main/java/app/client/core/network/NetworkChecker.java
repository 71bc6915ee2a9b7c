package app.client.core.network;

import androidx.lifecycle.LiveData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

    public boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
