package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import c0.a.r0_2;

import com.cryptonews.R;

import app.mobile.news.presentation.portfolio.purchase.BasePurchaseActivity;
import app.mobile.news.presentation.portfolio.purchase.edit.PurchaseEditView;
import app.mobile.news.presentation.portfolio.purchase.edit.SaveCurrencyCoroutine;
import app.mobile.news.presentation.portfolio.purchase.edit.SavePurchaseCoroutine;
import e.i.b.d.b0.f;

import i0.v.t;

import java.util.HashMap;

import m0.s.c.i;

import moxy.presenter.InjectPresenter;

/**
 * Edit screen for an existing purchase. The form getters come from BasePurchaseActivity, and
 * saving and price loading are handed to EditPurchasePresenter.
 */
public final class EditPurchaseActivity extends BasePurchaseActivity implements PurchaseEditView {
    public HashMap _$_findViewCache;
    @InjectPresenter
    public EditPurchasePresenter presenter;

    /**
     * View cache keyed by id. A null lookup result is stored, but it reads as a miss, so that id
     * is looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void showChangedMessage() {
        Toast.makeText(this, R.string.portfolio_purchase_changed, 0).show();
    }

    @Override
    public void savePurchase() {
        // The presenter field is set by the Moxy binder, so it is non-null only after injection.
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        if (editPurchasePresenter == null) {
            i.b("presenter");
            throw null;
        }
        String name = getName();
        String currency = getCurrency();
        double amount = getAmount();
        double price = getPrice();
        if (name == null) {
            i.a("name");
            throw null;
        }
        if (currency == null) {
            i.a("currency");
            throw null;
        }
        // Saves only once, and only when name, currency and amount are filled in
        if (!editPurchasePresenter.isSaving && (name.length() != 0 && currency.length() != 0 && amount != 0.0)) {
            // The flag is set before launching, so a second tap while a save is running is
            // ignored.
            editPurchasePresenter.isSaving = true;
            // The purchase save and the currency save run as two separate coroutines, so neither
            // waits for the other.
            f.b(editPurchasePresenter.scope, null, null, new SavePurchaseCoroutine(editPurchasePresenter, name, amount, price, currency, null), 3, null);
            f.b(editPurchasePresenter.scope, r0_2.b_4, null, new SaveCurrencyCoroutine(editPurchasePresenter, currency, null), 2, null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.portfolio_edit_purchase);
    }

    @Override
    public void onPause() {
        super.onPause();
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        if (editPurchasePresenter != null) {
            // This uses the same screen name as trackScreenStart in onStart.
            t.a(editPurchasePresenter.analytics, "Edit Purchase", null, 2, null);
        } else {
            i.b("presenter");
            throw null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        if (editPurchasePresenter != null) {
            editPurchasePresenter.analytics.trackScreenStart("Edit Purchase");
        } else {
            i.b("presenter");
            throw null;
        }
    }

    /**
     * A new currency reloads the price of the presenter's coin in that currency.
     */
    @Override
    public void onCurrencySelected(String str) {
        if (str != null) {
            EditPurchasePresenter editPurchasePresenter = this.presenter;
            if (editPurchasePresenter != null) {
                editPurchasePresenter.loadPrice(editPurchasePresenter.coin, str, true);
            } else {
                i.b("presenter");
                throw null;
            }
        } else {
            i.a("currency");
            throw null;
        }
    }
}
