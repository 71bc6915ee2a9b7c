/*
 * Plots a series of price points as a polyline across the whole view. setData copies the list and
 * asks for a redraw. onDraw then spaces the points evenly across the width and scales each value
 * between the series' minimum and maximum onto the height.
 */
package common.shared.app.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.shared.app.data.api.chart.PricePoint;

/** Draws the points it is given as one plain line across its size; label names their unit. */
public class LineChartView extends View {
    public final String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PricePoint> points = new ArrayList<>();

    public LineChartView(Context context, AttributeSet attrs, int defStyle, String label) {
        super(context, attrs, defStyle);
        this.label = label;
        paint.setColor(0xFF1976D2);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public List<PricePoint> getData() {
        return points;
    }

    public void setData(List<PricePoint> points) {
        // The copy means later changes to the caller's list don't change what is drawn.
        // invalidate() schedules onDraw.
        this.points = new ArrayList<>(points);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A line needs two points, so with zero or one point nothing is drawn.
        if (points.size() < 2) {
            return;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (PricePoint p : points) {
            min = Math.min(min, p.value);
            max = Math.max(max, p.value);
        }
        // A flat series gets range 1 so the division can't give NaN, and every point then sits on
        // the bottom edge.
        double range = max > min ? max - min : 1;
        float step = getWidth() / (float) (points.size() - 1);
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine((i - 1) * step, y(points.get(i - 1).value, min, range), i * step,
                    y(points.get(i).value, min, range), paint);
        }
    }

    private float y(double value, double min, double range) {
        // Canvas y grows downward, so the minimum maps to getHeight() and the maximum to 0. With
        // min 10, range 20 and height 200, the value 20 gives 200 - 0.5 * 200 = 100.
        return (float) (getHeight() - (value - min) / range * getHeight());
    }
}
