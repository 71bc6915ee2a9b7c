package com.pribevik.cryptonews.presentation.portfolio.search;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the select-coin screen (not written yet): only its intent factory, as the
 * portfolio calls it, so that the portfolio can route to it. Delete this file when it joins.
 */
public class SelectCoinActivity extends AppCompatActivity {
    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, SelectCoinActivity.class).putExtra("extra_mode", mode);
    }
}
