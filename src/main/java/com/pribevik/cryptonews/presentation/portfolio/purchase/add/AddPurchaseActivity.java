/*
 * Screen for adding a purchase to a portfolio coin, built on BasePurchaseActivity and wired to an
 * AddPurchasePresenter that Moxy injects through the presenters binder. createIntent puts the
 * portfolio coin id into the intent, and the binder reads it back. The activity forwards lifecycle
 * and input to the presenter: onStart and onPause mark the "Add Purchase" analytics screen, a
 * currency change asks for the coin's price in that currency, and savePurchase checks the form and
 * launches the save on the presenter's scope. Each presenter access throws an
 * uninitialized-property exception if the field is still null.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import kotlinx.coroutines.Dispatchers;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchaseActivity;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class AddPurchaseActivity extends BasePurchaseActivity implements AddPurchaseView {

    /**
     * Views cached by id for findCachedViewById; the map is created on first use.
     */
    public HashMap viewCache;

    @InjectPresenter
    public AddPurchasePresenter presenter;

    /**
     * The extra key must match the one the presenters binder reads; a null context or a null id
     * throws a NullPointerException naming it.
     */
    public static final Intent createIntent(Context context, String portfolioCoinId) {
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        } else if (portfolioCoinId != null) {
            Intent intent = new Intent(context, AddPurchaseActivity.class);
            intent.putExtra("extra_portfolio_coin_id", portfolioCoinId);
            return intent;
        } else {
            Intrinsics.throwJavaNpe("portfolioCoinId");
            throw null;
        }
    }

    @Override
    public void showPurchaseAddedMessage() {
        Toast.makeText(this, R.string.portfolio_purchase_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void savePurchase() {
        // Reads the form once, then saves only when no save is under way, name and currency are
        // non-empty and amount is non-zero. Price is not checked, so 0.0 passes. An amount of 0.0
        // skips the save silently, with no message.
        AddPurchasePresenter addPurchasePresenter = presenter;
        if (addPurchasePresenter != null) {
            String name = getCoinName();
            String currency = getSelectedCurrency();
            double amount = getAmount();
            double price = getPrice();
            if (name == null) {
                Intrinsics.throwJavaNpe("name");
                throw null;
            }
            if (currency == null) {
                Intrinsics.throwJavaNpe("currency");
                throw null;
            }
            if (!addPurchasePresenter.isSaving && name.length() != 0 && currency.length() != 0 && amount != 0.0) {
                // The flag is set before either launch, so a second tap while isSaving is still
                // true does nothing.
                addPurchasePresenter.isSaving = true;
                BuildersKt.launch(addPurchasePresenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new SavePurchaseBlock(addPurchasePresenter, name, amount, price, currency, null));
                // The last-used currency is written in its own coroutine on the IO dispatcher, so
                // it does not wait for the save block.
                BuildersKt.launch(addPurchasePresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new SaveLastCurrencyBlock(addPurchasePresenter, currency, null));
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void showCurrencies(List<String> currencies, int selectedPosition) {
        // After the base class fills the currency list, the selected entry goes to
        // onCurrencyChanged, so the price loads for the preselected currency without any user
        // input.
        if (currencies != null) {
            super.showCurrencies(currencies, selectedPosition);
            onCurrencyChanged(getSelectedCurrency());
            return;
        }
        Intrinsics.throwJavaNpe("currencies");
        throw null;
    }

    @Override
    public View findCachedViewById(int id) {
        // A lookup that finds no view stores null, which the next call treats as a miss and looks
        // up again.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.portfolio_add_purchase);
    }

    @Override
    public void onPause() {
        super.onPause();
        AddPurchasePresenter addPurchasePresenter = presenter;
        if (addPurchasePresenter != null) {
            // Ends the analytics screen that onStart opened.
            addPurchasePresenter.analytic.endScreen("Add Purchase");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AddPurchasePresenter addPurchasePresenter = presenter;
        if (addPurchasePresenter != null) {
            addPurchasePresenter.analytic.setCurrentScreen("Add Purchase");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onCurrencyChanged(String currency) {
        if (currency != null) {
            AddPurchasePresenter addPurchasePresenter = presenter;
            if (addPurchasePresenter != null) {
                // Each currency change starts a new price load for the portfolio coin in that
                // currency.
                addPurchasePresenter.loadCoinPrice(addPurchasePresenter.portfolioCoinId, currency, true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        } else {
            Intrinsics.throwJavaNpe("currency");
            throw null;
        }
    }
}
