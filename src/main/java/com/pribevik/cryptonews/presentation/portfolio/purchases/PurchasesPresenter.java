package com.pribevik.cryptonews.presentation.portfolio.purchases;

import app.mobile.news.analytics.Analytics;
import app.mobile.news.domain.interactor.PortfolioInteractor;
import app.mobile.news.domain.repository.CoinInformationRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.mobile.news.domain.repository.Preferences;
import app.mobile.news.domain.usecase.CoinSlugResolver;
import app.mobile.news.presentation.portfolio.purchases.PurchaseActionParams;
import app.mobile.news.presentation.portfolio.purchases.PurchasesConsumer;
import app.mobile.news.presentation.portfolio.purchases.PurchasesErrorConsumer;
import app.mobile.news.presentation.portfolio.purchases.PurchasesMapper;
import app.mobile.news.presentation.portfolio.purchases.PurchasesResources;
import app.mobile.news.presentation.portfolio.purchases.PurchasesView;
import app.mobile.news.presentation.portfolio.purchases.model.PurchaseListItem;
import app.mobile.news.presentation.portfolio.purchases.model.PurchasesSortType;
import e.i.b.d.b0.f;

import k0.d.a0.c;

import m0.s.c.i;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Loads the purchases of one portfolio coin and re-sorts them whenever the sort type changes.
 */
@InjectViewState
public final class PurchasesPresenter extends MvpPresenter<PurchasesView> {
    public final Preferences preferences;
    public final CoinInformationRepository coinInformationRepository;
    public final PortfolioInteractor portfolioInteractor;
    public final CurrenciesRepository currenciesRepository;
    public final PurchasesResources purchasesResources;
    public final String portfolioCoinId;
    public final int coinId;
    public final Analytics analytics;
    public final CoinSlugResolver coinSlugProvider;
    public final k0.d.a0.b disposables;
    /**
     * Emits the sort types chosen in the view. It starts empty, so onFirstViewAttach seeds it with
     * the stored preference.
     */
    public final k0.d.h0.a<PurchasesSortType> sortTypeSubject;

    /**
     * Every argument except coinId must be non-null. coinId may be -1 when the fragment arguments
     * lack it.
     */
    public PurchasesPresenter(Preferences preferences2, CoinInformationRepository coinInformationRepository2, PortfolioInteractor portfolioInteractor2, CurrenciesRepository currenciesRepository2, PurchasesResources purchasesResources2, String portfolioCoinId2, int coinId2, Analytics analytics2, CoinSlugResolver coinSlugResolver) {
        if (preferences2 == null) {
            i.a("preferences");
            throw null;
        } else if (coinInformationRepository2 == null) {
            i.a("coinInformationRepository");
            throw null;
        } else if (portfolioInteractor2 == null) {
            i.a("portfolioInteractor");
            throw null;
        } else if (currenciesRepository2 == null) {
            i.a("currenciesRepository");
            throw null;
        } else if (purchasesResources2 == null) {
            i.a("purchasesResources");
            throw null;
        } else if (portfolioCoinId2 == null) {
            i.a("portfolioCoinId");
            throw null;
        } else if (analytics2 == null) {
            i.a("analytic");
            throw null;
        } else if (coinSlugResolver != null) {
            this.preferences = preferences2;
            this.coinInformationRepository = coinInformationRepository2;
            this.portfolioInteractor = portfolioInteractor2;
            this.currenciesRepository = currenciesRepository2;
            this.purchasesResources = purchasesResources2;
            this.portfolioCoinId = portfolioCoinId2;
            this.coinId = coinId2;
            this.analytics = analytics2;
            this.coinSlugProvider = coinSlugResolver;
            this.disposables = new k0.d.a0.b();
            k0.d.h0.a<PurchasesSortType> create = new k0.d.h0.a<>();
            i.a((Object) create, "BehaviorSubject.create<PurchasesSortType>()");
            this.sortTypeSubject = create;
        } else {
            i.a("getCoinSlugById");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the purchases subscription and any pending order saves.
        this.disposables.a();
    }

    /**
     * Opens the edit screen for this coin and purchase id, then records an Edit tap.
     */
    public final void editPurchase(PurchaseListItem.Purchase purchase) {
        if (purchase != null) {
            ((PurchasesView) getViewState()).openEditPurchase(this.portfolioCoinId, purchase.id);
            this.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(this, "Edit", "Tap"));
            return;
        }
        i.a("purchase");
        throw null;
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        k0.d.a0.b compositeDisposable = this.disposables;
        k0.d.h flowableList = this.portfolioInteractor.getPurchases(this.portfolioCoinId);
        // The combination emits only after both sources have emitted. Starting with the stored
        // sort type lets the first list appear without waiting for a user choice. LATEST keeps
        // only the newest sort type when the downstream is slow.
        k0.d.h<PurchasesSortType> sortTypes = this.sortTypeSubject.b(this.preferences.getPurchasesSortType()).a(k0.d.a.LATEST);
        i.a((Object) sortTypes, "sortTypeSubject.startWit…kpressureStrategy.LATEST)");
        if (flowableList == null) {
            i.a("source1");
            throw null;
        }
        k0.d.h combined = k0.d.h.a(flowableList, sortTypes, k0.d.f0.a.a);
        i.a((Object) combined, "Flowable.combineLatest(s…> { t1, t2 -> t1 to t2 })");
        // Each purchases and sort pair is mapped by PurchasesMapper and passed to
        // PurchasesConsumer. Errors go to PurchasesErrorConsumer.
        c disposable = combined.a(k0.d.g0.a.c).b(new PurchasesMapper(this)).b(k0.d.g0.a.c).a(k0.d.z.a.a.a()).a(new PurchasesConsumer(this), PurchasesErrorConsumer.INSTANCE);
        i.a((Object) disposable, "Flowables.combineLatest(…wable)\n                })");
        // Added to disposables so that onDestroy ends the subscription.
        f.a(compositeDisposable, disposable);
    }
}
