/*
 * Shows one coin's header, detail rows and price chart, and implements the view interface that
 * CoinInformationPresenter drives. Presenter calls fill the header, rebuild the detail list, and
 * swap or reuse the chart view inside the chart container; other calls toggle the progress, error
 * and refresh indicators. User input wired in onViewCreated calls straight back into the
 * presenter: the retry button, the swipe refresh, and the period, mode and value selectors. The
 * selector handlers change the presenter's chartSettings and then reload the chart. All view
 * lookups go through findCachedViewById, whose map is emptied in onDestroyView so that a rebuilt
 * layout is looked up afresh.
 */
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

public final class CoinInformationFragment extends BaseFragment implements CoinInformationView, ErrorDisplay {
    /**
     * Read by the binder's providePresenter to create the presenter, so it must be non-null before
     * Moxy requests one.
     */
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
            // The same screen name is passed to endScreen in onPageHidden, so the two calls pair
            // up.
            coinInformationPresenter.analytics.startScreen("MarketCap Coin Profile");
        }
    }

    @Override
    public void onPageHidden() {
        CoinInformationPresenter coinInformationPresenter = this.presenter;
        if (coinInformationPresenter != null) {
            ChartValue chartValue = null;
            coinInformationPresenter.analytics.endScreen("MarketCap Coin Profile");
            // This check runs after endScreen, so the chart view event is logged only while
            // getCurrentScreen still reports this screen's name.
            if (Objects.equals(coinInformationPresenter.analytics.getCurrentScreen(), "MarketCap Coin Profile")) {
                ChartPeriod chartPeriod = coinInformationPresenter.chartSettings.getPeriod();
                // The chart value only applies to the line mode
                if (coinInformationPresenter.chartSettings.getMode() == ChartMode.LINE) {
                    chartValue = coinInformationPresenter.chartSettings.getValue();
                }
                // The mode becomes an analytics label: ordinal 0 gives "line" and ordinal 1 gives
                // "candle". Any other ordinal throws NoWhenBranchMatchedException instead of
                // logging.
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
                // In candle mode chartValue stays null, so the event is logged with a period and a
                // mode but no value.
                coinInformationPresenter.logChartViewEvent(chartPeriod, mode, chartValue);
            }
        }
    }

    public final CoinInformationPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Returns the memoised view for the id, or looks it up in the fragment's root view and stores
     * the result. It returns null, without caching anything, when the fragment currently has no
     * view. A null lookup result is stored, but get then returns null again, so that id is simply
     * looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final View createDetailView(String title, CharSequence value) {
        // The container is passed only so the row gets proper layout params; with attachToRoot
        // false, the caller must add the returned row itself.
        View row = getLayoutInflater().inflate(R.layout.item_coin_detail, (LinearLayout) findCachedViewById(ViewIds.container), false);
        ((TextView) row.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) row.findViewById(R.id.valueTextView)).setText(value);
        return row;
    }

    @Override
    public void showCoin(Coin coin) {
        // Glide ties the image request to this fragment and shows the placeholder until the logo
        // has loaded.
        com.bumptech.glide.Glide.with(this).load(coin.logoUrl).placeholder(R.drawable.ic_no_image_square).into((ImageView) findCachedViewById(ViewIds.logoImageView));
        TextView nameTextView = (TextView) findCachedViewById(ViewIds.nameTextView);
        nameTextView.setText(coin.name);
        TextView symbolTextView = (TextView) findCachedViewById(ViewIds.symbolTextView);
        symbolTextView.setText(coin.symbol);
        TextView priceTextView = (TextView) findCachedViewById(ViewIds.priceTextView);
        priceTextView.setText(coin.price);
        TextView priceBtcTextView = (TextView) findCachedViewById(ViewIds.priceBtcTextView);
        priceBtcTextView.setText(coin.priceBtc);
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.container);
        // Clearing first makes showCoin repeatable: each call rebuilds the list instead of
        // appending duplicate rows.
        linearLayout.removeAllViews();
        // Eight title and value rows follow in a fixed order, from market cap down to the
        // seven-day change, each built by createDetailView.
        String marketCapTitle = getString(R.string.coins_market_cap);
        linearLayout.addView(createDetailView(marketCapTitle, coin.marketCap));
        String volumeTitle = getString(R.string.coins_volume_24h);
        linearLayout.addView(createDetailView(volumeTitle, coin.volume24h));
        String circulatingSupplyTitle = getString(R.string.coins_circulating_supply);
        linearLayout.addView(createDetailView(circulatingSupplyTitle, coin.circulatingSupply));
        String totalSupplyTitle = getString(R.string.coins_total_supply);
        linearLayout.addView(createDetailView(totalSupplyTitle, coin.totalSupply));
        String maxSupplyTitle = getString(R.string.coins_max_supply);
        linearLayout.addView(createDetailView(maxSupplyTitle, coin.maxSupply));
        String change1hTitle = getString(R.string.coins_change_1h);
        linearLayout.addView(createDetailView(change1hTitle, coin.change1h));
        String change24hTitle = getString(R.string.coins_change_24h);
        linearLayout.addView(createDetailView(change24hTitle, coin.change24h));
        String change7dTitle = getString(R.string.coins_change_7d);
        linearLayout.addView(createDetailView(change7dTitle, coin.change7d));
        // The "about" block is only shown when there is a description
        if (coin.about.length() > 0) {
            // The about title is a formatted string that takes the coin name as its argument.
            String aboutTitle = getString(R.string.coin_detail_about_title, coin.name);
            String about = coin.about;
            View aboutView = getLayoutInflater().inflate(R.layout.item_about_coin, (LinearLayout) findCachedViewById(ViewIds.container), false);
            ((TextView) aboutView.findViewById(R.id.title)).setText(aboutTitle);
            ((TextView) aboutView.findViewById(R.id.description)).setText(about);
            linearLayout.addView(aboutView);
        }
        ScrollView scrollView = (ScrollView) findCachedViewById(ViewIds.content);
        // The content scroll view is made visible only after the header and all rows have been
        // filled.
        scrollView.setVisibility(View.VISIBLE);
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
        // nothing. No toast is made while detached.
        int ordinal = errorType.ordinal();
        if (ordinal == 0) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.error_server, Toast.LENGTH_SHORT).show();
            }
        } else if (ordinal == 1) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showErrorMessage(ErrorType errorType) {
        // Uses the same ordinal mapping as showErrorToast; for any other ordinal the text view
        // keeps whatever text it showed before.
        int ordinal = errorType.ordinal();
        if (ordinal == 0) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_server);
        } else if (ordinal == 1) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_network);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setChartLoading(boolean loading) {
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.chartContainer);
        // While loading, the current chart stays drawn at half opacity and the spinner is shown.
        frameLayout.setAlpha(loading ? 0.5f : 1.0f);
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ViewIds.chartProgressBar);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPeriodsEnabled(boolean enabled) {
        ((ChartPeriodsView) findCachedViewById(ViewIds.chartPeriodsView)).setOneHourVisible(enabled);
    }

    @Override
    public void setModesEnabled(boolean enabled) {
        ((ChartModesView) findCachedViewById(ViewIds.chartModesView)).setButtonsEnabled(enabled);
    }

    @Override
    public void showProgress(boolean visible) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ViewIds.progressBar);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCandleChart(List<CandlePoint> points) {
        // The chart view needs a context, so calling this while detached throws a
        // NullPointerException.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // A new candle chart is built on every call and replaces whatever the container held,
        // unlike the line chart, which can be reused.
        CandleChartView candleChartView = new CandleChartView(context, null, 0);
        candleChartView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).removeAllViews();
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).addView(candleChartView);
        // The data is set after the view is attached to the container.
        candleChartView.setData(points);
    }

    @Override
    public void showLineChart(List<PricePoint> points, String label) {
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
            if (next instanceof LineChartView) {
                lineChartView = (LineChartView) next;
                break;
            }
        }
        // When reused, the existing view keeps the label it was built with. A new label takes effect
        // only once the container holds no line chart, for example after a candle chart replaced
        // it.
        if (lineChartView != null) {
            lineChartView.setData(points);
            return;
        }
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // The label is fixed when the view is constructed, which is why a reused line chart keeps
        // its old label.
        LineChartView newChartView = new LineChartView(context, null, 0, label);
        newChartView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).removeAllViews();
        ((FrameLayout) findCachedViewById(ViewIds.chartContainer)).addView(newChartView);
        newChartView.setData(points);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before the superclass's attach handling, so presenterProvider is filled
        // in ahead of anything triggered from there.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Without clearing, the cache would keep returning views from the destroyed layout after
        // the view is created again.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().loadCoinInformation();
            }
        });
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // The layout is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        return layoutInflater.inflate(R.layout.fragment_coin_information, viewGroup, false);
    }

    @Override
    public void hideError() {
        // Only the error layout's visibility changes; the message text set by showErrorMessage
        // stays in place for the next showError.
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Displays whatever text showErrorMessage last set, or the layout's default text if it was
        // never called.
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        linearLayout.setVisibility(View.VISIBLE);
    }
}
