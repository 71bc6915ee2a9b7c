/*
 * Shows one coin's details and chart in a Moxy view. loadCoinInformation fetches the coin on an io
 * thread, maps it into display text and colored spans, and hands the result to the view on the
 * main thread. loadChart starts a line or candle chart request, picked by the stored chart type.
 * Both run on first attach, and again when the availability observer sees the network return after
 * a loss. The refreshing and coinLoading flags choose which progress indicator and error form the
 * view gets and stop coin loads from overlapping. Each load keeps its Disposable in a field, so a
 * new request or onDestroy can cancel the old one.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coininfo;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import com.pribevik.cryptonews.analytics.Analytics;
import com.client.app.domain.interactor.chart.LoadCoinCandleChartDataInteractor;
import com.client.app.domain.interactor.chart.LoadCoinLineChartDataInteractor;
import app.core.main.data.repository.CoinsRepository;
import app.core.main.data.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;
import app.client.core.errors.ErrorType;
import app.news.core.model.ProfitPeriod;
import app.core.main.model.coins.CoinEntity;
import com.client.app.presentation.markets.coininfo.CandleChartError;
import com.client.app.presentation.markets.coininfo.CandleChartFinally;
import com.client.app.presentation.markets.coininfo.CandleChartNext;
import com.client.app.presentation.markets.coininfo.CandleChartSubscriber;
import common.shared.app.screens.market.coin.Coin;
import com.client.app.presentation.markets.coininfo.CoinInformationMapper;
import common.shared.app.screens.market.coin.CoinInformationView;
import com.client.app.presentation.markets.coininfo.LineChartError;
import com.client.app.presentation.markets.coininfo.LineChartFinally;
import com.client.app.presentation.markets.coininfo.LineChartNext;
import com.client.app.presentation.markets.coininfo.LineChartSubscriber;
import app.client.core.network.NetworkChecker;
import app.main.core.util.NumberFormatter;

import androidx.lifecycle.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.Single;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONObject;

@InjectViewState
public final class CoinInformationPresenter extends MvpPresenter<CoinInformationView> {

    public final CoinsRepository coinsRepository;
    public final Preferences preferences;
    public final CurrenciesRepository currenciesRepository;
    public final LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor;
    public final LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor;
    public final Analytics analytics;
    public final CoinInformationMapper coinInformationMapper;
    /**
     * The single coin this presenter loads, charts and names in analytics events.
     */
    public final int coinId;
    public final CoinSlugResolver getCoinSlugById;
    public final NetworkChecker networkChecker;

    /**
     * Holds the current coin subscription, so it can be disposed before replacement and in
     * onDestroy.
     */
    public Disposable coinDisposable;
    /**
     * Holds the current chart subscription; loadChart disposes it before each new request.
     */
    public Disposable chartDisposable;
    /**
     * When set, loads use the pull-to-refresh indicator and toast errors instead of the full
     * progress view and inline message.
     */
    public boolean refreshing;
    /**
     * Guards loadCoinInformation against starting a second load while one is in flight; both
     * result callbacks clear it.
     */
    public boolean coinLoading;

    /**
     * Starts true so that an initial true availability report does not trigger a reload; only a
     * false followed by a true does.
     */
    public boolean networkAvailable = true;

    /** The chart's stored settings, the loaded chart points and whether a chart has arrived. */
    public final com.client.app.presentation.markets.coininfo.ChartSettings chartSettings;
    public final com.client.app.domain.interactor.chart.ChartDataCache dataCache;
    public boolean chartLoaded;

    public CoinInformationPresenter(CoinsRepository coinsRepository, Preferences preferences,
                                    CurrenciesRepository currenciesRepository, LoadCoinLineChartDataInteractor loadCoinLineChartDataInteractor,
                                    LoadCoinCandleChartDataInteractor loadCoinCandleChartDataInteractor, Analytics analytics,
                                    CoinInformationMapper coinInformationMapper, int coinId, CoinSlugResolver getCoinSlugById, NetworkChecker networkChecker) {
        this.coinsRepository = coinsRepository;
        this.preferences = preferences;
        this.currenciesRepository = currenciesRepository;
        this.loadCoinLineChartDataInteractor = loadCoinLineChartDataInteractor;
        this.loadCoinCandleChartDataInteractor = loadCoinCandleChartDataInteractor;
        this.analytics = analytics;
        this.coinInformationMapper = coinInformationMapper;
        this.coinId = coinId;
        this.getCoinSlugById = getCoinSlugById;
        this.networkChecker = networkChecker;
        // Settings are read through the same Preferences instance the presenter uses.
        this.chartSettings = new com.client.app.presentation.markets.coininfo.ChartSettings(preferences);
        // Shares the line chart interactor's cache rather than creating a separate one.
        this.dataCache = loadCoinLineChartDataInteractor.cache;
    }

    /**
     * Loads the coin, pushes the stored chart period, value and type into the view, loads the
     * chart, then starts watching the network. In candle mode loadChart later overrides a stored
     * 1h period with 24h.
     */
    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        loadCoinInformation();
        getViewState().setChartPeriod(preferences.getChartPeriod());
        getViewState().setChartValue(preferences.getChartValue());
        getViewState().setChartMode(preferences.getChartType());
        loadChart();

        // observeForever is not bound to a lifecycle, so the observer must be removed in
        // onDestroy.
        networkChecker.getAvailability().observeForever(networkAvailableObserver);
    }

    // Reloads the data once the network comes back after an outage.
    public final Observer<Boolean> networkAvailableObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean available) {
            // Reloads both coin and chart only on a false-to-true change; repeated true reports do
            // nothing.
            if (available) {
                if (!networkAvailable) {
                    loadCoinInformation();
                    loadChart();
                    getViewState().hideError();
                }
            }
            // Stored after the check, so the next event is compared with this one.
            networkAvailable = available;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops pending callbacks from reaching the view after the presenter is gone.
        if (coinDisposable != null) coinDisposable.dispose();
        if (chartDisposable != null) chartDisposable.dispose();

        // Matches the observeForever registration in onFirstViewAttach.
        networkChecker.getAvailability().removeObserver(networkAvailableObserver);
    }

    public final void loadCoinInformation() {
        // A call made while a load is running is dropped, not queued; this includes a call from
        // the network observer.
        if (coinLoading) {
            return;
        }
        coinLoading = true;

        // Picks the indicator that updateLoadingState will later hide, based on the same flag.
        if (refreshing) {
            getViewState().setRefreshing(true);
        } else {
            getViewState().showProgress(true);
        }

        if (coinDisposable != null) coinDisposable.dispose();
        // The coin is requested in the stored currency code; the same code is read again inside
        // map for the symbol.
        coinDisposable = coinsRepository.getCoin(this.coinId, preferences.currencyCode())
                .map(new io.reactivex.functions.Function<CoinEntity, Coin>() {
                    @Override
                    public Coin apply(CoinEntity coin) {
                        String currencySymbol = CoinInformationPresenter.this.currenciesRepository.getCurrencySymbol(CoinInformationPresenter.this.preferences.currencyCode());
                        ProfitPeriod profitPeriod = CoinInformationPresenter.this.preferences.getProfitPeriod();
                        CoinInformationMapper mapper = CoinInformationPresenter.this.coinInformationMapper;

                        String symbol = coin.symbol;
                        String name = coin.name;
                        String logoUrl = coin.image;
                        Double price = coin.price;
                        // A null price is formatted as 0.0 instead of failing.
                        String formattedPrice = NumberFormatter.format(price != null ? price.doubleValue() : 0.0, 4, false, 4);
                        double percentChange;
                        // Profit period positions 0, 1 and 2 select the 1h, 24h and 7d change. Any
                        // other position throws inside map, so it reaches the error consumer and
                        // not the view.
                        switch (profitPeriod.ordinal()) {
                            case 0:
                                percentChange = coin.percentChange1h;
                                break;
                            case 1:
                                percentChange = coin.percentChange24h;
                                break;
                            case 2:
                                percentChange = coin.percentChange7d;
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        // Only a strictly positive change gets the positive color. Zero and
                        // negative changes both get the negative color.
                        int color = percentChange > 0.0 ? mapper.positiveColor : mapper.negativeColor;

                        // Price followed by the colored change for the selected period
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(currencySymbol + formattedPrice);
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        // Example: symbol "$" and price text "100" give "$100", so start is 4.
                        // Then " (2.5%)" is appended, and the span runs from 4 to the end. The
                        // change is written with Java's default double text, not through
                        // NumberFormatter.
                        int start = builder.length();
                        builder.append(" (" + percentChange + "%)");
                        // The color covers only the bracketed change, not the price.
                        builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Copies the builder into an immutable SpannedString before it leaves the
                        // mapper.
                        SpannedString priceText = new SpannedString(builder);

                        // The BTC price is always formatted, even when zero, unlike the fields
                        // below.
                        String btcPrice = NumberFormatter.format(coin.priceBtc, 8, false, 4) + " BTC";
                        // A zero market cap, volume or supply is shown as mapper.emptyValue
                        // instead of a formatted 0.
                        String marketCap = coin.marketCap != 0.0 ? currencySymbol + NumberFormatter.format(coin.marketCap, 0, false, 4) : mapper.emptyValue;
                        String volume;
                        if (coin.volume24h != 0.0) {
                            volume = currencySymbol + NumberFormatter.format(coin.volume24h, 0, false, 4);
                        } else {
                            volume = mapper.emptyValue;
                        }
                        double availableSupplyValue = coin.availableSupply;
                        String availableSupply = availableSupplyValue != 0.0 ? NumberFormatter.format(availableSupplyValue, 0, false, 4) : mapper.emptyValue;
                        double totalSupplyValue = coin.totalSupply;
                        String totalSupply = totalSupplyValue != 0.0 ? NumberFormatter.format(totalSupplyValue, 0, false, 4) : mapper.emptyValue;
                        double maxSupplyValue = coin.maxSupply;
                        String maxSupply = maxSupplyValue != 0.0 ? NumberFormatter.format(maxSupplyValue, 0, false, 4) : mapper.emptyValue;
                        // All three period changes are formatted for the detail rows, independent
                        // of the selected profit period used in the price line.
                        Spanned change1h = mapper.formatPercentChange(coin.percentChange1h);
                        Spanned change24h = mapper.formatPercentChange(coin.percentChange24h);
                        Spanned change7d = mapper.formatPercentChange(coin.percentChange7d);
                        String description = coin.description;
                        return new Coin(name, symbol, logoUrl, priceText, btcPrice, marketCap, volume,
                                availableSupply, totalSupply, maxSupply, change1h, change24h, change7d, description);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Coin>() {
                    @Override
                    public void accept(Coin coinInformation) {
                        // Hides the indicator before refreshing is reset, so the check in
                        // updateLoadingState still sees the mode the load started in.
                        updateLoadingState(CoinInformationPresenter.this);
                        getViewState().hideError();
                        getViewState().showCoin(coinInformation);
                        // Cleared last, so a new load can start only after the view has been
                        // updated.
                        coinLoading = false;
                        refreshing = false;
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refreshing = false;
                        updateLoadingState(CoinInformationPresenter.this);
                        showCoinError(CoinInformationPresenter.this, ErrorType.of(throwable));
                        getViewState().showError();
                        coinLoading = false;
                    }
                });
    }

    /**
     * Mirrors the choice made at the start of loadCoinInformation: the refresh indicator when
     * refreshing, otherwise the progress view.
     */
    public static final void updateLoadingState(CoinInformationPresenter presenter) {
        if (presenter.refreshing) {
            presenter.getViewState().setRefreshing(false);
        } else {
            presenter.getViewState().showProgress(false);
        }
    }

    /**
     * Chooses a toast when refreshing, otherwise an inline error message.
     */
    public static final void showCoinError(CoinInformationPresenter presenter, ErrorType errorType) {
        if (presenter.refreshing) {
            presenter.getViewState().showErrorToast(errorType);
        } else {
            presenter.getViewState().showErrorMessage(errorType);
        }
    }


    /**
     * Chart type position 0 builds a line chart and 1 builds a candle chart; any other position
     * leaves the current chart request running and logs nothing.
     */
    public final void loadChart() {
        switch (preferences.getChartType().ordinal()) {
            case 0:
                // Disposing the earlier request keeps its result from reaching the view after the
                // new settings apply.
                if (chartDisposable != null) {
                    chartDisposable.dispose();
                }


                ChartPeriod linePeriod = preferences.getChartPeriod();
                getViewState().setChartPeriod(linePeriod);
                // Line charts let the user change both period and value mode; candle charts
                // disable both controls.
                getViewState().setPeriodsEnabled(true);
                getViewState().setModesEnabled(true);
                // The line request depends on coin, period, chart value and currency.
                Single linePoints = loadCoinLineChartDataInteractor.load(
                        coinId,
                        linePeriod,
                        preferences.getChartValue(),
                        preferences.currencyCode())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                LineChartSubscriber lineSubscriber = new LineChartSubscriber<>(CoinInformationPresenter.this);
                // Builds the equivalent of doOnSubscribe and then doFinally by hand. The subscribe
                // hook runs when the request starts, and the finally hook runs after success,
                // error or disposal.
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(lineSubscriber, "onSubscribe is null");
                SingleDoOnSubscribe lineSubscribed = new SingleDoOnSubscribe<>(linePoints, lineSubscriber);
                LineChartFinally lineFinally = new LineChartFinally(CoinInformationPresenter.this);
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(lineFinally, "onFinally is null");
                chartDisposable = new io.reactivex.internal.operators.single.SingleDoFinally<>(lineSubscribed, lineFinally)
                        .subscribe(new LineChartNext(CoinInformationPresenter.this),
                                new LineChartError(CoinInformationPresenter.this));
                // The event is logged when the request starts, whether or not the chart later
                // loads.
                logChartViewEvent(linePeriod, "line", preferences.getChartValue());
                break;
            case 1:
                if (chartDisposable != null) {
                    chartDisposable.dispose();
                }


                ChartPeriod period = preferences.getChartPeriod();
                // Candle charts fall back to 24h instead of 1h
                if (period == ChartPeriod.PERIOD_1H) {
                    period = ChartPeriod.PERIOD_24H;
                }
                getViewState().setChartPeriod(period);
                getViewState().setPeriodsEnabled(false);
                getViewState().setModesEnabled(false);
                // The candle request uses only coin and the adjusted period, with no value or
                // currency.
                Single candlePoints = loadCoinCandleChartDataInteractor.load(
                        coinId, period)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                CandleChartSubscriber candleSubscriber = new CandleChartSubscriber<>(CoinInformationPresenter.this);
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(candleSubscriber, "onSubscribe is null");
                SingleDoOnSubscribe candleSubscribed = new SingleDoOnSubscribe<>(candlePoints, candleSubscriber);
                CandleChartFinally candleFinally = new CandleChartFinally(CoinInformationPresenter.this);
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(candleFinally, "onFinally is null");
                chartDisposable = new io.reactivex.internal.operators.single.SingleDoFinally<>(candleSubscribed, candleFinally)
                        .subscribe(new CandleChartNext(CoinInformationPresenter.this),
                                new CandleChartError(CoinInformationPresenter.this));
                // No chart value is passed, so the event's Type is "NA".
                logChartViewEvent(period, "candle", null);
                break;
        }

    }


    /**
     * The properties object is filled lazily by ChartEventProperties when analytics invokes it
     * with a JSONObject.
     */
    public final void logChartViewEvent(final ChartPeriod period, final String layout, final ChartValue value) {
        analytics.logEvent("ChartView", new ChartEventProperties(period, layout, value));
    }


    /**
     * Captures period, layout and value so that invoke can write them into the event's JSON
     * properties; super(1) gives the function an arity of one.
     */
    final class ChartEventProperties extends Lambda<Unit> implements Function1<JSONObject, Unit> {
        private final ChartPeriod period;
        private final String layout;
        private final ChartValue value;

        ChartEventProperties(ChartPeriod period, String layout, ChartValue value) {
            super(1);
            this.period = period;
            this.layout = layout;
            this.value = value;
        }

        @Override
        public Unit invoke(JSONObject properties) {
            try {
                // The coin's slug is resolved on every invocation, not cached.
                properties.put("Coin", CoinInformationPresenter.this.getCoinSlugById.resolve(CoinInformationPresenter.this.coinId));
                String periodName;
                // Labels follow ChartPeriod's declaration order, so reordering that enum changes
                // the logged labels. A position outside 0 to 5 throws.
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

                properties.put("Period", periodName);
                String type;
                // A missing value or an unknown position both log "NA".
                if (value != null) {
                    switch (value.ordinal()) {
                        case 0:
                            type = "price";
                            break;
                        case 1:
                            type = "market cap";
                            break;
                        case 2:
                            type = "volume";
                            break;
                        default:
                            type = "NA";
                            break;
                    }
                } else {
                    type = "NA";
                }

                properties.put("Type", type);
                properties.put("Layout", layout);
                // JSONObject.put returns the same object, so Screen is added to the same
                // properties.
                properties.put("Language", CoinInformationPresenter.this.preferences.getLanguageCode()).put("Screen", "MarketCap Coin Profile");
                return Unit.INSTANCE;
            } catch (Throwable fault) {
                // Any failure, including a checked JSONException from put, leaves unchanged. The
                // outer throw only satisfies the compiler, because rethrowUnchecked never returns.
                throw rethrowUnchecked(fault);
            }
        }

        // Rethrows checked exceptions from JSONObject.put without declaring them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to the erased type parameter is unchecked, so a checked exception passes
            // through without being declared or wrapped.
            throw (T) thrown;
        }
    }
}
