/*
 * Edit-purchase screen built on the shared purchase form. Presenter calls such as setName and
 * setQuantity fill the form. On save it reads the form, then starts two coroutines on the
 * presenter's scope: one stores the purchase and one stores the chosen currency. onStart and
 * onPause report the "Edit Purchase" screen to analytics, and a currency change asks the presenter
 * to reload the coin price. Each method that uses the injected presenter throws when it is not set
 * yet.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.cryptonews.R;

import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchaseActivity;
import java.math.BigDecimal;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class EditPurchaseActivity extends BasePurchaseActivity implements PurchaseEditView {
    /**
     * Created lazily and maps a view id to its view, so findCachedViewById looks each id up once.
     */
    public HashMap viewCache;
    @InjectPresenter
    public EditPurchasePresenter presenter;

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null entry, whether the id is missing or a stored null from a failed lookup, triggers
        // findViewById again; the result is stored even when it is null.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void showChangedMessage() {
        Toast.makeText(this, R.string.portfolio_purchase_changed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void savePurchase() {
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        // Throws UninitializedPropertyAccessException when Moxy has not yet injected the
        // presenter.
        if (editPurchasePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // Each form value is read once, so the check below and both coroutines work on the same
        // snapshot.
        String name = getCoinName();
        String currency = getSelectedCurrency();
        double amount = getAmount();
        double price = getPrice();
        // A null name or currency throws a NullPointerException instead of counting as empty.
        if (name == null) {
            Intrinsics.throwJavaNpe("name");
            throw null;
        }
        if (currency == null) {
            Intrinsics.throwJavaNpe("currency");
            throw null;
        }
        // Saves only once, and only when name, currency and amount are filled in
        if (!editPurchasePresenter.isSaving && (name.length() != 0 && currency.length() != 0 && amount != 0.0)) {
            // The flag is set before launching, so a second save call arriving while these
            // coroutines run fails the isSaving check and starts nothing.
            editPurchasePresenter.isSaving = true;
            // The empty context adds nothing, so the save runs on the scope's own dispatcher.
            // Price is not checked: name "BTC", currency "USD", amount 0.5 and price 0.0 still
            // pass the check and are saved.
            BuildersKt.launch(editPurchasePresenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePurchaseCoroutine(editPurchasePresenter, name, amount, price, currency, null));
            // The currency is stored in its own coroutine on the IO dispatcher, so the two saves
            // can finish in either order.
            BuildersKt.launch(editPurchasePresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveCurrencyCoroutine(editPurchasePresenter, currency, null));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.portfolio_edit_purchase);
    }

    /**
     * onStart and onPause bracket the "Edit Purchase" screen in analytics, and both throw if the
     * presenter is missing.
     */
    @Override
    public void onPause() {
        super.onPause();
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        if (editPurchasePresenter != null) {
            editPurchasePresenter.getAnalytic().endScreen("Edit Purchase");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EditPurchasePresenter editPurchasePresenter = this.presenter;
        if (editPurchasePresenter != null) {
            editPurchasePresenter.getAnalytic().trackScreenStart("Edit Purchase");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    /**
     * A null currency throws; otherwise the price is reloaded for the same portfolio coin in the
     * new currency.
     */
    @Override
    public void onCurrencyChanged(String currency) {
        if (currency != null) {
            EditPurchasePresenter editPurchasePresenter = this.presenter;
            if (editPurchasePresenter != null) {
                editPurchasePresenter.loadCoinPrice(editPurchasePresenter.getPortfolioCoinId(), currency, true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        } else {
            Intrinsics.throwJavaNpe("currency");
            throw null;
        }
    }

    @Override
    public void setName(String name) {
        ((EditText) findCachedViewById(R.id.nameEditText)).setText(name);
    }

    /**
     * stripTrailingZeros plus toPlainString drop the trailing ".0" and avoid scientific notation:
     * 1000.0 becomes "1000" rather than "1E+3", and 2.50 becomes "2.5".
     */
    @Override
    public void setQuantity(double quantity) {
        ((EditText) findCachedViewById(R.id.amountEditText)).setText(BigDecimal.valueOf(quantity).stripTrailingZeros().toPlainString());
    }
}
