/*
 * Edits one global alert and hands every user action to EditGlobalAlertPresenter. Picking a figure
 * in the spinner calls selectParameter with its position, and Save calls saveAlert with the
 * trimmed above and below texts. The presenter answers through the view methods below. They fill
 * the spinner, the shared prefix and suffix labels and the two value fields, show loading or an
 * error toast, and close with RESULT_OK. Only the title depends on whether the intent carries
 * "extra_alert".
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cryptonews.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.inject.Provider;

import app.client.core.errors.ErrorType;
import app.common.android.support.helpers.ActivityInjector;
import app.crypto.news.presentation.market.global.alert.edit.EditGlobalAlertView;
import app.shared.core.base.BaseActivity;
import moxy.presenter.InjectPresenter;

/**
 * Edits the global alert of the intent's "extra_alert": the market figure it watches, and the
 * values above and below which it notifies. Saving stores it on the server and closes with OK.
 */
public class EditGlobalAlertActivity extends BaseActivity implements EditGlobalAlertView {
    /**
     * Set by ActivityInjector.inject and read when Moxy creates the presenter.
     */
    public Provider<EditGlobalAlertPresenter> presenterProvider;
    @InjectPresenter
    public EditGlobalAlertPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate, because the presenter is built from
        // presenterProvider.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_global_alert);
        setTitle(getIntent().hasExtra("extra_alert") ? R.string.global_alert_edit_title : R.string.global_alert_add_title);
        ((Spinner) findViewById(R.id.parameterSpinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this when the spinner first lays out and when showParameters
                // sets a selection, so selectParameter is reached without a user pick too.
                presenter.selectParameter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Both texts are read at click time and passed on as unparsed strings, possibly empty.
        findViewById(R.id.saveButton).setOnClickListener(v -> presenter.saveAlert(text(R.id.aboveEditText), text(R.id.belowEditText)));
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private static String plain(double value) {
        // The double is rounded half-up to 4 places, trailing zeros are dropped and scientific
        // notation is avoided. For example, 1234.56789 gives "1234.5679", 0.1 gives "0.1", and
        // 100.0 gives "100" instead of "1E+2".
        return new BigDecimal(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    public void setLoading(boolean loading) {
        findViewById(R.id.progressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        // Save is disabled while loading, so a second save cannot start mid-request.
        findViewById(R.id.saveButton).setEnabled(!loading);
    }

    @Override
    public void showValueText(String text) {
        ((TextView) findViewById(R.id.valueTextView)).setText(text);
    }

    @Override
    public void showPrefix(String prefix) {
        ((TextView) findViewById(R.id.abovePrefixTextView)).setText(prefix);
        ((TextView) findViewById(R.id.belowPrefixTextView)).setText(prefix);
    }

    @Override
    public void showSuffix(String suffix) {
        ((TextView) findViewById(R.id.aboveSuffixTextView)).setText(suffix);
        ((TextView) findViewById(R.id.belowSuffixTextView)).setText(suffix);
    }

    @Override
    public void showValue(double value) {
        ((EditText) findViewById(R.id.aboveEditText)).setText(value == 0 ? "" : plain(value));
    }

    @Override
    public void showLimit(double limit) {
        ((EditText) findViewById(R.id.belowEditText)).setText(limit == 0 ? "" : plain(limit));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Any error type other than NETWORK shows the server message.
        Toast.makeText(this, errorType == ErrorType.NETWORK ? R.string.error_network : R.string.error_server, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showParameters(List<String> names, int selected) {
        Spinner spinner = findViewById(R.id.parameterSpinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // setSelection comes after setAdapter, and the spinner listener then reports the selected
        // position to the presenter.
        spinner.setSelection(selected);
    }

    @Override
    public void close() {
        // Sets RESULT_OK, which tells the caller that a save finished.
        setResult(RESULT_OK);
        finish();
    }
}
