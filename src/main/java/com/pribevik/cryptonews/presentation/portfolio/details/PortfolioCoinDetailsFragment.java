/*
 * Shows one portfolio holding's details and its price chart, and passes the chart controls'
 * choices on to the presenter. newInstance packs the holding and coin ids into the arguments, and
 * onAttach injects dependencies, including the provider the presenter binder reads. onViewCreated
 * attaches the control listeners, and the period, mode and value listeners each store the choice
 * in the presenter's preferences, push it to the view state and reload the chart. The presenter
 * then calls the view methods with details, chart data and loading state, and widgets are reached
 * through findCachedView, whose cache onDestroyView empties.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cryptonews.R;
import com.pribevik.cryptonews.utils.view.ChartModesView;
import com.pribevik.cryptonews.utils.view.ChartPeriodsView;

import app.shared.core.ViewIds;
import app.common.core.presentation.portfolio.details.ChartHideCallback;
import app.common.core.presentation.portfolio.details.ProfileLoadCallback;
import app.common.core.presentation.portfolio.details.model.CoinDetails;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.main.core.ui.base.BaseFragment;
import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import app.client.core.domain.repository.Preferences;
import common.shared.app.widget.chart.CandleChartView;
import common.shared.app.widget.chart.LineChartView;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

public final class PortfolioCoinDetailsFragment
    extends BaseFragment
    implements PortfolioCoinDetailsView, ErrorDisplay {

    /**
     * Set by the presenter binder's bind step. Until then it is null, and getPresenter throws on
     * it.
     */
    @InjectPresenter
    public PortfolioCoinDetailsPresenter presenter;

    /**
     * Read by the presenter binder to build the presenter. onAttach injects it before calling
     * super.onAttach.
     */
    public Provider<PortfolioCoinDetailsPresenter> presenterProvider;

    /** The arguments that the injection reads: the holding's id and its coin's. */
    public static final String ARG_PORTFOLIO_COIN_ID = "arg_portfolio_coin_id";
    public static final String ARG_COIN_ID = "arg_coin_id";

    /**
     * For example, newInstance("h1", 7) returns a fragment whose arguments hold "h1" under
     * ARG_PORTFOLIO_COIN_ID and 7 under ARG_COIN_ID. Passing them through setArguments rather than
     * fields keeps them when the system recreates the fragment.
     */
    public static PortfolioCoinDetailsFragment newInstance(String portfolioCoinId, int coinId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PORTFOLIO_COIN_ID, portfolioCoinId);
        arguments.putInt(ARG_COIN_ID, coinId);
        PortfolioCoinDetailsFragment fragment = new PortfolioCoinDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns the bound presenter, or throws an uninitialized-property exception instead of
     * returning null. The listeners go through it, so a tap that arrives before binding fails
     * loudly.
     */
    public final PortfolioCoinDetailsPresenter getPresenter() {
        PortfolioCoinDetailsPresenter portfolioCoinDetailsPresenter = this.presenter;
        if (portfolioCoinDetailsPresenter != null) {
            return portfolioCoinDetailsPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenterProvider is already set for whatever
        // the base class starts. A null context throws instead.
        if (context != null) {
            app.common.android.support.helpers.ActivityInjector.inject(this);
            super.onAttach(context);
        } else {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.fragment_portfolio_coin_details, viewGroup, false);
        }
        Intrinsics.throwJavaNpe("inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached widgets belong to the destroyed hierarchy. Emptying the cache stops a later
        // view from being served stale widgets.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view throws. Otherwise the four control listeners are attached in turn.
        if (view != null) {
            super.onViewCreated(view, bundle);
            // Stores the picked period, shows it and reloads the chart
            final class ChartPeriodListener extends Lambda implements Function1 {
                ChartPeriodListener() {
                    // super(1) gives the function an arity of one, the selected period.
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    ChartPeriod period = (ChartPeriod) o;
                    // A null selection throws before the preferences are touched.
                    if (period == null) {
                        Intrinsics.throwJavaNpe("it");
                        throw null;
                    }
                    PortfolioCoinDetailsPresenter presenter = PortfolioCoinDetailsFragment.this.getPresenter();
                    // Preferences are written first. The title toggle and onPageHidden read the
                    // period back from there when reporting the chart's state.
                    presenter.preferences.setChartPeriod(period);
                    presenter.getViewState().setChartPeriod(period);
                    presenter.loadChart();
                    return kotlin.Unit.INSTANCE;
                }
            }
            ((ChartPeriodsView) findCachedView(ViewIds.chartPeriodsView)).setOnPeriodSelectListener(new ChartPeriodListener());
            // Stores the picked chart mode, shows it and reloads the chart
            final class ChartModeListener extends Lambda implements Function1 {
                ChartModeListener() {
                    // Arity one: the chart mode the user picked.
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    ChartMode mode = (ChartMode) o;
                    if (mode == null) {
                        Intrinsics.throwJavaNpe("it");
                        throw null;
                    }
                    PortfolioCoinDetailsPresenter presenter = PortfolioCoinDetailsFragment.this.getPresenter();
                    // Whether a chart value is reported depends on the stored type. The title
                    // toggle and onPageHidden read that type through getChartType.
                    presenter.preferences.setChartType(mode);
                    presenter.getViewState().setChartMode(mode);
                    presenter.loadChart();
                    return kotlin.Unit.INSTANCE;
                }
            }
            ((ChartModesView) findCachedView(ViewIds.chartModesView)).setOnChartModeChangeListener(new ChartModeListener());
            // Stores the picked chart value, shows it and reloads the chart
            final class ChartValueListener extends Lambda implements Function1 {
                ChartValueListener() {
                    // Arity one: the chart value the user picked.
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    ChartValue value = (ChartValue) o;
                    if (value == null) {
                        Intrinsics.throwJavaNpe("it");
                        throw null;
                    }
                    PortfolioCoinDetailsPresenter presenter = PortfolioCoinDetailsFragment.this.getPresenter();
                    // The value is stored even while the mode is candle. It is only reported once
                    // the type is LINE.
                    presenter.preferences.setChartValue(value);
                    presenter.getViewState().setChartValue(value);
                    presenter.loadChart();
                    return kotlin.Unit.INSTANCE;
                }
            }
            ((ChartModesView) findCachedView(ViewIds.chartModesView)).setOnChartValueChangeListener(new ChartValueListener());
            // Toggles the chart between hidden and shown and reports the change
            final class ChartTitleClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View clickedView) {
                    // Every step below reads and writes the presenter's preferences, so the hidden
                    // flag lives there and not in the view.
                    PortfolioCoinDetailsPresenter presenter = PortfolioCoinDetailsFragment.this.getPresenter();
                    Preferences preferences = presenter.preferences;
                    // The flag is flipped first, and the view update and the analytics branch both
                    // read the new value back. For example, a stored false becomes true, the chart
                    // is hidden and ChartHide is tracked.
                    preferences.setChartHidden(!preferences.isChartHidden());
                    presenter.getViewState().setChartVisible(!presenter.preferences.isChartHidden());
                    if (presenter.preferences.isChartHidden()) {
                        // Hiding sends a ChartHide event. Showing the chart again reports the
                        // current period, mode and value instead.
                        presenter.analytic.trackEvent("ChartHide", new ChartHideCallback(presenter));
                    } else {
                        ChartPeriod chartPeriod = presenter.preferences.getChartPeriod();
                        // A chart value is only reported for line charts. Candle mode passes null.
                        ChartValue chartValue = presenter.preferences.getChartType() == ChartMode.LINE ? presenter.preferences.getChartValue() : null;
                        String mode;
                        // Ordinal 0 reports "line" and 1 reports "candle". Any other ChartMode
                        // throws, so a new constant needs a case here and in onPageHidden.
                        switch (presenter.preferences.getChartType().ordinal()) {
                            case 0:
                                mode = "line";
                                break;
                            case 1:
                                mode = "candle";
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        // Reports the same three fields as onPageHidden, so both paths describe
                        // the chart in the same form.
                        presenter.trackChartView(chartPeriod, mode, chartValue);
                    }
                }
            }
            ((TextView) findCachedView(ViewIds.chartTitleTextView)).setOnClickListener(new ChartTitleClickListener());
            return;
        }
        Intrinsics.throwJavaNpe("view");
        throw null;
    }

    @Override
    public void showCoinDetails(CoinDetails coinDetails) {
        int stringRes;
        // A null details object throws. Otherwise each text field is filled from it, and the about
        // section is either shown or hidden.
        if (coinDetails != null) {
            // Picks the label for the profit period. Ordinals 0, 1, 2 and 3 select the 1h, 24h, 7d
            // and user strings, and any further constant throws.
            switch (coinDetails.profitMode.ordinal()) {
                case 0:
                    stringRes = R.string.portfolio_profit_mode_1h;
                    break;
                case 1:
                    stringRes = R.string.portfolio_profit_mode_24h;
                    break;
                case 2:
                    stringRes = R.string.portfolio_profit_mode_7d;
                    break;
                case 3:
                    stringRes = R.string.portfolio_profit_mode_user;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            String string = getString(stringRes);
            Intrinsics.checkNotNullExpressionValue(string, "when (coin.profitMode) {…ofit_mode_user)\n        }");
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.portfolio_profit_loss));
            sb.append(" | ");
            sb.append(string);
            // For example, if the two strings were "P/L" and "24h", the title would read "P/L |
            // 24h".
            String title = sb.toString();
            TextView profitTitleTextView = (TextView) findCachedView(ViewIds.profitTitleTextView);
            Intrinsics.checkNotNullExpressionValue(profitTitleTextView, "profitTitleTextView");
            profitTitleTextView.setText(title);
            // Glide loads the logo from its URL into the image view and ties the request to this
            // fragment's lifecycle.
            com.bumptech.glide.Glide.with(this).load(coinDetails.logoUrl).into((ImageView) findCachedView(ViewIds.logoImageView));
            TextView symbolTextView = (TextView) findCachedView(ViewIds.symbolTextView);
            Intrinsics.checkNotNullExpressionValue(symbolTextView, "symbolTextView");
            // The remaining fields are set as given, with no formatting here.
            symbolTextView.setText(coinDetails.symbol);
            TextView nameTextView = (TextView) findCachedView(ViewIds.nameTextView);
            Intrinsics.checkNotNullExpressionValue(nameTextView, "nameTextView");
            nameTextView.setText(coinDetails.name);
            TextView quantityTextView = (TextView) findCachedView(ViewIds.quantityTextView);
            Intrinsics.checkNotNullExpressionValue(quantityTextView, "quantityTextView");
            quantityTextView.setText(coinDetails.quantity);
            TextView balanceTextView = (TextView) findCachedView(ViewIds.balanceTextView);
            Intrinsics.checkNotNullExpressionValue(balanceTextView, "balanceTextView");
            balanceTextView.setText(coinDetails.balance);
            TextView profitTextView = (TextView) findCachedView(ViewIds.profitTextView);
            Intrinsics.checkNotNullExpressionValue(profitTextView, "profitTextView");
            profitTextView.setText(coinDetails.profit);
            TextView avgPriceTextView = (TextView) findCachedView(ViewIds.avgPriceTextView);
            Intrinsics.checkNotNullExpressionValue(avgPriceTextView, "avgPriceTextView");
            avgPriceTextView.setText(coinDetails.avgPrice);
            TextView currentPriceTextView = (TextView) findCachedView(ViewIds.currentPriceTextView);
            Intrinsics.checkNotNullExpressionValue(currentPriceTextView, "currentPriceTextView");
            currentPriceTextView.setText(coinDetails.currentPrice);
            TextView marketCapTextView = (TextView) findCachedView(ViewIds.marketCapTextView);
            Intrinsics.checkNotNullExpressionValue(marketCapTextView, "marketCapTextView");
            marketCapTextView.setText(coinDetails.marketCap);
            TextView volumeTextView = (TextView) findCachedView(ViewIds.volumeTextView);
            Intrinsics.checkNotNullExpressionValue(volumeTextView, "volumeTextView");
            volumeTextView.setText(coinDetails.volume);
            TextView lastUpdateTextView = (TextView) findCachedView(ViewIds.lastUpdateTextView);
            Intrinsics.checkNotNullExpressionValue(lastUpdateTextView, "lastUpdateTextView");
            lastUpdateTextView.setText(coinDetails.lastUpdate);
            // description must be non-null. When it is empty, both about views are hidden rather
            // than showing a heading with no text.
            if (coinDetails.description.length() > 0) {
                TextView aboutTitle = (TextView) findCachedView(ViewIds.aboutTitle);
                Intrinsics.checkNotNullExpressionValue(aboutTitle, "aboutTitle");
                // The heading is a format string that takes the coin's name as its one argument.
                aboutTitle.setText(getString(R.string.coin_detail_about_title, new Object[]{coinDetails.name}));
                aboutTitle.setVisibility(View.VISIBLE);
                TextView aboutDescription = (TextView) findCachedView(ViewIds.aboutDescription);
                Intrinsics.checkNotNullExpressionValue(aboutDescription, "aboutDescription");
                aboutDescription.setText(coinDetails.description);
                aboutDescription.setVisibility(View.VISIBLE);
                return;
            }
            // Both views are set to GONE on this path as well. A view kept from an earlier call
            // with a description may still be VISIBLE.
            TextView aboutTitle = (TextView) findCachedView(ViewIds.aboutTitle);
            Intrinsics.checkNotNullExpressionValue(aboutTitle, "aboutTitle");
            aboutTitle.setVisibility(View.GONE);
            TextView aboutDescription = (TextView) findCachedView(ViewIds.aboutDescription);
            Intrinsics.checkNotNullExpressionValue(aboutDescription, "aboutDescription");
            aboutDescription.setVisibility(View.GONE);
            return;
        }
        Intrinsics.throwJavaNpe("coin");
        throw null;
    }

    @Override
    public void setChartVisible(boolean visible) {
        // Hidden chart parts are GONE, so they take no space in the layout.
        if (visible) {
            // Only the period selector, the chart container and the mode selector are shown. The
            // progress bar is left as it is.
            ChartPeriodsView chartPeriodsView = (ChartPeriodsView) findCachedView(ViewIds.chartPeriodsView);
            Intrinsics.checkNotNullExpressionValue(chartPeriodsView, "chartPeriodsView");
            chartPeriodsView.setVisibility(View.VISIBLE);
            FrameLayout chartContainer = (FrameLayout) findCachedView(ViewIds.chartContainer);
            Intrinsics.checkNotNullExpressionValue(chartContainer, "chartContainer");
            chartContainer.setVisibility(View.VISIBLE);
            ChartModesView chartModesView = (ChartModesView) findCachedView(ViewIds.chartModesView);
            Intrinsics.checkNotNullExpressionValue(chartModesView, "chartModesView");
            chartModesView.setVisibility(View.VISIBLE);
        } else {
            ChartPeriodsView chartPeriodsView = (ChartPeriodsView) findCachedView(ViewIds.chartPeriodsView);
            Intrinsics.checkNotNullExpressionValue(chartPeriodsView, "chartPeriodsView");
            chartPeriodsView.setVisibility(View.GONE);
            FrameLayout chartContainer = (FrameLayout) findCachedView(ViewIds.chartContainer);
            Intrinsics.checkNotNullExpressionValue(chartContainer, "chartContainer");
            chartContainer.setVisibility(View.GONE);
            // The progress bar is hidden with the chart but is not turned back on when the chart
            // is shown. Only setChartLoading makes it visible.
            ProgressBar chartProgressBar = (ProgressBar) findCachedView(ViewIds.chartProgressBar);
            Intrinsics.checkNotNullExpressionValue(chartProgressBar, "chartProgressBar");
            chartProgressBar.setVisibility(View.GONE);
            ChartModesView chartModesView = (ChartModesView) findCachedView(ViewIds.chartModesView);
            Intrinsics.checkNotNullExpressionValue(chartModesView, "chartModesView");
            chartModesView.setVisibility(View.GONE);
        }
        // The toggle label offers the opposite action: minimize while the chart is shown, maximize
        // while it is hidden.
        if (visible) {
            ((TextView) findCachedView(ViewIds.collapseChartTextView)).setText(R.string.portfolio_chart_minimize);
        } else {
            ((TextView) findCachedView(ViewIds.collapseChartTextView)).setText(R.string.portfolio_chart_maximize);
        }
    }

    @Override
    public void showLineChart(List<PricePoint> list, String currency) {
        // Both data and currency must be non-null, and each missing one throws under its own name.
        if (list == null) {
            Intrinsics.throwJavaNpe("data");
            throw null;
        } else if (currency != null) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue((Object) context, "context!!");
                // A new chart view is built on every call and replaces whatever the container
                // held. Switching between line and candle therefore leaves only one chart in
                // place.
                LineChartView lineChartView = new LineChartView(context, null, 0, currency);
                // -1 is MATCH_PARENT for both width and height, so the chart fills the container.
                lineChartView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                ((FrameLayout) findCachedView(ViewIds.chartContainer)).removeAllViews();
                ((FrameLayout) findCachedView(ViewIds.chartContainer)).addView(lineChartView);
                lineChartView.setData(list);
                return;
            }
            // A fragment with no context, such as one that is not attached, throws here instead of
            // drawing.
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.throwJavaNpe("currency");
            throw null;
        }
    }

    @Override
    public void showCandleChart(List<CandlePoint> list) {
        if (list != null) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue((Object) context, "context!!");
                // Follows the same replace-the-container pattern as showLineChart, but the candle
                // view takes no currency.
                CandleChartView candleChartView = new CandleChartView(context, null, 0);
                candleChartView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                ((FrameLayout) findCachedView(ViewIds.chartContainer)).removeAllViews();
                ((FrameLayout) findCachedView(ViewIds.chartContainer)).addView(candleChartView);
                candleChartView.setData(list);
                return;
            }
            // Throws when there is no context, as in showLineChart.
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwJavaNpe("data");
        throw null;
    }

    @Override
    public void setChartLoading(boolean loading) {
        float alpha;
        FrameLayout chartContainer = (FrameLayout) findCachedView(ViewIds.chartContainer);
        Intrinsics.checkNotNullExpressionValue(chartContainer, "chartContainer");
        if (loading) {
            // While loading, the old chart stays in place at half opacity under the progress bar,
            // and 1.0 restores it.
            alpha = 0.5f;
        } else {
            alpha = 1.0f;
        }
        chartContainer.setAlpha(alpha);
        ProgressBar chartProgressBar = (ProgressBar) findCachedView(ViewIds.chartProgressBar);
        Intrinsics.checkNotNullExpressionValue(chartProgressBar, "chartProgressBar");
        // 0 and 8 are View.VISIBLE and View.GONE.
        chartProgressBar.setVisibility(loading ? 0 : 8);
    }

    /**
     * The flag only decides whether the periods view offers its one-hour option.
     */
    @Override
    public void setPeriodsEnabled(boolean enabled) {
        ((ChartPeriodsView) findCachedView(ViewIds.chartPeriodsView)).setOneHourVisible(enabled);
    }

    /**
     * The flag is passed to the mode selector's buttons as one group.
     */
    @Override
    public void setModesEnabled(boolean enabled) {
        ((ChartModesView) findCachedView(ViewIds.chartModesView)).setButtonsEnabled(enabled);
    }

    @Override
    public void setChartPeriod(ChartPeriod chartPeriod) {
        // Only moves the selector's highlight. It does not reload the chart, because the listeners
        // call loadChart themselves.
        if (chartPeriod != null) {
            ((ChartPeriodsView) findCachedView(ViewIds.chartPeriodsView)).setPeriod(chartPeriod);
        } else {
            Intrinsics.throwJavaNpe("period");
            throw null;
        }
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
        // Display only, like setChartPeriod. A null mode throws.
        if (chartMode != null) {
            ((ChartModesView) findCachedView(ViewIds.chartModesView)).setChartMode(chartMode);
        } else {
            Intrinsics.throwJavaNpe("mode");
            throw null;
        }
    }

    @Override
    public void setChartValue(ChartValue chartValue) {
        // Display only, like setChartPeriod. A null value throws.
        if (chartValue != null) {
            ((ChartModesView) findCachedView(ViewIds.chartModesView)).setChartValue(chartValue);
        } else {
            Intrinsics.throwJavaNpe("value");
            throw null;
        }
    }

    @Override
    public void onPageShown() {
        // Reads the field directly and throws the same uninitialized-property exception as
        // getPresenter when no presenter is bound.
        PortfolioCoinDetailsPresenter portfolioCoinDetailsPresenter = this.presenter;
        if (portfolioCoinDetailsPresenter != null) {
            // The screen name "Coin Profile" matches the one onPageHidden checks as the current
            // screen.
            portfolioCoinDetailsPresenter.analytic.trackScreen("Coin Profile", new ProfileLoadCallback(portfolioCoinDetailsPresenter));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onPageHidden() {
        PortfolioCoinDetailsPresenter portfolioCoinDetailsPresenter = this.presenter;
        // Stays null unless the stored chart type is LINE.
        ChartValue chartValue = null;
        if (portfolioCoinDetailsPresenter != null) {
            // The screen ends; the chart's state is reported while "Coin Profile" is still the
            // current screen.
            portfolioCoinDetailsPresenter.analytic.endScreen("Coin Profile");
            // The chart report is sent only if analytics still names "Coin Profile" as the current
            // screen after endScreen. Otherwise nothing more is tracked.
            if (Intrinsics.areEqual((Object) portfolioCoinDetailsPresenter.analytic.getCurrentScreen(), (Object) "Coin Profile")) {
                ChartPeriod chartPeriod = portfolioCoinDetailsPresenter.preferences.getChartPeriod();
                if (portfolioCoinDetailsPresenter.preferences.getChartType() == ChartMode.LINE) {
                    chartValue = portfolioCoinDetailsPresenter.preferences.getChartValue();
                }
                String mode;
                // Uses the same ordinal mapping as the title toggle. A mode beyond line and candle
                // throws.
                switch (portfolioCoinDetailsPresenter.preferences.getChartType().ordinal()) {
                    case 0:
                        mode = "line";
                        break;
                    case 1:
                        mode = "candle";
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Sends the chart's period, mode name and line value as it stood when the page was
                // left.
                portfolioCoinDetailsPresenter.trackChartView(chartPeriod, mode, chartValue);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    /**
     * Maps Integer ids to views. findCachedView creates it lazily, and onDestroyView empties it.
     */
    public HashMap viewCache;

    // Looks a view up by id once and keeps it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A miss, including a cached null, leads to a search of the root view.
        if (view == null) {
            View rootView = getView();
            // If there is no view yet, or none any more, null is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // A failed findViewById stores null, which the next call treats as a miss and searches
            // again.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
