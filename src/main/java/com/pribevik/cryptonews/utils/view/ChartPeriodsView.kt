/*
 * Builds a horizontal row of CheckedTextView items, one per ChartPeriod, each tagged with its
 * period and given equal weight. A click goes to PeriodClickListener, which ignores taps on the
 * already selected period. Otherwise it calls setPeriod to move the check mark and then
 * selectListener. setPeriod alone changes the selection without a callback, and setOneHourVisible
 * shows or hides the one-hour item.
 */
package com.pribevik.cryptonews.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout

import com.cryptonews.R

import com.pribevik.cryptonews.data.ChartPeriod

class ChartPeriodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Declared before the init block, so it is already PERIOD_30D when the items are built, and
     * that item starts checked.
     */
    var selectedPeriod = ChartPeriod.PERIOD_30D

    var selectListener: ((ChartPeriod) -> Unit)? = null

    fun setOnPeriodSelectListener(listener: ((ChartPeriod) -> Unit)?) {
        selectListener = listener
    }

    /**
     * Casts every child, so the layout must hold only the CheckedTextView items built in init. It
     * checks the item whose tag equals period and unchecks the rest.
     */
    fun setPeriod(period: ChartPeriod) {
        selectedPeriod = period
        repeat(childCount) {
            val view = getChildAt(it) as CheckedTextView
            view.isChecked = view.tag == period
        }
    }

    /**
     * GONE removes the one-hour item from layout, so the remaining weighted items share its width.
     */
    fun setOneHourVisible(visible: Boolean) {
        repeat(childCount) {
            getChildAt(it).apply {
                if (tag == ChartPeriod.PERIOD_1H) {
                    visibility = if (visible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    init {
        orientation = HORIZONTAL

        val lastIndex = ChartPeriod.values().lastIndex
        ChartPeriod.values().forEachIndexed { index, period ->
            CheckedTextView(context, null, 0, R.style.ChartPeriodItem).apply {
                layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                ).apply {
                    // Items get 4 dp gaps between neighbours but none at the outer edges. At
                    // density 2.0 the first item gets a 0 left and 8 px right margin, and middle
                    // items get 8 px on both sides.
                    setMargins(
                            if (index == 0) 0 else (4 * context.resources.displayMetrics.density).toInt(),
                            0,
                            if (index == lastIndex) 0 else (4 * context.resources.displayMetrics.density).toInt(),
                            0
                    )
                    weight = 1f
                }
                text = when (period) {
                    ChartPeriod.PERIOD_24H -> context.getString(R.string.chart_period_24h)
                    ChartPeriod.PERIOD_1H -> context.getString(R.string.chart_period_1h)
                    ChartPeriod.PERIOD_7D -> context.getString(R.string.chart_period_7d)
                    ChartPeriod.PERIOD_30D -> context.getString(R.string.chart_period_30d)
                    ChartPeriod.PERIOD_120D -> context.getString(R.string.chart_period_120d)
                    ChartPeriod.PERIOD_ALL -> context.getString(R.string.chart_period_all)
                }
                tag = period
                setOnClickListener(PeriodClickListener(index, period, this@ChartPeriodsView, context, lastIndex))
                if (selectedPeriod == period) {
                    isChecked = true
                }
                addView(this)
            }
        }
    }

    class PeriodClickListener(index: Int,
                              private val period: ChartPeriod,
                              private val periodsView: ChartPeriodsView,
                              context: Context,
                              lastIndex: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tv = v as CheckedTextView
            // Tapping the selected period does nothing, so the listener fires only on a real
            // change.
            if (periodsView.selectedPeriod != period) {
                periodsView.setPeriod(period)
                periodsView.selectListener?.invoke(period)
            }
        }

    }
}
