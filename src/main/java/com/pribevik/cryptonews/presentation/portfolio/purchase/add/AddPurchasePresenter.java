/*
 * Presenter for the add purchase screen. It extends BasePurchasePresenter with the portfolio coin
 * id, analytics, preferences and the isSaving flag. On first attach it starts the coin load and,
 * in a coroutine on the inherited scope, the currency list. AddPurchaseActivity reads its fields
 * directly to save, to track screens and to reload prices.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import com.pribevik.cryptonews.analytics.Analytics;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.presentation.portfolio.purchase.ActivityResourceProvider;
import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchasePresenter;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;

@InjectViewState
public final class AddPurchasePresenter extends BasePurchasePresenter<AddPurchaseView> {

    public final ActivityResourceProvider purchaseResources;
    /**
     * AddPurchaseActivity.savePurchase sets it to true before launching a save; while it is true,
     * further save requests are ignored.
     */
    public boolean isSaving;
    public final String portfolioCoinId;
    public final Preferences preferences;
    public final Analytics analytic;
    public final PortfolioInteractor portfolioInteractor;
    public final CoinSlugResolver getCoinSlugById;

    public AddPurchasePresenter(CurrenciesRepository currenciesRepository, CoinsRepository coinsRepository, PortfolioInteractor portfolioInteractor, ActivityResourceProvider activityResourceProvider, Analytics analytic, String portfolioCoinId, Preferences preferences, CoinSlugResolver getCoinSlugById) {
        // Java requires super first, so the base constructor receives the arguments before the
        // checks below. After that, the first null argument in parameter order throws a
        // NullPointerException naming it.
        super(currenciesRepository, coinsRepository, portfolioInteractor, activityResourceProvider);
        if (currenciesRepository == null) {
            Intrinsics.throwJavaNpe("currenciesRepository");
            throw null;
        } else if (coinsRepository == null) {
            Intrinsics.throwJavaNpe("coinsRepository");
            throw null;
        } else if (portfolioInteractor == null) {
            Intrinsics.throwJavaNpe("portfolioInteractor");
            throw null;
        } else if (activityResourceProvider == null) {
            // The name reported is purchaseResources, the field this argument is stored in, rather
            // than the parameter name.
            Intrinsics.throwJavaNpe("purchaseResources");
            throw null;
        } else if (analytic == null) {
            Intrinsics.throwJavaNpe("analytic");
            throw null;
        } else if (portfolioCoinId == null) {
            Intrinsics.throwJavaNpe("portfolioCoinId");
            throw null;
        } else if (preferences == null) {
            Intrinsics.throwJavaNpe("preferences");
            throw null;
        } else if (getCoinSlugById != null) {
            this.portfolioInteractor = portfolioInteractor;
            this.purchaseResources = activityResourceProvider;
            this.analytic = analytic;
            this.portfolioCoinId = portfolioCoinId;
            this.preferences = preferences;
            this.getCoinSlugById = getCoinSlugById;
        } else {
            Intrinsics.throwJavaNpe("getCoinSlugById");
            throw null;
        }
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // loadCoin receives the fixed string "BTC" as its second argument, whatever currency is
        // stored.
        loadCoin(portfolioCoinId, "BTC");
        // The currency list loads in a separate coroutine on the inherited scope, so
        // onFirstViewAttach returns without waiting for it.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadCurrenciesBlock(this, null));
    }
}
