/*
 * Spinner whose dropdown height can be capped in dp; it reaches AppCompatSpinner's private popup
 * field by reflection.
 */
package com.pribevik.cryptonews.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.ListPopupWindow
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner

open class DropDownSpinner : AppCompatSpinner {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Converts dp to pixels with the screen density, so 200 dp at density 2.0 gives 400 px. If the
     * field lookup or the cast fails, the exception is caught and the height stays unchanged.
     */
    fun setMaxDropDownHeight(maxDp: Int) {
        try {
            val popup = AppCompatSpinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true

            val popupWindow = popup.get(this) as ListPopupWindow
            popupWindow.height = (maxDp * context.resources.displayMetrics.density).toInt()
        } catch (ex: Exception) {
        }
    }
}
