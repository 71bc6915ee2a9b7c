/*
 * Gives Moxy the one presenter field of the purchases list fragment. providePresenter builds a
 * PurchasesPresenter from the application component, a PortfolioResources over the fragment's
 * context and two values from the fragment's arguments. bind stores the result in the fragment's
 * presenter field. Creation needs the fragment to have a context and an arguments bundle holding
 * "arg_portfolio_coin_id"; otherwise it throws a NullPointerException.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pribevik.cryptonews.App;

import com.pribevik.cryptonews.analytics.Analytics;
import com.pribevik.cryptonews.di.AppComponent;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.shared.data.repository.CoinInformationRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.core.shared.presentation.portfolio.coins.PortfolioResources;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class PurchasesFragment$$PresentersBinder extends PresenterBinder<PurchasesFragment> {

    public class PurchasesPresenterField extends PresenterField {
        public PurchasesPresenterField() {
            // Registers the field under the tag "presenter", with no presenter id, for the
            // PurchasesPresenter class.
            super("presenter", null, PurchasesPresenter.class);
        }

        @Override
        public void bind(Object o, MvpPresenter mvpPresenter) {
            ((PurchasesFragment) o).presenter = (PurchasesPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(Object o) {
            Fragment fragment = (PurchasesFragment) o;
            // A null target ends in a NullPointerException from throw null, before any dependency
            // is fetched.
            if (fragment == null) {
                throw null;
            }
            AppComponent component = App.getComponent();
            Preferences preferences = component.preferences();
            CoinInformationRepository coinInformationRepository = component.coinInformationRepository();
            PortfolioInteractor portfolioInteractor = component.portfolioInteractor();
            CurrenciesRepository currenciesRepository = component.currenciesRepository();
            // getContext returns null while the fragment is detached, and then creation throws
            // instead of building resources without a context.
            Context context = fragment.getContext();
            if (context == null) {
                Intrinsics.throwJavaNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            PortfolioResources purchasesResources = new PortfolioResources(context);
            Bundle arguments = fragment.getArguments();
            // A fragment created without an arguments bundle cannot get a presenter.
            if (arguments == null) {
                Intrinsics.throwJavaNpe();
                throw null;
            }
            // The portfolio coin id is required; a missing key throws here.
            String string = arguments.getString("arg_portfolio_coin_id");
            if (string == null) {
                Intrinsics.throwJavaNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(string, "arguments!!.getString(ARG_PORTFOLIO_COIN_ID)!!");
            // Arguments are fetched a second time for the coin id, and null-checked again.
            Bundle arguments2 = fragment.getArguments();
            if (arguments2 == null) {
                Intrinsics.throwJavaNpe();
                throw null;
            }
            // A missing "arg_coin_id" does not fail; the presenter receives -1 instead.
            int coinId = arguments2.getInt("arg_coin_id", -1);
            Analytics analytic = component.analytic();
            CoinSlugResolver coinSlugResolver = component.coinSlugResolver();
            // The arguments are positional and must follow the PurchasesPresenter constructor
            // order, with the string id before the int coin id.
            return new PurchasesPresenter(preferences, coinInformationRepository, portfolioInteractor, currenciesRepository, purchasesResources, string, coinId, analytic, coinSlugResolver);
        }
    }

    @Override
    public List<PresenterField<? super PurchasesFragment>> getPresenterFields() {
        // Capacity 1 fits the single presenter field.
        ArrayList fields = new ArrayList<>(1);
        fields.add(new PurchasesPresenterField());
        return fields;
    }
}
