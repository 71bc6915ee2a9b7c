/*
 * Adapts ItemTouchHelper to a three-method Listener. The listener decides row by row whether a row
 * can be dragged, carries out each swap, and is told when the drop ends.
 */
package app.news.core.utils.recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Long-press dragging of the rows the listener allows, up and down; no swiping. */
class DragCallback(private val listener: Listener) : ItemTouchHelper.Callback() {

    interface Listener {
        fun onDragFinished()
        fun swap(from: Int, to: Int): Boolean
        fun isDraggableItem(viewHolder: RecyclerView.ViewHolder): Boolean
    }

    /**
     * A row the listener refuses gets no directions at all, so ItemTouchHelper never starts a drag
     * on it. The swipe flags are always 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            if (listener.isDraggableItem(viewHolder)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
            0
        )

    /**
     * Called for each row the dragged row passes over. The listener's result tells ItemTouchHelper
     * whether the move happened, so the listener has to move its data and notify the adapter
     * itself.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        listener.swap(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /** The dragged row is dropped. */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super runs first and resets the row's drag appearance. onDragFinished then runs once per
        // gesture, even when the drag moved nothing.
        super.clearView(recyclerView, viewHolder)
        listener.onDragFinished()
    }
}
