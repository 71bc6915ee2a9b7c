/*
 * A shared Callable that reads the advertising id, using the app instance as context. The call
 * blocks and must run off the main thread, and its exceptions reach the caller.
 */
package app.client.core.ui.splash;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pribevik.cryptonews.App;

import java.util.concurrent.Callable;

public final class AdvertisingIdCallable implements Callable<String> {
    public static final AdvertisingIdCallable INSTANCE = new AdvertisingIdCallable();

    @Override
    public String call() throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(App.getInstance()).getId();
    }
}
