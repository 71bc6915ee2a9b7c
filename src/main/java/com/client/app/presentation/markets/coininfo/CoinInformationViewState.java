/*
 * Adapts the coin information view to Moxy commands: keep stores each call with
 * AddToEndSingleStrategy, so a later view gets the latest call per tag, while error toasts use
 * OneExecutionStateStrategy. Most tags are the method name, but the two chart calls share "chart"
 * and showError and hideError share "error", so the calls in each pair replace each other.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import common.shared.app.data.api.chart.CandlePoint;
import common.shared.app.data.api.chart.PricePoint;
import common.shared.app.screens.market.coin.Coin;
import common.shared.app.screens.market.coin.CoinInformationView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the tab's profile, chart, settings and indicators for a view that attaches later; toasts run once. */
public class CoinInformationViewState extends CommandViewState<CoinInformationView> implements CoinInformationView {

    /**
     * Gives all kept calls one strategy; the tag, not the method, decides which earlier command a
     * new one removes.
     */
    private void keep(String tag, Action<CoinInformationView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    @Override
    public void showCoin(Coin coin) {
        keep("showCoin", view -> view.showCoin(coin));
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
        keep("setChartMode", view -> view.setChartMode(chartMode));
    }

    @Override
    public void setChartPeriod(ChartPeriod chartPeriod) {
        keep("setChartPeriod", view -> view.setChartPeriod(chartPeriod));
    }

    @Override
    public void setChartValue(ChartValue chartValue) {
        keep("setChartValue", view -> view.setChartValue(chartValue));
    }

    @Override
    public void showErrorToast(ErrorType errorType) {
        // Runs once and is not kept, so a toast is not shown again when the view re-attaches.
        apply(new Command<>("showErrorToast", OneExecutionStateStrategy.class, view -> view.showErrorToast(errorType)));
    }

    @Override
    public void showErrorMessage(ErrorType errorType) {
        // This call has its own tag, so hideError does not remove a kept showErrorMessage; only a
        // later showErrorMessage replaces it.
        keep("showErrorMessage", view -> view.showErrorMessage(errorType));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        keep("setRefreshing", view -> view.setRefreshing(refreshing));
    }

    @Override
    public void setChartLoading(boolean loading) {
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
    public void showProgress(boolean show) {
        keep("showProgress", view -> view.showProgress(show));
    }

    @Override
    public void showCandleChart(List<CandlePoint> points) {
        // E.g. after candles and then a line chart, the line call removes the candle command, so a
        // later view draws only the line.
        keep("chart", view -> view.showCandleChart(points));
    }

    @Override
    public void showLineChart(List<PricePoint> points, String label) {
        keep("chart", view -> view.showLineChart(points, label));
    }

    @Override
    public void hideError() {
        // hideError and showError share "error", so a later view sees whichever of the two came
        // last.
        keep("error", CoinInformationView::hideError);
    }

    @Override
    public void showError() {
        keep("error", CoinInformationView::showError);
    }
}
