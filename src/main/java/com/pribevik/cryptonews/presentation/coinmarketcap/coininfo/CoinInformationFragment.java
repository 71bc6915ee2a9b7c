package com.pribevik.cryptonews.presentation.coinmarketcap.coininfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.utils.view.ChartModesView;
import com.pribevik.cryptonews.utils.view.ChartPeriodsView;

import app.shared.core.ViewIds;
import app.common.android.support.helpers.ActivityInjector;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;
import app.client.core.errors.ErrorType;
import common.shared.app.screens.market.coin.Coin;
import common.shared.app.screens.market.coin.CoinInformationView;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.main.core.ui.base.BaseFragment;
import common.shared.app.widget.chart.CandleChartView;
import common.shared.app.widget.chart.LineChartView;


import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.presenter.InjectPresenter;

/**
 * Coin profile screen. The presenter calls the view methods below to draw coin data, charts,
 * progress and errors, and the listeners set in onViewCreated send user input back to it.
 */
public final class CoinInformationFragment extends BaseFragment implements CoinInformationView, ErrorDisplay {
    public javax.inject.Provider<CoinInformationPresenter> presenterProvider;
    // Views already looked up by id; cleared when the view is destroyed
    public HashMap viewCache;
    @InjectPresenter
    public CoinInformationPresenter presenter;

    @Override
    public void onPageShown() {
        // The presenter may not be injected yet
        CoinInformationPresenter coinInformationPresenter = this.presenter;
        if (coinInformationPresenter != null) {
            coinInformationPresenter.analytics.startScreen("MarketCap Coin Profile");
        }
    }

