/*
 * Publishes internet availability from ConnectivityManager callbacks as LiveData. A callback is
 * registered only while the listening flag is set and observers are active. update compares that
 * wish with registered, and registers or unregisters only when the two differ. startListening and
 * stopListening drive the flag, and onActive and onInactive follow the observers.
 */
package app.client.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

/**
 * True when a network with internet access comes up, false when it is lost. It listens to the
 * system only while someone observes it and the app is not in the background (stopListening).
 */
public class NetworkAvailability extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    /**
     * postValue is used because the system runs these callbacks off the main thread; observers get
     * the value on the main thread.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    public NetworkAvailability(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Starts true, so active observers alone register the callback until stopListening is called.
     */
    private boolean listening = true;
    private boolean registered;

    public void startListening() {
        listening = true;
        update();
    }

    public void stopListening() {
        listening = false;
        update();
    }

    @Override
    protected void onActive() {
        update();
    }

    @Override
    protected void onInactive() {
        update();
    }

    private void update() {
        boolean wanted = listening && hasActiveObservers();
        if (wanted == registered) {
            return;
        }
        // Set before the call, so the callback is never registered twice and never unregistered
        // while it is not registered.
        registered = wanted;
        if (!wanted) {
            connectivityManager.unregisterNetworkCallback(callback);
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, callback);
    }
}
