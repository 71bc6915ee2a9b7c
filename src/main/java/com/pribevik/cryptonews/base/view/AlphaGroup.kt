/*
 * Copies the group's own visibility, enabled state, alpha and positive elevation onto every
 * referenced child before layout. This lets one call on the group dim and disable all its views
 * together.
 */
package com.pribevik.cryptonews.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/**
 * Обеспечивает изменение состояний для всех вьюх в группе.
 * Т.е. позволяет изменять прозрачность и кликабельность
 */
class AlphaGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Group(context, attrs, defStyleAttr) {

    /**
     * A null layout or an id that is not found is skipped. Elevation is copied only when it is
     * above zero, so otherwise children keep their own.
     */
    override fun updatePreLayout(constraintLayout: ConstraintLayout?) {
        val visibility = visibility
        val enabled = isEnabled
        val alpha = alpha
        val elevation = elevation
        for (i in 0 until mCount) {
            val idAtIndex = mIds[i]
            val view = constraintLayout?.getViewById(idAtIndex)
            if (view != null) {
                view.visibility = visibility
                view.isEnabled = enabled
                view.alpha = alpha
                if (elevation > 0) {
                    view.elevation = elevation
                }
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled group shows at 0.3 alpha. The new state is pushed to the children at once
        // instead of waiting for the next layout pass.
        alpha = if (enabled) 1f else 0.3f
        updatePreLayout(parent as ConstraintLayout)
    }
}
