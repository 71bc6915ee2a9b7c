package com.pribevik.cryptonews.presentation.portfolio.coin;

import app.client.core.analytics.Analytics;
import app.client.core.domain.interactor.PortfolioInteractor;
import app.client.core.domain.repository.CoinInformationRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.domain.usecase.CoinSlugResolver;
import app.client.core.presentation.portfolio.coin.PortfolioCoinView;

import c0.a.CoroutineScope;
import c0.a.Job;
import c0.a.r0_2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import m0.s.c.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Контроллер, обрабатывающий данные для экрана. Получает информацию о монете.
 * <br/> Может удалить монету.
 * */
@InjectViewState
public final class PortfolioCoinPresenter extends MvpPresenter<PortfolioCoinView> {
    public final PortfolioInteractor portfolioInteractor;
    public final CoinInformationRepository coinInformationRepository;
    public final String portfolioCoinId;
    public final Preferences preferencesRepository;
    public final CoinSlugResolver coinSlugProvider;
    public final Analytics analytics;
    public final CoroutineExceptionHandler exceptionHandler;
    /**
     * Load and delete blocks launched by the activity run in this scope, which belongs to the
     * presenter rather than the activity.
     */
    public final CoroutineScope scope;

    public PortfolioCoinPresenter(
            PortfolioInteractor portfolioInteractor,
            CoinInformationRepository coinInformationRepository,
            String portfolioCoinId,
            Preferences preferencesRepository,
            CoinSlugResolver getCoinSlugById,
            Analytics analytic
    ) {
        super();
        // Every dependency is checked before any field is set, so a constructed presenter never
        // holds a null one. A null argument throws at once.
        if (portfolioInteractor == null) {
            Intrinsics.a("portfolioInteractor");
            throw null;
        }
        if (coinInformationRepository == null) {
            Intrinsics.a("coinInformationRepository");
            throw null;
        }
        if (portfolioCoinId == null) {
            Intrinsics.a("portfolioCoinId");
            throw null;
        }
        if (preferencesRepository == null) {
            Intrinsics.a("preferencesRepository");
            throw null;
        }
        if (getCoinSlugById == null) {
            Intrinsics.a("getCoinSlugById");
            throw null;
        }
        if (analytic == null) {
            Intrinsics.a("analytic");
            throw null;
        }
        this.portfolioInteractor = portfolioInteractor;
        this.coinInformationRepository = coinInformationRepository;
        this.portfolioCoinId = portfolioCoinId;
        this.preferencesRepository = preferencesRepository;
        this.coinSlugProvider = getCoinSlugById;
        this.analytics = analytic;
        // The handler is built before scope because the scope construction below takes it as an
        // argument.
        exceptionHandler = new CoroutineErrorHandler(CoroutineExceptionHandler.r);
        scope = e.i.b.d.b0.f.a(
                e.i.b.d.b0.f.a(
                        e.i.b.d.b0.f.a(r0_2.a().g()),
                        e.i.b.d.b0.f.a((Job) null, 1)
                ),
                exceptionHandler
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e.i.b.d.b0.f.a(scope, null, 1);
    }
}
