package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import com.pribevik.cryptonews.analytics.Analytic;
import com.pribevik.cryptonews.domain.interactor.PortfolioInteractor;
import com.pribevik.cryptonews.domain.repository.CoinsRepository;
import com.pribevik.cryptonews.domain.repository.CurrenciesRepository;
import com.pribevik.cryptonews.domain.repository.Preferences;
import com.pribevik.cryptonews.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.presentation.portfolio.purchase.ActivityResourceProvider;
import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchasePresenter;

import e.i.b.d.b0.f;
import m0.s.c.i;

import moxy.InjectViewState;

/**
 * Presenter for adding a purchase. isSaving is read and set by AddPurchaseActivity.savePurchase to
 * block a second save while one is running.
 */
@InjectViewState
public final class AddPurchasePresenter extends BasePurchasePresenter<AddPurchaseView> {

    public final ActivityResourceProvider purchaseResources;
    public boolean isSaving;
    public final String portfolioCoinId;
    public final Preferences preferences;
    public final Analytic analytic;
    public final PortfolioInteractor portfolioInteractor;
    public final CoinSlugResolver getCoinSlugById;

    public AddPurchasePresenter(CurrenciesRepository currenciesRepository, CoinsRepository coinsRepository, PortfolioInteractor portfolioInteractor, ActivityResourceProvider activityResourceProvider, Analytic analytic, String portfolioCoinId, Preferences preferences, CoinSlugResolver getCoinSlugById) {
        // Java requires the super call first, so the base class receives the arguments before
        // these checks run. A null one still ends in a NullPointerException.
        super(currenciesRepository, coinsRepository, portfolioInteractor, activityResourceProvider);
        if (currenciesRepository == null) {
            i.a("currenciesRepository");
            throw null;
        } else if (coinsRepository == null) {
            i.a("coinsRepository");
            throw null;
        } else if (portfolioInteractor == null) {
            i.a("portfolioInteractor");
            throw null;
        } else if (activityResourceProvider == null) {
            i.a("purchaseResources");
            throw null;
        } else if (analytic == null) {
            i.a("analytic");
            throw null;
        } else if (portfolioCoinId == null) {
            i.a("portfolioCoinId");
            throw null;
        } else if (preferences == null) {
            i.a("preferences");
            throw null;
        } else if (getCoinSlugById != null) {
            this.portfolioInteractor = portfolioInteractor;
            this.purchaseResources = activityResourceProvider;
            this.analytic = analytic;
            this.portfolioCoinId = portfolioCoinId;
            this.preferences = preferences;
            this.getCoinSlugById = getCoinSlugById;
        } else {
            i.a("getCoinSlugById");
            throw null;
        }
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The coin is loaded with the fixed string "BTC" before the view has picked any currency.
        loadCoin(portfolioCoinId, "BTC");
        f.b(scope, null, null, new AddPurchasePresenter$onFirstViewAttach$1(this, null), 3, null);
    }
}
