/*
 * Screen for adding an alert on a coin's price (mode 1) or editing one (mode 2). onCreate reads
 * the mode and any existing alert from the launching Intent and prefills the form.
 * CoinAlertPresenter then drives the display through the CoinAlertView callbacks below, which
 * cover progress, the currency list, the current price, the symbol and the prefilled values.
 * saveAlert reads the form and starts a create or update directly on the presenter's interactor,
 * sharing the presenter's inProgress flag and disposables. View lookups go through findViewCached,
 * so each id is searched once while it resolves.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.base.view.DropDownSpinner;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.client.core.errors.ErrorType;
import app.shared.core.data.model.alerts.CoinAlert;
import app.client.core.presentation.alerts.edit.AboveTextWatcher;
import app.client.core.presentation.alerts.edit.AlertActionEvent;
import app.client.core.presentation.alerts.edit.AlertSwitchEvent;
import app.client.core.presentation.alerts.edit.BelowTextWatcher;
import app.client.core.presentation.alerts.edit.CoinAlertView;
import app.client.core.presentation.alerts.edit.CreateAlertError;
import app.client.core.presentation.alerts.edit.CreateAlertSuccess;
import app.client.core.presentation.alerts.edit.ScreenPauseEvent;
import app.client.core.presentation.alerts.edit.UpdateAlertComplete;
import app.client.core.presentation.alerts.edit.UpdateAlertError;
import app.client.core.presentation.alerts.edit.UpdateAlertEvent;
import app.client.core.presentation.alerts.edit.UpdateAlertStart;
import app.client.core.presentation.alerts.edit.UpdateAlertSuccess;
import app.client.core.presentation.alerts.edit.UpdateAlertSwitchEvent;
import app.client.core.presentation.currencies.items.CurrencyItem;
import app.common.android.support.helpers.ActivityInjector;
import app.client.core.presentation.alerts.edit.AlertValues;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class CoinAlertActivity extends BaseActivity implements CoinAlertView {

    /**
     * The single Companion instance carries the Intent factory used to open this screen.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Maps a view id to its View. findViewCached creates it on first use.
     */
    public HashMap viewCache;

    /**
     * The presenter binder reads this to create the presenter. It must be set before the framework
     * asks for one.
     */
    public javax.inject.Provider<CoinAlertPresenter> presenterProvider;

    @InjectPresenter
    public CoinAlertPresenter presenter;

    /**
     * The alert from the Intent, or null when adding. Here it is used only to prefill the form in
     * onCreate.
     */
    public CoinAlert coinAlert;
    /**
     * 1 means add and 2 means edit; saveAlert acts only on these two values.
     */
    public int mode = 1;
    /**
     * Built in onCreate and used for every value written into the two price fields.
     */
    public DecimalFormat valueFormatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra falls back to 1, the add mode.
        mode = intent.getIntExtra("extra_mode", 1);
        // This is null when the Intent carries no alert.
        coinAlert = (CoinAlert) intent.getSerializableExtra("extra_coin_alert");
        // Injection runs before super.onCreate. The binder's providePresenter throws if
        // presenterProvider is still unset when a presenter is requested.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_alert);

        Toolbar toolbar = (Toolbar) findViewCached(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // The three click listeners share one class and are told apart by the int passed with this
        // activity: 0 here, then 1 and 2 below.
        toolbar.setNavigationOnClickListener(new CoinAlertClickListener(0, this));

        // Any mode other than 1 gets the edit title.
        setTitle(mode == 1 ? getString(R.string.alert_title_add_alert) : getString(R.string.alert_title_edit_alert));

        if(mode == 2) {
            ((Button)findViewCached(ViewIds.saveButton)).setText(R.string.alert_save_changes);
        }

        ((Button) findViewCached(ViewIds.saveButton)).setOnClickListener(new CoinAlertClickListener(1, this));
        ((ConstraintLayout) findViewCached(ViewIds.rootLayout)).setOnClickListener(new CoinAlertClickListener(2, this));

        // The separators are fixed whatever the device locale is. With the pattern's grouping of
        // three and up to ten fraction digits, 1234567.5 formats as "1 234 567.5" and 0.00012 as
        // "0.00012".
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        valueFormatter = new DecimalFormat("###,###.##########", symbols);

        ((EditText) findViewCached(ViewIds.aboveEditText)).addTextChangedListener(new AboveTextWatcher(this));
        ((EditText) findViewCached(ViewIds.belowEditText)).addTextChangedListener(new BelowTextWatcher(this));

        // Prefilling happens only when an alert was passed. notifyType 1 checks notify-once, and
        // any other value checks notify-always.
        CoinAlert alert = coinAlert;
        if(alert != null) {
            if(alert.notifyType == 1) {
                RadioButton notifyOnceRadioButton = (RadioButton) findViewCached(ViewIds.notifyOnceRadioButton);
                notifyOnceRadioButton.setChecked(true);
            } else {
                RadioButton notifyAlwaysRadioButton = (RadioButton) findViewCached(ViewIds.notifyAlwaysRadioButton);
                notifyAlwaysRadioButton.setChecked(true);
            }
            // A zero price counts as unset, so the field stays empty. For example, an alert with
            // priceAbove 50000 and priceBelow 0 fills only the above field.
            if(alert.priceAbove != 0) {
                EditText aboveEditText = (EditText) findViewCached(ViewIds.aboveEditText);
                aboveEditText.setText(valueFormatter.format(alert.priceAbove));
            }
            if(alert.priceBelow != 0) {
                EditText belowEditText = (EditText) findViewCached(ViewIds.belowEditText);
                belowEditText.setText(valueFormatter.format(alert.priceBelow));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen name follows the presenter's mode, which can differ from the activity's own
        // mode field.
        presenter.analytics.pauseScreen(presenter.mode == 1 ? "AddAlert" : "EditAlert", new ScreenPauseEvent(presenter));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.analytics.resumeScreen(presenter.mode == 1 ? "AddAlert" : "EditAlert");
    }

    /**
     * Reads the notify option and both prices, rejects a form with no price set, then runs a
     * create (mode 1) or an update (mode 2) through the given activity's presenter. Nothing is
     * sent while the presenter's inProgress flag is set.
     */
    public static final void saveAlert(CoinAlertActivity activity) {
        // 1 = notify once, 0 = notify always
        int checked = ((RadioButton) activity.findViewCached(ViewIds.notifyOnceRadioButton)).isChecked() ? 1 : 0;

        // The view and a field name are handed to AlertValues.read, which produces the double.
        double aboveValue = AlertValues.read((EditText) activity.findViewCached(ViewIds.aboveEditText), "aboveEditText");
        double belowValue = AlertValues.read((EditText) activity.findViewCached(ViewIds.belowEditText), "belowEditText");

        // One non-zero price is enough. For example, above 50000 with below 0 passes this check,
        // and only 0 and 0 is rejected.
        if(aboveValue == 0 && belowValue == 0) {
            Toast.makeText(activity, R.string.alert_please_set_value, Toast.LENGTH_SHORT).show();
            return;
        }

        if(activity.mode == 1) {
            CoinAlertPresenter presenter = activity.presenter;
            String currency = presenter.currency;
            // This guard stops a second request while one is running. The flag is set here and is
            // not cleared anywhere in this method, so later taps do nothing until something else
            // resets it.
            if(!presenter.inProgress) {
                presenter.inProgress = true;
                presenter.getViewState().showProgress(true);
                CompositeDisposable disposables = presenter.disposables;
                // The work runs on the io scheduler, and its results arrive on the main thread for
                // the success and error handlers.
                Disposable disposable = presenter.coinAlertsInteractor.createAlert(presenter.coinId, aboveValue, belowValue, currency, checked).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CreateAlertSuccess(presenter), new CreateAlertError(presenter));
                Intrinsics.checkNotNullExpressionValue(disposable, "coinAlertsInteractor.cre\u2026 false\n                })");
                // Keeping the subscription in the presenter's disposables lets onDestroy cancel
                // it.
                disposables.add(disposable);
                // Both events are logged as soon as the request starts, whatever its outcome.
                presenter.analytics.logEvent("AlertAction", new AlertActionEvent(presenter, currency, checked, aboveValue, belowValue));
                presenter.analytics.logEvent("AlertSwitch", new AlertSwitchEvent(presenter, currency));
            }
        } else if(activity.mode == 2) {
            CoinAlertPresenter presenter = activity.presenter;
            CoinAlert alert = presenter.coinAlert;
            // Edit mode needs the presenter's alert; a null one throws here.
            if(alert == null) Intrinsics.throwNpe();
            int id = alert.id;
            String currency = presenter.currency;
            if(!presenter.inProgress) {
                presenter.inProgress = true;
                // For an alert that is not persisted, the update is followed by deleting the same
                // id. Otherwise the chain ends with an already-completed Completable. The same
                // flag goes to UpdateAlertSuccess and decides the extra analytics event.
                boolean wasntPersisted = !alert.isPersisted;
                CompositeDisposable disposables = presenter.disposables;
                Completable updateCommand = presenter.coinAlertsInteractor.updateAlert(id, aboveValue, belowValue, currency, checked);
                Completable finishCommand;
                if(wasntPersisted) {
                    finishCommand = presenter.coinAlertsInteractor.deleteAlert(id);
                } else {
                    finishCommand = Completable.complete();
                    Intrinsics.checkNotNullExpressionValue(finishCommand, "Completable.complete()");
                }
                ObjectHelper.requireNonNull(finishCommand, "next is null");
                // andThen starts finishCommand only after the update completes, and an error in
                // the update skips it. Unlike the create path, progress is not shown directly
                // here; UpdateAlertStart runs at subscription time and UpdateAlertComplete runs on
                // completion, error or dispose.
                Disposable disposable = updateCommand.andThen(finishCommand).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new UpdateAlertStart(presenter))
                        .doFinally(new UpdateAlertComplete(presenter)).subscribe(new UpdateAlertSuccess(presenter, wasntPersisted), new UpdateAlertError(presenter));
                Intrinsics.checkNotNullExpressionValue(disposable, "coinAlertsInteractor.upd\u2026 false\n                })");
                disposables.add(disposable);
                presenter.analytics.logEvent("AlertAction", new UpdateAlertEvent(presenter, currency, checked, aboveValue, belowValue));
                // The AlertSwitch event is logged only when the alert was not persisted.
                if(wasntPersisted) {
                    presenter.analytics.logEvent("AlertSwitch", new UpdateAlertSwitchEvent(presenter));
                }
            }
        }
    }

    @Override
    public void showProgress(boolean visible) {
        ProgressBar progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
        // GONE removes the bar from the layout instead of just hiding it.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAlertChanged() {
        Toast.makeText(this, R.string.alert_changed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertAdded() {
        Toast.makeText(this, R.string.alert_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ErrorType errorType) {
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        // Messages are chosen by the enum's position: 0 shows a server error and 1 a network
        // error. Any other position shows nothing, so reordering ErrorType changes these messages.
        switch(errorType.ordinal()) {
            case 0:
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showCurrencies(List<CurrencyItem> items, int selectedIndex) {
        Intrinsics.checkNotNullParameter(items, "currencies");
        // ArrayAdapter shows each CurrencyItem through its toString.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner, items);
        DropDownSpinner spinner = (DropDownSpinner) findViewCached(ViewIds.currencySpinner);
        spinner.setMaxDropDownHeight(320);
        spinner.setAdapter(adapter);
        // The selection is applied before the listener is attached, so this call does not reach
        // the listener. The false turns off the animation.
        spinner.setSelection(selectedIndex, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                Object itemAtPosition = parent != null ? parent.getItemAtPosition(position) : null;
                // A null parent or an item that is not a CurrencyItem is ignored.
                CurrencyItem currency = (CurrencyItem)(!(itemAtPosition instanceof CurrencyItem) ? null : itemAtPosition);
                if(currency != null) {
                    CoinAlertPresenter presenter = CoinAlertActivity.this.presenter;
                    String code = currency.code;
                    Intrinsics.checkNotNullParameter(code, "currency");
                    // Choosing a currency updates the presenter's currency and reloads the coin.
                    // In add mode that reload also overwrites both price fields with the new
                    // current price.
                    presenter.currency = code;
                    presenter.loadCoin(presenter.coinId, code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void showCurrentPrice(String price) {
        Intrinsics.checkNotNullParameter(price, "price");
        // The presenter passes an empty string when the coin's price is zero or missing, and that
        // hides the row.
        if(price.length() > 0) {
            TextView currentPriceTextView = (TextView) findViewCached(ViewIds.currentPriceTextView);
            // The label and the price are joined with a single space.
            currentPriceTextView.setText(getString(R.string.alert_current_value) + " " + price);
            currentPriceTextView.setVisibility(View.VISIBLE);
        } else {
            TextView currentPriceTextView = (TextView) findViewCached(ViewIds.currentPriceTextView);
            currentPriceTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCurrencySymbol(String currencySymbol) {
        Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
        TextView aboveCurrencyTextView = (TextView) findViewCached(ViewIds.aboveCurrencyTextView);
        // The same symbol labels both price fields.
        aboveCurrencyTextView.setText(currencySymbol);
        TextView belowCurrencyTextView = (TextView) findViewCached(ViewIds.belowCurrencyTextView);
        belowCurrencyTextView.setText(currencySymbol);
    }

    @Override
    public void showAboveValue(double value) {
        EditText aboveEditText = (EditText) findViewCached(ViewIds.aboveEditText);
        // setText also notifies the text watchers added in onCreate.
        aboveEditText.setText(valueFormatter.format(value));
    }

    @Override
    public void showBelowValue(double value) {
        EditText belowEditText = (EditText) findViewCached(ViewIds.belowEditText);
        belowEditText.setText(valueFormatter.format(value));
    }

    @Override
    public void finishWithResult() {
        // The back press then closes the screen.
        setResult(Activity.RESULT_OK);
        // The result is set first so the launching screen receives RESULT_OK when this screen
        // closes.
        onBackPressed();
    }

    /**
     * Finds a view once and caches it. An id that findViewById cannot resolve is stored as null
     * and searched again on the next call.
     */
    public View findViewCached(int resId) {
        if(viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(resId);
        if(view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    /** The Companion's factory, for callers that reach it on the class. */
    public static Intent createIntent(Context context, int coinId, CoinAlert coinAlert, int mode, int source) {
        // Passes all five arguments unchanged to the Companion instance.
        return Companion.createIntent(context, coinId, coinAlert, mode, source);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor is the one the static Companion field uses.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Only bit 4 of mask is checked, and it replaces coinAlert with null. So mask 4 and mask 5
         * both drop the alert, while mask 0 keeps the one passed.
         */
        public static Intent createIntent$default(CoinAlertActivity.Companion companion, Context context, int coinId, CoinAlert coinAlert, int mode, int source, int mask) {
            if ((mask & 4) != 0) {
                coinAlert = null;
            }

            return companion.createIntent(context, coinId, coinAlert, mode, source);
        }

        /**
         * Puts all five arguments into the Intent as extras. onCreate reads extra_mode and
         * extra_coin_alert back; the activity's own code does not read extra_coin_id or
         * extra_from.
         */
        public final Intent createIntent(Context context, int coinId, CoinAlert coinAlert, int mode, int source) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CoinAlertActivity.class);
            intent.putExtra("extra_coin_id", coinId);
            intent.putExtra("extra_coin_alert", coinAlert);
            intent.putExtra("extra_mode", mode);
            intent.putExtra("extra_from", source);
            return intent;
        }
    }
}
