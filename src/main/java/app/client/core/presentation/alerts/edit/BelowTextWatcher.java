package app.client.core.presentation.alerts.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;

/** Keeps the "below" value grouped by three as it is typed. */
public final class BelowTextWatcher implements TextWatcher {
    /** Watches the field of that name on the activity's form. */
    public BelowTextWatcher(CoinAlertActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AlertValues.regroup(s);
    }
}
