/*
 * Banner callbacks that only write debug log lines.
 */
package app.news.core.presentation.main;

import com.google.android.gms.ads.AdListener;
import com.pribevik.cryptonews.presentation.main.MainActivity;

import timber.log.Timber;

/**
 * Logs what becomes of the main screen's banner.
 */
public final class MainAdListener extends AdListener {
    private final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The activity appears in the log through its toString.
        Timber.d("banner loaded in %s", activity);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The ad SDK's numeric error code is logged as given.
        Timber.d("banner failed: %d", errorCode);
    }
}
