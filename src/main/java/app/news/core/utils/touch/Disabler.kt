/*
 * A stateless singleton, so the same instance can be added to any number of lists.
 */
package app.news.core.utils.touch

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Keeps a second finger from reaching the list's rows, so two rows can't be tapped at once. */
object Disabler : RecyclerView.OnItemTouchListener {

    /**
     * Once a second pointer is down, intercepting takes the rest of the gesture away from the
     * rows. onTouchEvent then receives that rest and ignores it.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = e.pointerCount > 1

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
