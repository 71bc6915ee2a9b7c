/*
 * An ItemTouchHelper.Callback that turns drag gestures into calls on its Listener. The listener
 * allows or forbids each row, applies each move, and hears when the drag ends.
 */
package com.pribevik.cryptonews.ui.recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Long-press drag of the rows that the listener allows; no swipe. */
class DragAndDropCallback(private val listener: Listener) : ItemTouchHelper.Callback() {

    interface Listener {
        fun canDrag(viewHolder: RecyclerView.ViewHolder): Boolean
        fun onDragFinished()
        fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(if (listener.canDrag(viewHolder)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        listener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView runs once when the interaction with a row ends, so the listener hears once per
        // drag rather than once per step.
        listener.onDragFinished()
    }
}