    @Override
    public void onPageHidden() {
        CoinInformationPresenter coinInformationPresenter = this.presenter;
        if (coinInformationPresenter != null) {
            ChartValue chartValue = null;
            coinInformationPresenter.analytics.endScreen("MarketCap Coin Profile");
            // Settings are logged only if the tracker still reports this screen as current after
            // stopScreen.
            if (Objects.equals(coinInformationPresenter.analytics.getCurrentScreen(), "MarketCap Coin Profile")) {
                ChartPeriod chartPeriod = coinInformationPresenter.chartSettings.getPeriod();
                // The chart value only applies to the line mode
                if (coinInformationPresenter.chartSettings.getMode() == ChartMode.LINE) {
                    chartValue = coinInformationPresenter.chartSettings.getValue();
                }
                // Modes map by ordinal: 0 is "line" and 1 is "candle". Any further ChartMode
                // constant throws NoWhenBranchMatchedException, and reordering the enum swaps the
                // labels.
                int ordinal = coinInformationPresenter.chartSettings.getMode().ordinal();
                String mode;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    mode = "candle";
                } else {
                    mode = "line";
                }
                coinInformationPresenter.logChartViewEvent(chartPeriod, mode, chartValue);
            }
        }
    }

    public final CoinInformationPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Returns null while the fragment has no view, and nothing is cached then, so a later call
     * looks again. A null result from findViewById is stored but looked up again on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final View createDetailView(String str, CharSequence charSequence) {
        // The container is passed only for layout params (attachToRoot false). The caller adds the
        // row itself.
        View inflate = getLayoutInflater().inflate(R.layout.item_coin_detail, (LinearLayout) findCachedViewById(ViewIds.container), false);
        View findViewById = inflate.findViewById(R.id.titleTextView);
        ((TextView) findViewById).setText(str);
        View findViewById2 = inflate.findViewById(R.id.valueTextView);
        ((TextView) findViewById2).setText(charSequence);
        return inflate;
    }

    @Override
    public void showCoin(Coin coin) {
        com.bumptech.glide.Glide.with(this).load(coin.logoUrl).placeholder(R.drawable.ic_no_image_square).into((ImageView) findCachedViewById(ViewIds.logoImageView));
        TextView textView = (TextView) findCachedViewById(ViewIds.nameTextView);
        textView.setText(coin.name);
        TextView textView2 = (TextView) findCachedViewById(ViewIds.symbolTextView);
        textView2.setText(coin.symbol);
        TextView textView3 = (TextView) findCachedViewById(ViewIds.priceTextView);
        textView3.setText(coin.price);
        TextView textView4 = (TextView) findCachedViewById(ViewIds.priceBtcTextView);
        textView4.setText(coin.priceBtc);
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.container);
        // Rows are cleared first so that a second showCoin, for example after a refresh, does not
        // stack duplicate rows.
        linearLayout.removeAllViews();
        CoinInformationFragment coinInformationFragment = this;
        String string = coinInformationFragment.getString(R.string.coins_market_cap);
        linearLayout.addView(coinInformationFragment.createDetailView(string, coin.marketCap));
        String string2 = coinInformationFragment.getString(R.string.coins_volume_24h);
        linearLayout.addView(coinInformationFragment.createDetailView(string2, coin.volume24h));
        String string3 = coinInformationFragment.getString(R.string.coins_circulating_supply);
        linearLayout.addView(coinInformationFragment.createDetailView(string3, coin.circulatingSupply));
        String string4 = coinInformationFragment.getString(R.string.coins_total_supply);
        linearLayout.addView(coinInformationFragment.createDetailView(string4, coin.totalSupply));
        String string5 = coinInformationFragment.getString(R.string.coins_max_supply);
        linearLayout.addView(coinInformationFragment.createDetailView(string5, coin.maxSupply));
        String string6 = coinInformationFragment.getString(R.string.coins_change_1h);
        linearLayout.addView(coinInformationFragment.createDetailView(string6, coin.change1h));
        String string7 = coinInformationFragment.getString(R.string.coins_change_24h);
        linearLayout.addView(coinInformationFragment.createDetailView(string7, coin.change24h));
        String string8 = coinInformationFragment.getString(R.string.coins_change_7d);
        linearLayout.addView(coinInformationFragment.createDetailView(string8, coin.change7d));
        // The "about" block is only shown when there is a description
        if (coin.about.length() > 0) {
            String string9 = coinInformationFragment.getString(R.string.coin_detail_about_title, coin.name);
            String str = coin.about;
            View inflate = coinInformationFragment.getLayoutInflater().inflate(R.layout.item_about_coin, (LinearLayout) coinInformationFragment.findCachedViewById(ViewIds.container), false);
            View findViewById = inflate.findViewById(R.id.title);
            ((TextView) findViewById).setText(string9);
            View findViewById2 = inflate.findViewById(R.id.description);
            ((TextView) findViewById2).setText(str);
            linearLayout.addView(inflate);
        }
        ScrollView scrollView = (ScrollView) findCachedViewById(ViewIds.content);
        // 0 is View.VISIBLE.
        scrollView.setVisibility(0);
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setChartMode(chartMode);
    }

    @Override
    public void setChartPeriod(ChartPeriod chartPeriod) {
        ((ChartPeriodsView) findCachedViewById(ViewIds.chartPeriodsView)).setPeriod(chartPeriod);
    }

    @Override
    public void setChartValue(ChartValue chartValue) {
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setChartValue(chartValue);
    }

    @Override
    public void showErrorToast(ErrorType errorType) {
        // Only ordinal 0 (server) and 1 (network) get a message, and any other ErrorType shows
        // nothing. No toast is made while detached. Duration 0 is Toast.LENGTH_SHORT.
        int ordinal = errorType.ordinal();
        if (ordinal == 0) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, (int) R.string.error_server, 0).show();
            }
        } else if (ordinal == 1) {
            Context context2 = getContext();
            if (context2 != null) {
                Toast.makeText(context2, (int) R.string.error_network, 0).show();
            }
        }
    }

    @Override
    public void showErrorMessage(ErrorType errorType) {
        // Same ordinal mapping as the toast. For other types, the previous text stays.
        int ordinal = errorType.ordinal();
        if (ordinal == 0) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_server);
        } else if (ordinal == 1) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_network);
        }
    }

    @Override
    public void setRefreshing(boolean z) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(z);
    }

    @Override
    public void setChartLoading(boolean z) {
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.chartContainer);
        // While loading, the current chart stays drawn at half opacity and the spinner is shown. 0
        // is VISIBLE and 8 is GONE.
        frameLayout.setAlpha(z ? 0.5f : 1.0f);
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ViewIds.chartProgressBar);
        progressBar.setVisibility(z ? 0 : 8);
    }

    @Override
    public void setPeriodsEnabled(boolean z) {
        ((ChartPeriodsView) findCachedViewById(ViewIds.chartPeriodsView)).setOneHourVisible(z);
    }

    @Override
    public void setModesEnabled(boolean z) {
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setButtonsEnabled(z);
    }

    @Override
    public void showProgress(boolean z) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ViewIds.progressBar);
        progressBar.setVisibility(z ? 0 : 8);
    }

    @Override
    public void showCandleChart(List<CandlePoint> list) {
        // Throws when detached rather than skipping the draw. Call this only while attached.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        CandleChartView candleChartView = new CandleChartView(context, null, 0);
        // -1 is MATCH_PARENT for width and height.
        candleChartView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).removeAllViews();
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).addView(candleChartView);
        candleChartView.setData(list);
    }

    @Override
    public void showLineChart(List<PricePoint> list, String str) {
        LineChartView lineChartView;
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.chartContainer);
        // Reuse the line chart if it is already shown
        Iterator<View> it = java.util.stream.IntStream.range(0, frameLayout.getChildCount()).mapToObj(frameLayout::getChildAt).iterator();
        while (true) {
            if (!it.hasNext()) {
                lineChartView = null;
                break;
            }
            View next = it.next();
            // The first LineChartView child is taken.
            if (next instanceof LineChartView) {
                lineChartView = (LineChartView) next;
                break;
            }
        }
        LineChartView lineChartView2 = lineChartView;
        // When reused, the existing view keeps the str it was built with. A new str takes effect
        // only once the container holds no line chart, for example after a candle chart replaced
        // it.
        if (lineChartView2 != null) {
            lineChartView2.setData(list);
            return;
        }
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        LineChartView lineChartView3 = new LineChartView(context, null, 0, str);
        lineChartView3.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).removeAllViews();
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).addView(lineChartView3);
        lineChartView3.setData(list);
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach(context). Keep this order when editing.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        // Cached views belong to the destroyed hierarchy. Clearing makes the next view created be
        // looked up fresh instead of reusing stale references.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the coin only, not the chart.
                getPresenter().loadCoinInformation();
            }
        });
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache is cleared and the flags are set before either load starts. This way
                // both loads run as a full refresh, and the chart is treated as not yet loaded.
                CoinInformationPresenter coinInformationPresenter = getPresenter();
                coinInformationPresenter.dataCache.clear();
                coinInformationPresenter.refreshing = true;
                coinInformationPresenter.chartLoaded = false;
                coinInformationPresenter.loadCoinInformation();
                coinInformationPresenter.loadChart();
            }
        });
        ((ChartPeriodsView) findCachedViewById(ViewIds.chartPeriodsView)).setOnPeriodSelectListener(new Function1<ChartPeriod, Unit>() {
            @Override
            public Unit invoke(ChartPeriod chartPeriod) {
                CoinInformationPresenter coinInformationPresenter = getPresenter();
                // Each chart listener stores the choice in chartSettings before calling loadChart,
                // then echoes it through the view state so a recreated view shows it again.
                coinInformationPresenter.chartSettings.setPeriod(chartPeriod);
                coinInformationPresenter.getViewState().setChartPeriod(chartPeriod);
                coinInformationPresenter.loadChart();
                return Unit.INSTANCE;
            }
        });
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setOnChartModeChangeListener(new Function1<ChartMode, Unit>() {
            @Override
            public Unit invoke(ChartMode chartMode) {
                CoinInformationPresenter coinInformationPresenter = getPresenter();
                coinInformationPresenter.chartSettings.setMode(chartMode);
                coinInformationPresenter.getViewState().setChartMode(chartMode);
                coinInformationPresenter.loadChart();
                return Unit.INSTANCE;
            }
        });
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setOnChartValueChangeListener(new Function1<ChartValue, Unit>() {
            @Override
            public Unit invoke(ChartValue chartValue) {
                CoinInformationPresenter coinInformationPresenter = getPresenter();
                coinInformationPresenter.chartSettings.setValue(chartValue);
                coinInformationPresenter.getViewState().setChartValue(chartValue);
                coinInformationPresenter.loadChart();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot must stay false. The fragment manager adds the view to the container.
        return layoutInflater.inflate(R.layout.fragment_coin_information, viewGroup, false);
    }

    @Override
    public void hideError() {
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        // 8 is View.GONE.
        linearLayout.setVisibility(8);
    }

    @Override
    public void showError() {
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        linearLayout.setVisibility(0);
    }
}
