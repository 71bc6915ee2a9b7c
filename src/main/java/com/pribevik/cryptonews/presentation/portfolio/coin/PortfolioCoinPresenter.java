/*
 * Moxy presenter for the portfolio coin screen that holds the dependencies the screen's coroutine
 * blocks work with and owns the coroutine scope they run in. The activity launches LoadCoinBlock
 * and DeleteCoinBlock in this scope and passes the presenter to them; this class itself only
 * stores the dependencies, builds the scope and cancels it when Moxy destroys the presenter. Every
 * dependency must be non-null, and the activity's presenter binder creates the instance.
 */
package com.pribevik.cryptonews.presentation.portfolio.coin;

import com.pribevik.cryptonews.analytics.Analytics;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.shared.data.repository.CoinInformationRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.client.core.presentation.portfolio.coin.PortfolioCoinView;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.jvm.internal.Intrinsics;
import com.pribevik.cryptonews.presentation.source.CoroutineErrorHandler;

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
        // Each null argument fails at once through a Kotlin parameter check naming that argument,
        // before any field is assigned.
        if (portfolioInteractor == null) {
            Intrinsics.checkNotNullParameter(portfolioInteractor, "portfolioInteractor");
            throw null;
        }
        if (coinInformationRepository == null) {
            Intrinsics.checkNotNullParameter(coinInformationRepository, "coinInformationRepository");
            throw null;
        }
        if (portfolioCoinId == null) {
            Intrinsics.checkNotNullParameter(portfolioCoinId, "portfolioCoinId");
            throw null;
        }
        if (preferencesRepository == null) {
            Intrinsics.checkNotNullParameter(preferencesRepository, "preferencesRepository");
            throw null;
        }
        if (getCoinSlugById == null) {
            Intrinsics.checkNotNullParameter(getCoinSlugById, "getCoinSlugById");
            throw null;
        }
        if (analytic == null) {
            Intrinsics.checkNotNullParameter(analytic, "analytic");
            throw null;
        }
        this.portfolioInteractor = portfolioInteractor;
        this.coinInformationRepository = coinInformationRepository;
        this.portfolioCoinId = portfolioCoinId;
        this.preferencesRepository = preferencesRepository;
        this.coinSlugProvider = getCoinSlugById;
        this.analytics = analytic;
        // Built with the standard CoroutineExceptionHandler key, so the coroutine context
        // recognises it as the scope's exception handler.
        exceptionHandler = new CoroutineErrorHandler(CoroutineExceptionHandler.Key);
        // Combines the main dispatcher's immediate variant, a supervisor job so that one failed
        // child coroutine does not cancel the others or the scope, and the handler above; with
        // launch, an uncaught failure reaches that handler.
        scope = CoroutineScopeKt.plus(
                CoroutineScopeKt.plus(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()),
                        kotlinx.coroutines.SupervisorKt.SupervisorJob(null)
                ),
                exceptionHandler
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the scope cancels any load or delete coroutine still running, so none
        // outlives the presenter.
        CoroutineScopeKt.cancel(scope, null);
    }
}
