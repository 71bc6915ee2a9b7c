/*
 * Backs a ListView of single-choice rows. setData replaces the held items, getView shows titleOf
 * for each item, and selectedPosition finds the row that matches the selected value using the
 * caller's isSelected comparison.
 */
package app.news.core.ui.common.dialog.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The rows of a single-choice dialog: each item's title, the selected one checked. */
class ItemsAdapter<T>(
    private val titleOf: (T) -> String,
    private val isSelected: (T, T?) -> Boolean
) : BaseAdapter() {

    private val data = mutableListOf<T>()

    /**
     * This value is only compared through isSelected(item, selected). It may be null or absent
     * from data, in which case selectedPosition is -1 unless isSelected matches it.
     */
    var selected: T? = null

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * reach it until setData is called again.
     */
    fun setData(items: List<T>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /** The position of the selected item, or -1. */
    val selectedPosition: Int
        get() = data.indexOfFirst { isSelected(it, selected) }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): T = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is given. The root of the platform single-choice layout is a
        // CheckedTextView, which is why it can be cast to TextView.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        (view as TextView).text = titleOf(data[position])
        return view
    }
}
