package com.pribevik.cryptonews.presentation.portfolio.coin;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the portfolio coin screen (src/main/java/.../portfolio/coin/PortfolioCoinActivity.java,
 * not in the build yet): only its intent factory, as written there, so that the coin lists can
 * route to it. Delete this file when the portfolio joins.
 */
public class PortfolioCoinActivity extends AppCompatActivity {
    public static final Intent createIntent(Context context, String portfolioCoinId, int coinId, int fromScreen) {
        Intent intent = new Intent(context, PortfolioCoinActivity.class);
        intent.putExtra("extra_portfolio_coin_id", portfolioCoinId);
        intent.putExtra("extra_coin_id", coinId);
        intent.putExtra("extra_from_screen", fromScreen);
        return intent;
    }
}
