/*
 * Gives Moxy the one presenter field of the edit-purchase screen. providePresenter builds an
 * EditPurchasePresenter from the application component and two string extras read from the
 * activity's launch intent. bind then stores that presenter in the activity's presenter field,
 * which stays null until bind runs.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import android.app.Activity;

import com.pribevik.cryptonews.App;

import com.pribevik.cryptonews.analytics.Analytics;
import com.pribevik.cryptonews.di.AppComponent;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.presentation.portfolio.purchase.ActivityResourceProvider;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EditPurchaseActivity$$PresentersBinder extends PresenterBinder<EditPurchaseActivity> {

    public class EditPurchasePresenterField extends PresenterField {
        public EditPurchasePresenterField() {
            // Registers the field under the tag "presenter", with no presenter id, for the
            // EditPurchasePresenter class; Moxy uses these to find or store this field's
            // presenter.
            super("presenter", null, EditPurchasePresenter.class);
        }

        @Override
        public void bind(Object o, MvpPresenter mvpPresenter) {
            ((EditPurchaseActivity) o).presenter = (EditPurchasePresenter) mvpPresenter;
        }

        /**
         * The target is cast to the activity, then every dependency comes from App.getComponent(),
         * except the resource provider, which wraps the activity itself.
         */
        @Override
        public MvpPresenter providePresenter(Object o) {
            Activity activity = (EditPurchaseActivity) o;
            // A null target ends in a NullPointerException from throw null, before any dependency
            // is fetched.
            if (activity == null) {
                throw null;
            }
            AppComponent component = App.getComponent();
            CoinsRepository coinsRepository = component.coinsRepository();
            CurrenciesRepository currenciesRepository = component.currenciesRepository();
            PortfolioInteractor portfolioInteractor = component.portfolioInteractor();
            ActivityResourceProvider activityResourceProvider = new ActivityResourceProvider(activity);
            // Both extras are required: checkNotNullExpressionValue throws when getStringExtra
            // returns null. An intent without "extra_portfolio_coin_id" or "extra_purchase_id"
            // therefore cannot produce a presenter; PurchasesFragment.openEditPurchase puts both.
            String stringExtra = activity.getIntent().getStringExtra("extra_portfolio_coin_id");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(EXTRA_PORTFOLIO_COIN_ID)");
            String stringExtra2 = activity.getIntent().getStringExtra("extra_purchase_id");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringExtra2, "intent.getStringExtra(EXTRA_PURCHASE_ID)");
            Analytics analytic = component.analytic();
            Preferences preferences = component.preferences();
            CoinSlugResolver coinSlugResolver = component.coinSlugResolver();
            // The arguments are positional, so their order must match the EditPurchasePresenter
            // constructor, with the coin id extra before the purchase id extra.
            return new EditPurchasePresenter(currenciesRepository, coinsRepository, activityResourceProvider, portfolioInteractor, stringExtra, stringExtra2, analytic, preferences, coinSlugResolver);
        }
    }

    @Override
    public List<PresenterField<? super EditPurchaseActivity>> getPresenterFields() {
        // Capacity 1 fits the single presenter field this screen declares.
        ArrayList fields = new ArrayList<>(1);
        fields.add(new EditPurchasePresenterField());
        return fields;
    }
}
