/*
 * Drives the portfolio coin details screen. On first attach it launches the coin details load,
 * pushes the stored chart period, value, mode and visibility to the view, and then calls
 * loadChart. loadChart reads the stored chart type from Preferences, sets the view's controls,
 * launches a line or candle chart load on coroutineScope and reports a "ChartView" analytics event
 * through trackChartView. Every load runs as a coroutine on the presenter's own scope, which
 * onDestroy cancels along with the disposables. The inner ChartViewAnalyticsEvent fills the
 * event's properties from the presenter's coinId, slug resolver and preferences.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;

import com.pribevik.cryptonews.analytics.Analytics;
import app.core.main.data.interactor.PortfolioInteractor;
import com.client.app.domain.interactor.chart.LoadCoinCandleChartDataInteractor;
import com.client.app.domain.interactor.chart.LoadCoinLineChartDataInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;
import app.core.shared.presentation.portfolio.calculator.PortfolioCalculator;
import app.core.shared.presentation.portfolio.coins.PortfolioResources;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;

import kotlin.coroutines.EmptyCoroutineContext;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONObject;

@InjectViewState
public final class PortfolioCoinDetailsPresenter extends MvpPresenter<PortfolioCoinDetailsView> {

    public final Analytics analytic;
    public final PortfolioCalculator portfolioCalculator;
    public final PortfolioInteractor portfolioInteractor;
    /**
     * No method in this class body reads it; the analytics event uses the int coinId instead.
     */
    public final String portfolioCoinId;
    public final PortfolioResources portfolioResources;
    public final CurrenciesRepository currenciesRepository;
    public final Preferences preferences;
    /**
     * Built in the constructor and added to coroutineScope, so an exception that no coroutine
     * catches reaches this handler.
     */
    public final CoroutineExceptionHandler exceptionHandler;
    public final CoroutineScope coroutineScope;
    /** The loads that the coroutine blocks start; disposed with the presenter. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor;
    public final CoinsRepository coinsRepository;
    public final LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor;
    public final CoinSlugResolver getCoinSlugById;
    /**
     * Numeric coin id that ChartViewAnalyticsEvent turns into a slug for the "Coin" property; as
     * an int it gets no null check.
     */
    public final int coinId;

    /**
     * Checks each reference argument for null in parameter order before assigning anything, so the
     * first null one fails through Intrinsics.throwJavaNpe with its name; coinId is primitive and
     * is skipped.
     */
    public PortfolioCoinDetailsPresenter(
            Preferences preferences,
            PortfolioInteractor portfolioInteractor,
            LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor,
            LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor,
            CurrenciesRepository currenciesRepository,
            CoinsRepository coinsRepository,
            PortfolioCalculator portfolioCalculator,
            PortfolioResources portfolioResources,
            String portfolioCoinId,
            Analytics analytic,
            CoinSlugResolver getCoinSlugById,
            int coinId) {
        super();

        if (preferences == null) {
            Intrinsics.throwJavaNpe("preferences");
            throw null;
        }
        if (portfolioInteractor == null) {
            Intrinsics.throwJavaNpe("portfolioInteractor");
            throw null;
        }
        if (loadCoinLineChartDataInteractor == null) {
            Intrinsics.throwJavaNpe("loadCoinLineChartDataInteractor");
            throw null;
        }
        if (loadCoinCandleChartDataInteractor == null) {
            Intrinsics.throwJavaNpe("loadCoinCandleChartDataInteractor");
            throw null;
        }
        if (currenciesRepository == null) {
            Intrinsics.throwJavaNpe("currenciesRepository");
            throw null;
        }
        if (coinsRepository == null) {
            Intrinsics.throwJavaNpe("coinsRepository");
            throw null;
        }
        if (portfolioCalculator == null) {
            Intrinsics.throwJavaNpe("portfolioCalculator");
            throw null;
        }
        if (portfolioResources == null) {
            Intrinsics.throwJavaNpe("portfolioResources");
            throw null;
        }
        if (portfolioCoinId == null) {
            Intrinsics.throwJavaNpe("portfolioCoinId");
            throw null;
        }
        if (analytic == null) {
            Intrinsics.throwJavaNpe("analytic");
            throw null;
        }
        if (getCoinSlugById == null) {
            Intrinsics.throwJavaNpe("getCoinSlugById");
            throw null;
        }

        this.preferences = preferences;
        this.portfolioInteractor = portfolioInteractor;
        this.loadCoinLineChartDataInteractor = loadCoinLineChartDataInteractor;
        this.loadCoinCandleChartDataInteractor = loadCoinCandleChartDataInteractor;
        this.currenciesRepository = currenciesRepository;
        this.coinsRepository = coinsRepository;
        this.portfolioCalculator = portfolioCalculator;
        this.portfolioResources = portfolioResources;
        this.portfolioCoinId = portfolioCoinId;
        this.analytic = analytic;
        this.getCoinSlugById = getCoinSlugById;
        this.coinId = coinId;
        this.exceptionHandler = new RethrowingExceptionHandler(CoroutineExceptionHandler.Key);
        // Main.immediate runs launched blocks on the main thread. SupervisorJob keeps one failed
        // child from cancelling its siblings, so a failing chart load does not stop the details
        // load. The exception handler is added last, so it covers every child.
        this.coroutineScope = CoroutineScopeKt.plus(CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()), SupervisorKt.SupervisorJob((Job) null)), this.exceptionHandler);
    }

    /**
     * Switches on the ordinal of the stored chart type: 0 gives a line chart, 1 a candle chart,
     * and any other ordinal returns without touching the view or launching anything. Each branch
     * updates the view before launching. launch returns at once and the load runs on
     * coroutineScope.
     */
    public final void loadChart() {
        switch (preferences.getChartType().ordinal()) {
            case 0: {
                ChartPeriod period = preferences.getChartPeriod();
                getViewState().setChartPeriod(period);
                // Line charts let the user switch both modes and periods.
                getViewState().setModesEnabled(true);
                getViewState().setPeriodsEnabled(true);

                BuildersKt.launch(
                        coroutineScope,
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new LoadLineChartBlock(this, period, null));
                // The line event carries the stored ChartValue, so its Type comes from the stored
                // value rather than "NA".
                trackChartView(period, "line", preferences.getChartValue());
                return;
            }

            case 1: {
                ChartPeriod period = preferences.getChartPeriod();
                // Candle charts fall back from the 1h period to 24h.
                if (period == ChartPeriod.PERIOD_1H) {
                    period = ChartPeriod.PERIOD_24H;
                }

                // The view gets the adjusted period, so a stored 1h shows as 24h; this method does
                // not write the preference back.
                getViewState().setChartPeriod(period);
                // In candle mode, both the mode and the period controls are turned off.
                getViewState().setModesEnabled(false);
                getViewState().setPeriodsEnabled(false);
                BuildersKt.launch(
                        coroutineScope,
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new LoadCandleChartBlock(this, period, null));
                // Passing null makes the event's Type "NA"; for example, a candle chart stored at
                // 1h logs the PERIOD_24H period with Layout "candle" and Type "NA".
                trackChartView(period, "candle", null);
                return;
            }

            default:
                return;
        }
    }

    /**
     * Logs only while the analytics current screen is exactly "Coin Profile"; on any other screen
     * the call does nothing. The properties are written only when the event is invoked with a
     * JSONObject.
     */
    public final void trackChartView(ChartPeriod period, String layout, ChartValue type) {
        if (Intrinsics.areEqual(analytic.getCurrentScreen(), "Coin Profile")) {
            analytic.logEvent("ChartView", new ChartViewAnalyticsEvent(type, layout, period));
        }
    }

    // Fills the properties of the "ChartView" analytics event.
    private final class ChartViewAnalyticsEvent extends Lambda implements Function1 {

        private final ChartPeriod period;
        private final String layout;
        private final ChartValue value;

        /**
         * The parameter order (value, layout, period) differs from the field order; trackChartView
         * passes its type, layout and period in that order.
         */
        ChartViewAnalyticsEvent(
                ChartValue chartValue,
                String layout,
                ChartPeriod period) {
            // Arity 1: the event is a one-argument function whose argument is the JSONObject to
            // fill.
            super(1);
            value = chartValue;
            this.layout = layout;
            this.period = period;
        }

        @Override
        public Object invoke(Object receiver) {
            // The whole body is wrapped because JSONObject.put declares the checked JSONException,
            // which invoke cannot declare; rethrow passes it, and any other throwable, on
            // unchanged.
            try {
                JSONObject json = (JSONObject) receiver;
                String valueName;
                String periodName;

                if (json == null) {
                    Intrinsics.throwJavaNpe("$receiver");
                    throw null;
                }
                // The slug is resolved from the presenter's coinId each time the event is invoked.
                json.put("Coin", getCoinSlugById.getSlug(coinId));
                // Maps the period ordinal to a short label, from ordinal 0 as "all" up to ordinal
                // 5 as "1h"; an ordinal above 5 throws NoWhenBranchMatchedException, which leaves
                // through the catch unchanged.
                switch (period.ordinal()) {
                    case 0:
                        periodName = "all";
                        break;
                    case 1:
                        periodName = "6m";
                        break;
                    case 2:
                        periodName = "30d";
                        break;
                    case 3:
                        periodName = "7d";
                        break;
                    case 4:
                        periodName = "24h";
                        break;
                    case 5:
                        periodName = "1h";
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                json.put("Period", periodName);
                // A null value and any ordinal above 2 both give "NA"; for example, ordinal 1
                // gives "market cap".
                if (value != null) switch (value.ordinal()) {
                        case 0: {
                            valueName = "price";
                            break;
                        }
                        case 1: {
                            valueName = "market cap";
                            break;
                        }
                        case 2: {
                            valueName = "volume";
                            break;
                        }
                        default:
                            valueName = "NA";
                    } else valueName = "NA";

                json.put("Type", valueName);
                json.put("Layout", layout);
                // put returns the same JSONObject, so Screen is chained onto it; Screen is fixed
                // to "Coin Profile", the only screen trackChartView logs from.
                json.put("Language", preferences.getLanguageCode()).put("Screen", "Coin Profile");
                // Returns Unit because the event matters only for what it writes into the
                // receiver.
                return kotlin.Unit.INSTANCE;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows a checked exception without wrapping it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the type parameter T is not checked at run time, so the original
            // throwable leaves as it is. The RuntimeException return type lets callers write throw
            // rethrow(...), and no value is ever returned.
            throw (T) thrown;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the RxJava loads, then cancels every coroutine in coroutineScope with no cause,
        // so nothing launched here keeps running after the presenter is destroyed.
        disposables.dispose();
        CoroutineScopeKt.cancel(coroutineScope, null);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The details load is launched before the view setup below. When called on the main
        // thread, Main.immediate starts the block at once and runs it up to its first suspension.
        BuildersKt.launch(
                coroutineScope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new LoadCoinDetailsBlock(this, null));

        // The stored period is set here, and loadChart sets it again, so a candle chart stored at
        // 1h ends with 24h in the view.
        getViewState().setChartPeriod(preferences.getChartPeriod());
        getViewState().setChartValue(preferences.getChartValue());
        getViewState().setChartMode(preferences.getChartType());
        // The chart shows unless it was stored collapsed.
        getViewState().setChartVisible(!preferences.isChartHidden());
        // loadChart comes last so that its mode-specific control and period settings override the
        // generic ones above.
        loadChart();
    }
}
