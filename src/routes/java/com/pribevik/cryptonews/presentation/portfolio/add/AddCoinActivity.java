package com.pribevik.cryptonews.presentation.portfolio.add;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the add-coin screen (src/main/java/.../portfolio/add/AddCoinActivity.kt, not in
 * the build yet): only its intent factory, as written there, so that the coin lists can route to
 * it. Delete this file when the portfolio joins.
 */
public class AddCoinActivity extends AppCompatActivity {
    public static Intent createIntent(Context context, Integer coinIdFilter, int from) {
        Intent intent = new Intent(context, AddCoinActivity.class);
        intent.putExtra("extra_coin_id", coinIdFilter);
        intent.putExtra("extra_from", from);
        return intent;
    }
}
