/*
 * Runs the shared purchase form. Subclasses supply view lookup, saving and the reaction to a new
 * currency, while this class wires the spinner and save button and reads the fields. Presenters
 * fill the spinner through showCurrencies and the price field through setPrice.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cryptonews.R;

import java.math.BigDecimal;
import java.util.List;

import app.shared.core.base.BaseActivity;

/**
 * The purchase form of the add and edit screens: name, currency, amount and price. Save checks
 * that the name and currency are given and the amount isn't 0, marking each field that fails.
 */
public abstract class BasePurchaseActivity extends BaseActivity implements BasePurchaseView {
    /**
     * The spinner position last reported or set by a presenter. It starts at -1, so the first pick
     * always counts as a change.
     */
    private int shownPosition = -1;

    public abstract View findCachedViewById(int id);

    public abstract void savePurchase();

    public abstract void onCurrencyChanged(String currency);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ((Spinner) findCachedViewById(R.id.currencySpinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the callback the spinner fires for a selection that showCurrencies made,
                // so onCurrencyChanged runs only when the user picks another currency.
                if (position != shownPosition) {
                    shownPosition = position;
                    onCurrencyChanged(getSelectedCurrency());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findCachedViewById(R.id.saveButton).setOnClickListener(v -> {
            boolean valid = check(R.id.nameEditText, getCoinName().length() != 0, R.string.portfolio_purchase_error_name);
            // &= evaluates every check instead of stopping at the first failure, so all bad fields
            // show their errors at once.
            valid &= check(R.id.currencyTitle, getSelectedCurrency().length() != 0, R.string.portfolio_purchase_error_currency);
            valid &= check(R.id.amountEditText, getAmount() != 0.0, R.string.portfolio_purchase_error_amount);
            if (valid) {
                savePurchase();
            }
        });
    }

    /**
     * Sets the error text on failure and clears it on success, so a fixed field loses its earlier
     * mark.
     */
    private boolean check(int viewId, boolean valid, int error) {
        ((TextView) findCachedViewById(viewId)).setError(valid ? null : getString(error));
        return valid;
    }

    @Override
    public void showCurrencies(List<String> currencies, int selectedPosition) {
        Spinner spinner = (Spinner) findCachedViewById(R.id.currencySpinner);
        shownPosition = selectedPosition;
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencies));
        spinner.setSelection(selectedPosition);
    }

    /**
     * Writes the number without trailing zeros or an exponent. For example, 2.50 shows as 2.5 and
     * 1e-7 as 0.0000001.
     */
    @Override
    public void setPrice(double price) {
        ((EditText) findCachedViewById(R.id.priceEditText)).setText(BigDecimal.valueOf(price).stripTrailingZeros().toPlainString());
    }

    @Override
    public void close() {
        finish();
    }

    public String getCoinName() {
        return ((EditText) findCachedViewById(R.id.nameEditText)).getText().toString().trim();
    }

    public String getSelectedCurrency() {
        Object selected = ((Spinner) findCachedViewById(R.id.currencySpinner)).getSelectedItem();
        // With no selection, as before the list arrives, this returns an empty string, which fails
        // the currency check.
        return selected == null ? "" : selected.toString();
    }

    public double getAmount() {
        return number(R.id.amountEditText);
    }

    public double getPrice() {
        return number(R.id.priceEditText);
    }

    /**
     * Empty or unparsable input reads as 0. A bad amount therefore fails the amount check, and a
     * bad price is taken as 0.
     */
    private double number(int viewId) {
        try {
            return Double.parseDouble(((EditText) findCachedViewById(viewId)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
