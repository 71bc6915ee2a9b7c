/*
 * Records each view call as a Moxy command and replays the kept ones when a view attaches, so a
 * recreated screen gets back its figures, chart and picker states. keep tags every call with the
 * AddToEndSingle strategy, which drops any earlier command with the same tag, so only the latest
 * of each is replayed.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;

import java.util.List;

import app.client.core.ui.CommandViewState;
import app.common.core.presentation.portfolio.details.model.CoinDetails;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/** Keeps the last of each call (figures, chart, pickers, collapse, loading) for a view that attaches later. */
public class PortfolioCoinDetailsView$$State extends CommandViewState<PortfolioCoinDetailsView> implements PortfolioCoinDetailsView {

    private void keep(String tag, Action<PortfolioCoinDetailsView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    @Override
    public void showCoinDetails(CoinDetails coinDetails) {
        keep("showCoinDetails", view -> view.showCoinDetails(coinDetails));
    }

    @Override
    public void setChartVisible(boolean visible) {
        keep("setChartVisible", view -> view.setChartVisible(visible));
    }

    @Override
    public void showLineChart(List<PricePoint> points, String currency) {
        // The line and candle charts share the tag showChart, so showing one removes the other,
        // and a new view gets only the chart shown last.
        keep("showChart", view -> view.showLineChart(points, currency));
    }

    @Override
    public void showCandleChart(List<CandlePoint> points) {
        keep("showChart", view -> view.showCandleChart(points));
    }

    @Override
    public void setChartLoading(boolean loading) {
        // Keeping the last loading flag means a view that attaches during a load still shows it as
        // loading. Once doFinally runs, the view gets false.
        keep("setChartLoading", view -> view.setChartLoading(loading));
    }

    @Override
    public void setPeriodsEnabled(boolean enabled) {
        keep("setPeriodsEnabled", view -> view.setPeriodsEnabled(enabled));
    }

    @Override
    public void setModesEnabled(boolean enabled) {
        keep("setModesEnabled", view -> view.setModesEnabled(enabled));
    }

    @Override
    public void setChartPeriod(ChartPeriod chartPeriod) {
        keep("setChartPeriod", view -> view.setChartPeriod(chartPeriod));
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
        keep("setChartMode", view -> view.setChartMode(chartMode));
    }

    @Override
    public void setChartValue(ChartValue chartValue) {
        keep("setChartValue", view -> view.setChartValue(chartValue));
    }
}
