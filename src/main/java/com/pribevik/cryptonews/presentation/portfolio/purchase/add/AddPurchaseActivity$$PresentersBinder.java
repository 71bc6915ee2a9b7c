/*
 * Tells Moxy that AddPurchaseActivity has one presenter field and how to fill it. providePresenter
 * builds an AddPurchasePresenter from the app component's dependencies and the portfolio coin id
 * in the activity's intent. bind then stores the presenter Moxy returns into the activity's
 * presenter field.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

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

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class AddPurchaseActivity$$PresentersBinder extends PresenterBinder<AddPurchaseActivity> {
  @Override public List<PresenterField<? super AddPurchaseActivity>> getPresenterFields() {
    List<PresenterField<? super AddPurchaseActivity>> presenters = new ArrayList<>(1);

    presenters.add(new PresenterFieldBinder());

    return presenters;
  }

  public class PresenterFieldBinder extends PresenterField<AddPurchaseActivity> {
    public PresenterFieldBinder() {
      super("presenter", null, AddPurchasePresenter.class);
    }

    @Override public void bind(AddPurchaseActivity target, MvpPresenter presenter) {
      target.presenter = (AddPurchasePresenter) presenter;
    }

    @Override public MvpPresenter providePresenter(AddPurchaseActivity target) {
      if (target == null) {
        throw null;
      }

      AppComponent component = App.getAppComponent();
      CurrenciesRepository currenciesRepository = component.currenciesRepository();
      CoinsRepository coinsRepository = component.coinsRepository();
      PortfolioInteractor portfolioInteractor = component.portfolioInteractor();
      // Purchase resources are read through the activity being bound.
      ActivityResourceProvider purchaseResources = new ActivityResourceProvider(target);
      // The key matches AddPurchaseActivity.createIntent; an intent without this extra makes the
      // next line throw.
      String portfolioCoinId = target.getIntent().getStringExtra("extra_portfolio_coin_id");
      Intrinsics.checkNotNullExpressionValue(portfolioCoinId, "intent.getStringExtra(EXTRA_PORTFOLIO_COIN_ID)");
      Analytics analytic = component.analytic();
      Preferences preferences = component.preferences();
      CoinSlugResolver getCoinSlugById = component.getCoinSlugById();

      // The arguments follow the constructor's parameter order, which differs from the order they
      // are fetched in above.
      return new AddPurchasePresenter(currenciesRepository, coinsRepository, portfolioInteractor, purchaseResources, analytic, portfolioCoinId, preferences, getCoinSlugById);
    }
  }
}
