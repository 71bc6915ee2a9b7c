package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * Placeholder of the add / edit coin alert screen (src/main/java/.../alert/CoinAlertActivity.java,
 * not in the build yet): only its intent factory, as written there (the alert, which no caller
 * here passes, as a Serializable; static, so that Kotlin reaches it), so that the coin lists can
 * route to it. Delete this file when the alert screens join.
 */
public class CoinAlertActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** Bit 4 of mask means coinAlert was omitted, so it is forced to null. */
        public static Intent createIntent$default(Companion companion, Context context, int coinId, Serializable coinAlert, int mode, int source, int mask) {
            if ((mask & 4) != 0) {
                coinAlert = null;
            }
            return createIntent(context, coinId, coinAlert, mode, source);
        }

        public static Intent createIntent(Context context, int coinId, Serializable coinAlert, int mode, int source) {
            Intent intent = new Intent(context, CoinAlertActivity.class);
            intent.putExtra("extra_coin_id", coinId);
            intent.putExtra("extra_coin_alert", coinAlert);
            intent.putExtra("extra_mode", mode);
            intent.putExtra("extra_from", source);
            return intent;
        }
    }
}
