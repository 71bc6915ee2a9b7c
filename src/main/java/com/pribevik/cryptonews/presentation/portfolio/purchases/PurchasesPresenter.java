/*
 * Presenter for one portfolio coin's purchase list. On first attach it combines the interactor's
 * purchases stream with the current sort type, maps each pair into list items off the main thread
 * and hands them to the view. The sort type flows through sortTypeSubject, seeded from
 * preferences; PurchasesFragment writes new choices into both. Edit navigation and delete
 * confirmation go through the Moxy view state, and Rx subscriptions are collected in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import com.pribevik.cryptonews.analytics.Analytics;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.shared.data.repository.CoinInformationRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.core.shared.presentation.portfolio.coins.PortfolioResources;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class PurchasesPresenter extends MvpPresenter<PurchasesView> {
    public final Preferences preferences;
    public final CoinInformationRepository coinInformationRepository;
    public final PortfolioInteractor portfolioInteractor;
    public final CurrenciesRepository currenciesRepository;
    public final PortfolioResources purchasesResources;
    /**
     * The id used for the purchases stream, the add screen and the edit screen.
     */
    public final String portfolioCoinId;
    /**
     * Read from the fragment arguments; -1 when the key is absent.
     */
    public final int coinId;
    public final Analytics analytics;
    public final CoinSlugResolver coinSlugProvider;
    /**
     * Holds the list subscription from onFirstViewAttach and the order saves added by
     * PurchasesFragment.
     */
    public final CompositeDisposable disposables;
    /**
     * Holds the latest sort choice. It starts empty, so onFirstViewAttach prepends the stored
     * preference.
     */
    public final BehaviorSubject<PurchasesSortType> sortTypeSubject;

    public PurchasesPresenter(Preferences preferences, CoinInformationRepository coinInformationRepository, PortfolioInteractor portfolioInteractor, CurrenciesRepository currenciesRepository, PortfolioResources purchasesResources, String portfolioCoinId, int coinId, Analytics analytics, CoinSlugResolver coinSlugResolver) {
        // Every argument except the int coinId must be non-null; a null one throws a
        // NullPointerException carrying a parameter label.
        if (preferences == null) {
            Intrinsics.throwJavaNpe("preferences");
            throw null;
        } else if (coinInformationRepository == null) {
            Intrinsics.throwJavaNpe("coinInformationRepository");
            throw null;
        } else if (portfolioInteractor == null) {
            Intrinsics.throwJavaNpe("portfolioInteractor");
            throw null;
        } else if (currenciesRepository == null) {
            Intrinsics.throwJavaNpe("currenciesRepository");
            throw null;
        } else if (purchasesResources == null) {
            Intrinsics.throwJavaNpe("purchasesResources");
            throw null;
        } else if (portfolioCoinId == null) {
            Intrinsics.throwJavaNpe("portfolioCoinId");
            throw null;
        } else if (analytics == null) {
            Intrinsics.throwJavaNpe("analytic");
            throw null;
        } else if (coinSlugResolver != null) {
            this.preferences = preferences;
            this.coinInformationRepository = coinInformationRepository;
            this.portfolioInteractor = portfolioInteractor;
            this.currenciesRepository = currenciesRepository;
            this.purchasesResources = purchasesResources;
            this.portfolioCoinId = portfolioCoinId;
            this.coinId = coinId;
            this.analytics = analytics;
            this.coinSlugProvider = coinSlugResolver;
            this.disposables = new CompositeDisposable();
            // created without an initial value; the first sort type comes from startWith in
            // onFirstViewAttach.
            BehaviorSubject<PurchasesSortType> create = BehaviorSubject.create();
            Intrinsics.checkNotNullExpressionValue(create, "BehaviorSubject.create<PurchasesSortType>()");
            this.sortTypeSubject = create;
        } else {
            Intrinsics.throwJavaNpe("getCoinSlugById");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends the purchases stream and any order save still running.
        this.disposables.dispose();
    }

    /**
     * A null purchase throws. Otherwise the edit screen opens with the purchase's id, and then the
     * Edit tap is logged.
     */
    public final void editPurchase(PurchaseListItem.Purchase purchase) {
        if (purchase != null) {
            getViewState().openEditPurchase(this.portfolioCoinId, purchase.id);
            this.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(this, "Edit", "Tap"));
            return;
        }
        Intrinsics.throwJavaNpe("purchase");
        throw null;
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        CompositeDisposable compositeDisposable = this.disposables;
        Flowable flowableList = this.portfolioInteractor.getPurchases(this.portfolioCoinId);
        // startWith emits the stored sort type first, so combineLatest can emit as soon as
        // purchases arrive. LATEST keeps only the newest sort choice if the downstream falls
        // behind.
        Flowable<PurchasesSortType> sortTypes = this.sortTypeSubject.startWith(this.preferences.getPurchasesSortType()).toFlowable(BackpressureStrategy.LATEST);
        Intrinsics.checkNotNullExpressionValue(sortTypes, "sortTypeSubject.startWit…kpressureStrategy.LATEST)");
        // A null stream from getPurchases throws before combining.
        if (flowableList == null) {
            Intrinsics.throwJavaNpe("source1");
            throw null;
        }
        // Emits a (purchases, sortType) Pair whenever either side changes, once both have emitted.
        // Example: purchases P1 then the stored sort S1 give (P1, S1); a later choice S2 gives
        // (P1, S2) without fetching purchases again.
        Flowable combined = Flowable.combineLatest(flowableList, sortTypes, TuplesKt::to);
        Intrinsics.checkNotNullExpressionValue(combined, "Flowable.combineLatest(s…> { t1, t2 -> t1 to t2 })");
        // PurchasesMapper runs on the IO scheduler, and the subscription also starts there.
        // Results reach PurchasesConsumer on the Android main thread, and errors go to
        // PurchasesErrorConsumer.
        Disposable disposable = combined.observeOn(Schedulers.io()).map(new PurchasesMapper(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PurchasesConsumer(this), PurchasesErrorConsumer.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(disposable, "Flowables.combineLatest(…wable)\n                })");
        // Added to disposables so onDestroy stops the stream.
        compositeDisposable.add(disposable);
    }
}
