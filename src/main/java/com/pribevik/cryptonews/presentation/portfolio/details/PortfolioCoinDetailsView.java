/*
 * Declares what the coin details presenter can ask the screen to do. Calls go through
 * PortfolioCoinDetailsView$$State, which keeps the latest of each for a view that attaches later.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;

import java.util.List;

import app.common.core.presentation.portfolio.details.model.CoinDetails;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import moxy.MvpView;

/** The portfolio coin's profile tab: the holding and the coin, and the coin's chart with its pickers. */
public interface PortfolioCoinDetailsView extends MvpView {
    void showCoinDetails(CoinDetails coinDetails);

    void setChartVisible(boolean visible);

    /**
     * The currency argument carries the symbol the line block looks up, not the code, and is used
     * to label the points.
     */
    void showLineChart(List<PricePoint> points, String currency);

    void showCandleChart(List<CandlePoint> points);

    void setChartLoading(boolean loading);

    void setPeriodsEnabled(boolean enabled);

    void setModesEnabled(boolean enabled);

    void setChartPeriod(ChartPeriod chartPeriod);

    void setChartMode(ChartMode chartMode);

    void setChartValue(ChartValue chartValue);
}
