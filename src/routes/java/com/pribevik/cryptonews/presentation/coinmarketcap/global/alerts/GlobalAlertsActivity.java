package com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the global alerts screen (src/main/java/.../global/alerts/GlobalAlertsActivity.kt,
 * not in the build yet), so that the coins page can route to it. Delete this file when it joins.
 */
public class GlobalAlertsActivity extends AppCompatActivity {
}
