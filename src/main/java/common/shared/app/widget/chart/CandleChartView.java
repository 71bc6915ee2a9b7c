/*
 * A custom View that draws candlesticks scaled to its size. setData copies the list and requests a
 * redraw; onDraw fits all candles between the lowest low and the highest high.
 */
package common.shared.app.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.shared.app.data.api.chart.CandlePoint;

/** Draws the candles it is given side by side: a wick from low to high, a body from open to close. */
public class CandleChartView extends View {
    private final Paint paint = new Paint();
    private List<CandlePoint> candles = new ArrayList<>();

    public CandleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<CandlePoint> getData() {
        return candles;
    }

    public void setData(List<CandlePoint> candles) {
        // Because of the copy, later changes to the caller's list do not show until setData is
        // called again.
        this.candles = new ArrayList<>(candles);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (candles.isEmpty()) {
            return;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (CandlePoint c : candles) {
            min = Math.min(min, c.low);
            max = Math.max(max, c.high);
        }
        // If every low and high are equal, max minus min is 0; a range of 1 then avoids dividing
        // by zero and puts every point on the bottom edge.
        double range = max > min ? max - min : 1;
        // Each candle gets an equal slot and its body spans the middle two thirds. With 300 px and
        // 3 candles, a slot is 100 px and a body about 67 px.
        float width = getWidth() / (float) candles.size();
        for (int i = 0; i < candles.size(); i++) {
            CandlePoint c = candles.get(i);
            paint.setColor(c.close >= c.open ? 0xFF388E3C : 0xFFD32F2F);
            float center = (i + 0.5f) * width;
            canvas.drawLine(center, y(c.high, min, range), center, y(c.low, min, range), paint);
            canvas.drawRect(center - width / 3, y(Math.max(c.open, c.close), min, range),
                    center + width / 3, y(Math.min(c.open, c.close), min, range), paint);
        }
    }

    private float y(double value, double min, double range) {
        // Screen y grows downward, so the value is flipped: min maps to the bottom edge and min +
        // range to 0.
        return (float) (getHeight() - (value - min) / range * getHeight());
    }
}
