package com.pribevik.cryptonews.presentation.coinmarketcap.coin;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the coin screen (src/main/java/.../coin/CoinActivity.java, not in the build yet):
 * only its intent factory, as written there, so that the coin lists can route to it. Delete this
 * file when the coin screen joins.
 */
public class CoinActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_ALERTS = "extra_show_alerts";

    public static final Intent createIntent(Context context, int portfolioItemId, String portfolioItemSlug,
                                            String portfolioCoinName, String coinSymbol, boolean showAlerts) {
        Intent intent = new Intent(context, CoinActivity.class);
        intent.putExtra("extra_coin_id", portfolioItemId);
        intent.putExtra("extra_coin_slug", portfolioItemSlug);
        intent.putExtra("extra_coin_name", portfolioCoinName);
        intent.putExtra("extra_coin_symbol", coinSymbol);
        intent.putExtra(EXTRA_SHOW_ALERTS, showAlerts);
        return intent;
    }
}
