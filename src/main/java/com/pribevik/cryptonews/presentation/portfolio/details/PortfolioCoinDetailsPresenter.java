package com.pribevik.cryptonews.presentation.portfolio.details;

import c0.a.e0;
import c0.a.h1;
import c0.a.r0_2;

import com.pribevik.cryptonews.analytics.Analytic;
import com.pribevik.cryptonews.domain.interactor.PortfolioInteractor;
import com.pribevik.cryptonews.domain.interactor.chart.LoadCoinCandleChartDataInteractor;
import com.pribevik.cryptonews.domain.interactor.chart.LoadCoinLineChartDataInteractor;
import com.pribevik.cryptonews.domain.repository.CoinInformationRepository;
import com.pribevik.cryptonews.domain.repository.CurrenciesRepository;
import com.pribevik.cryptonews.domain.repository.Preferences;
import com.pribevik.cryptonews.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.model.ChartPeriod;
import com.pribevik.cryptonews.model.ChartValue;
import com.pribevik.cryptonews.presentation.portfolio.calculator.PortfolioCalculator;

import e.i.b.d.b0.f;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CoroutineExceptionHandler;

import m0.s.b.l;
import m0.s.c.i;
import m0.s.c.j;
import m0.s.c.t;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONObject;

/**
 * Presenter for one portfolio coin's details screen. It draws the chart in the type and period
 * stored in preferences, and logs each chart view while the current screen is "Coin Profile".
 */
@InjectViewState
public final class PortfolioCoinDetailsPresenter extends MvpPresenter<PortfolioCoinDetailsView> {

    public final Analytic analytic;
    public final PortfolioCalculator portfolioCalculator;
    public final PortfolioInteractor portfolioInteractor;
    public final String portfolioCoinId;
    public final PortfolioCoinDetailsResources portfolioCoinDetailsResources;
    public final CurrenciesRepository currenciesRepository;
    public final Preferences preferences;
    public final CoroutineExceptionHandler exceptionHandler;
    public final e0 coroutineScope;
    public final LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor;
    public final CoinInformationRepository coinInformationRepository;
    public final LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor;
    public final CoinSlugResolver getCoinSlugById;
    /**
     * This is the only constructor argument without a null check, since an int can't be null. It
     * is used only to look up the coin slug for the analytics event.
     */
    public final int coinId;

    public PortfolioCoinDetailsPresenter(
            Preferences preferences,
            PortfolioInteractor portfolioInteractor,
            LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor,
            LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor,
            CurrenciesRepository currenciesRepository,
            CoinInformationRepository coinInformationRepository,
            PortfolioCalculator portfolioCalculator,
            PortfolioCoinDetailsResources portfolioCoinDetailsResources,
            String portfolioCoinId,
            Analytic analytic,
            CoinSlugResolver getCoinSlugById,
            int coinId) {
        super();

        // Every reference argument is checked before any field is set. A null one ends in a
        // NullPointerException from `throw null`, so no half-filled presenter is ever built.
        if (preferences == null) {
            i.a("preferences");
            throw null;
        }
        if (portfolioInteractor == null) {
            i.a("portfolioInteractor");
            throw null;
        }
        if (loadCoinLineChartDataInteractor == null) {
            i.a("loadCoinLineChartDataInteractor");
            throw null;
        }
        if (loadCoinCandleChartDataInteractor == null) {
            i.a("loadCoinCandleChartDataInteractor");
            throw null;
        }
        if (currenciesRepository == null) {
            i.a("currenciesRepository");
            throw null;
        }
        if (coinInformationRepository == null) {
            i.a("coinInformationRepository");
            throw null;
        }
        if (portfolioCalculator == null) {
            i.a("portfolioCalculator");
            throw null;
        }
        if (portfolioCoinDetailsResources == null) {
            i.a("portfolioCoinDetailsResources");
            throw null;
        }
        if (portfolioCoinId == null) {
            i.a("portfolioCoinId");
            throw null;
        }
        if (analytic == null) {
            i.a("analytic");
            throw null;
        }
        if (getCoinSlugById == null) {
            i.a("getCoinSlugById");
            throw null;
        }

        this.preferences = preferences;
        this.portfolioInteractor = portfolioInteractor;
        this.loadCoinLineChartDataInteractor = loadCoinLineChartDataInteractor;
        this.loadCoinCandleChartDataInteractor = loadCoinCandleChartDataInteractor;
        this.currenciesRepository = currenciesRepository;
        this.coinInformationRepository = coinInformationRepository;
        this.portfolioCalculator = portfolioCalculator;
        this.portfolioCoinDetailsResources = portfolioCoinDetailsResources;
        this.portfolioCoinId = portfolioCoinId;
        this.analytic = analytic;
        this.getCoinSlugById = getCoinSlugById;
        this.coinId = coinId;
        // The handler has to exist before the scope on the next line, because the scope is built
        // with it.
        this.exceptionHandler = new PortfolioCoinDetailsPresenter$ExceptionHandler(CoroutineExceptionHandler.r);
        this.coroutineScope = f.a(f.a(f.a(r0_2.a().g()), f.a((h1) null, 1)), this.exceptionHandler);
    }

