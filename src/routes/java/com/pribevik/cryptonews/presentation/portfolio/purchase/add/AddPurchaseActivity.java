package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder of the add-purchase screen (src/main/java/.../portfolio/purchase/add, not in the
 * build yet): only its intent factory, so that the portfolio can route to it. Delete this file
 * when it joins.
 */
public class AddPurchaseActivity extends AppCompatActivity {
    public static Intent createIntent(Context context, String portfolioCoinId) {
        return new Intent(context, AddPurchaseActivity.class).putExtra("extra_portfolio_coin_id", portfolioCoinId);
    }
}
