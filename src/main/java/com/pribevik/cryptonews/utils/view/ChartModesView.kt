/*
 * Builds a horizontal chart toolbar in a RadioGroup: one small radio button per ChartValue, each
 * tagged with its value, followed by an image that toggles between ChartMode.LINE and
 * ChartMode.CANDLE. Checking a button goes through the group's checked-change listener, which
 * updates selectedValue and then calls valueListener. Tapping the image flips selectedMode, swaps
 * its icon and calls modeListener. setChartValue and setChartMode sync the view from outside, and
 * setChartMode depends on the image staying the last child.
 */
package com.pribevik.cryptonews.utils.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.cryptonews.R

import com.pribevik.cryptonews.data.ChartMode
import com.pribevik.cryptonews.data.ChartValue

class ChartModesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    var selectedValue = ChartValue.PRICE
    var selectedMode = ChartMode.LINE

    var valueListener: ((ChartValue) -> Unit)? = null
    var modeListener: ((ChartMode) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // All value buttons share the same layout params
        val buttonParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
        }
        // Each button's tag holds its ChartValue, so the checked-change listener and setChartValue
        // can map between buttons and values.
        ChartValue.values().forEach { value ->
            val valueButton = RadioButton(context, null, 0, R.style.AppTheme_RadioButtonSmall)
            valueButton.text = when (value) {
                ChartValue.PRICE -> context.getString(R.string.chart_value_price)
                ChartValue.MARKET_CAP -> context.getString(R.string.chart_value_market_cap)
                ChartValue.VOLUME_24H -> context.getString(R.string.chart_value_volume_24h)
            }
            valueButton.tag = value
            valueButton.textSize = 10f
            valueButton.layoutParams = buttonParams
            addView(valueButton)
        }
        // Runs before the listener below is attached, so the initial selection reports nothing.
        setChartValue(selectedValue)
        // Runs on every change of the checked button, including changes made by setChartValue, so
        // those also reach valueListener.
        setOnCheckedChangeListener { radioGroup, checkedId ->
            val checkedButton = radioGroup.findViewById<RadioButton>(checkedId)
            val value = checkedButton.tag as ChartValue
            selectedValue = value
            valueListener?.invoke(selectedValue)
        }

        // Resolves the theme's borderless ripple attribute to a drawable resource id for the image
        // background.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true)
        val selectedRes = typedValue.resourceId

        val modeImage = ImageView(context)
        modeImage.setImageResource(R.drawable.ic_chart_candle)
        modeImage.setBackgroundResource(selectedRes)
        // Sizes are dp scaled by screen density: at density 2.0 the image is 64 by 64 px with a 16
        // px left margin.
        modeImage.layoutParams = LayoutParams(
                (32 * context.resources.displayMetrics.density).toInt(),
                (32 * context.resources.displayMetrics.density).toInt()
        ).apply {
            setMargins((8 * context.resources.displayMetrics.density).toInt(), 0, 0, 0)
            weight = 1f
        }
        val padding = (4 * context.resources.displayMetrics.density).toInt()
        modeImage.setPadding(padding, padding, padding, padding)
        modeImage.setOnClickListener {
            // The icon shows the mode a tap switches to: in LINE it shows the candle icon.
            when (selectedMode) {
                ChartMode.LINE -> {
                    selectedMode = ChartMode.CANDLE
                    modeImage.setImageResource(R.drawable.ic_chart_line)
                    modeListener?.invoke(selectedMode)
                }
                ChartMode.CANDLE -> {
                    selectedMode = ChartMode.LINE
                    modeImage.setImageResource(R.drawable.ic_chart_candle)
                    modeListener?.invoke(selectedMode)
                }
            }
        }
        // Added last so setChartMode can find it as the final child.
        addView(modeImage)
    }

    /**
     * Only the value buttons change, and the mode image stays clickable.
     */
    fun setButtonsEnabled(value: Boolean) {
        repeat(childCount) {
            val view = getChildAt(it)
            if (view is RadioButton) {
                view.isEnabled = value
            }
        }
    }

    /**
     * Syncs the mode and icon without calling modeListener.
     */
    fun setChartMode(value: ChartMode) {
        selectedMode = value
        // The mode toggle image is the last child
        val modeImage = getChildAt(childCount - 1) as ImageView
        when (selectedMode) {
            ChartMode.LINE -> modeImage.setImageResource(R.drawable.ic_chart_candle)
            ChartMode.CANDLE -> modeImage.setImageResource(R.drawable.ic_chart_line)
        }
    }

    /**
     * Checking a button that is not already checked fires the group's listener, which calls
     * valueListener. If it is already checked, no callback follows.
     */
    fun setChartValue(value: ChartValue) {
        selectedValue = value
        (findViewWithTag<View>(value) as? RadioButton)?.isChecked = true
    }

    fun setOnChartValueChangeListener(listener: ((ChartValue) -> Unit)?) {
        valueListener = listener
    }

    fun setOnChartModeChangeListener(listener: ((ChartMode) -> Unit)?) {
        modeListener = listener
    }
}
