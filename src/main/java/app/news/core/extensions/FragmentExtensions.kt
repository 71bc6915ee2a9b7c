/*
 * Fragment helpers that do nothing while the fragment has no context, plus single-choice dialogs
 * that close before handing on the chosen item.
 */
package app.news.core.extensions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.news.core.ui.common.dialog.list.ItemsAdapter

/** Runs the block with the fragment's context while it has one. */
fun <T> Fragment.runWithContext(block: (Context) -> T): T? = context?.let(block)

/** A dialog of the items' titles with current checked; a tap picks an item and closes it. */
fun <T> Fragment.showSingleChoice(title: String, titleOf: (T) -> String, items: List<T>, current: T, onSelect: (T) -> Unit) {
    // A detached fragment shows nothing, and onSelect is never called.
    val context = context ?: return
    // If current is not in items, indexOf gives -1 and no row is checked. With duplicates, the
    // first match is checked.
    AlertDialog.Builder(context)
        .setTitle(title)
        .setSingleChoiceItems(items.map(titleOf).toTypedArray(), items.indexOf(current)) { dialog, which ->
            dialog.dismiss()
            // which indexes items directly, since the titles were mapped from items in the same
            // order.
            onSelect(items[which])
        }
        .show()
}

/** The same with the adapter's rows and its selected item checked. */
fun <T> Fragment.showSingleChoice(title: String, adapter: ItemsAdapter<T>, onSelect: (T) -> Unit) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setTitle(title)
        .setSingleChoiceItems(adapter, adapter.selectedPosition) { dialog, which ->
            dialog.dismiss()
            // The row index goes back through the adapter, so its rows and getItem must agree.
            onSelect(adapter.getItem(which))
        }
        .show()
}
