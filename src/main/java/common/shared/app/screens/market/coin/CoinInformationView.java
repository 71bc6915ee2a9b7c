/*
 * The calls a coin information presenter makes on its tab: the coin profile, chart choices and
 * data, and loading and error state. It extends MvpView, so Moxy can queue these calls in a view
 * state.
 */
package common.shared.app.screens.market.coin;

import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;

import java.util.List;

import app.client.core.errors.ErrorType;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import moxy.MvpView;

/** The coin information tab, as its presenter drives it. */
public interface CoinInformationView extends MvpView {
    void showCoin(Coin coin);

    void setChartMode(ChartMode chartMode);

    void setChartPeriod(ChartPeriod chartPeriod);

    void setChartValue(ChartValue chartValue);

    void showErrorToast(ErrorType errorType);

    void showErrorMessage(ErrorType errorType);

    void setRefreshing(boolean refreshing);

    void setChartLoading(boolean loading);

    void setPeriodsEnabled(boolean enabled);

    void setModesEnabled(boolean enabled);

    void showProgress(boolean show);

    /**
     * Candle data and line data arrive through separate calls, and only the line chart takes a
     * label.
     */
    void showCandleChart(List<CandlePoint> points);

    void showLineChart(List<PricePoint> points, String label);

    void hideError();

    void showError();
}
