/*
 * A mutable datum passed in lists to CoinInformationView.showLineChart.
 */
package common.shared.app.data.api.chart;

/** One point of a line chart: a time (ms) and the value then. */
public class PricePoint {
    public long time;
    public double value;
}