    /**
     * Ordinal 0 draws a line chart and ordinal 1 a candle chart. Any other chart type shows
     * nothing and logs nothing. In both branches the view is updated before the load is launched,
     * and the event records the period that is actually drawn.
     */
    public final void loadChart() {
        switch (preferences.getChartType().ordinal()) {
            case 0: {
                ChartPeriod period = preferences.getChartPeriod();
                getViewState().showChartPeriod(period);
                getViewState().setChartValueSelectorVisible(true);
                getViewState().setHourPeriodVisible(true);

                f.b(
                        coroutineScope,
                        null,
                        null,
                        new PortfolioCoinDetailsPresenter$loadLineChart$1(this, period, null),
                        3,
                        null);
                trackChartView(period, "line", preferences.getChartValue());
                return;
            }

            // The candle chart hides the value selector and the 1h option. Its event is logged
            // with a null value, which comes out as "NA".
            case 1: {
                t period = new t();
                period.a = preferences.getChartPeriod();
                // Candle charts fall back from the 1h period to 24h.
                if (period.a == ChartPeriod.PERIOD_1H) {
                    period.a = ChartPeriod.PERIOD_24H;
                }

                // This shows the adjusted period, so a stored 1h is displayed as 24h while the
                // preference itself stays 1h.
                getViewState().showChartPeriod((ChartPeriod) period.a);
                getViewState().setChartValueSelectorVisible(false);
                getViewState().setHourPeriodVisible(false);
                f.b(
                        coroutineScope,
                        null,
                        null,
                        new PortfolioCoinDetailsPresenter$loadCandlesChart$1(this, period, null),
                        3,
                        null);
                trackChartView((ChartPeriod) period.a, "candle", null);
                return;
            }

            default:
                return;
        }
    }

    /**
     * An event is logged only when the current screen is exactly "Coin Profile". On any other
     * screen the call does nothing.
     */
    public final void trackChartView(ChartPeriod period, String layout, ChartValue type) {
        if (i.a((Object) analytic.getCurrentScreen(), (Object) "Coin Profile")) {
            analytic.logEvent("ChartView", new ChartViewAnalyticsEvent(type, layout, period));
        }
    }

    // Fills the properties of the "ChartView" analytics event.
    private final class ChartViewAnalyticsEvent extends j implements l {

        private final ChartPeriod period;
        private final String layout;
        private final ChartValue value;

        ChartViewAnalyticsEvent(
                ChartValue chartValue,
                String layout,
                ChartPeriod period) {
            super(1);
            value = chartValue;
            this.layout = layout;
            this.period = period;
        }

        /**
         * The receiver must be a non-null JSONObject. The event gets Coin, Period, Type and
         * Layout, plus Language and Screen.
         */
        @Override
        public Object invoke(Object receiver) {
            try {
                JSONObject json = (JSONObject) receiver;
                String valueName;
                String periodName;

                if (json == null) {
                    i.a("$receiver");
                    throw null;
                }
                json.put("Coin", getCoinSlugById.getSlug(coinId));
                // The names follow ChartPeriod ordinal order, so reordering the enum changes what
                // gets logged. An ordinal above 5 throws NoWhenBranchMatchedException and no event
                // is written.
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
                // A null value or an unknown ordinal is logged as "NA". Period has no such
                // fallback.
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
                e.c.b.a.a.a(preferences, json, "Language", "Screen", "Coin Profile");
                return m0.l.a;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows a checked exception without wrapping it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        f.a(coroutineScope, null, 1);
    }

    /**
     * The stored period, value and type are pushed to the view before loadChart runs. For candle
     * charts, loadChart then replaces a stored 1h with 24h.
     */
    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        f.b(
                coroutineScope,
                null,
                null,
                new PortfolioCoinDetailsPresenter$onFirstViewAttach$1(this, null),
                3,
                null);

        getViewState().showChartPeriod(preferences.getChartPeriod());
        getViewState().showChartValue(preferences.getChartValue());
        getViewState().showChartType(preferences.getChartType());
        // `^ true` negates the flag, so the hint stays visible until isChartHintShown returns
        // true.
        getViewState().setChartHintVisible(preferences.isChartHintShown() ^ true);
        loadChart();
    }
}
