/*
 * A plain mutable chart datum that CandleChartView reads to draw each candle.
 */
package common.shared.app.data.api.chart;

/** One candle of a chart: its start time (ms) and the open, high, low and close prices. */
public class CandlePoint {
    public long time;
    public double open;
    public double high;
    public double low;
    public double close;
}
