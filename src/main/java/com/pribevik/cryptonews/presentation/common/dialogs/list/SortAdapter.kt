/*
 * Shows the sort dialog. SortAdapter holds the sort types and the current choice, and titleOf adds
 * ↓ for direction "DESC" and ↑ for any other direction.
 */
package com.pribevik.cryptonews.presentation.common.dialogs.list

import androidx.fragment.app.Fragment
import app.news.core.extensions.showSingleChoice

/** The sort types of a sort dialog: each title with its direction's arrow, the selected one checked. */
class SortAdapter<T>(private val title: (T) -> String, private val direction: (T) -> String) {
    var items: List<T> = emptyList()
        private set
    var selected: T? = null

    fun setItems(items: List<T>) {
        this.items = items
    }

    fun titleOf(item: T): String = title(item) + if (direction(item) == "DESC") " ↓" else " ↑"
}

/** A single-choice dialog of the adapter's sort types. */
fun <T> Fragment.showListDialog(title: String, adapter: SortAdapter<T>, onSelect: (T) -> Unit) {
    // Compares the toString text before the last underscore, so either direction of the selected
    // type counts. For example, a selected PRICE_DESC checks PRICE_ASC.
    val current = adapter.items.firstOrNull { adapter.selected != null && it.toString().substringBeforeLast('_') == adapter.selected.toString().substringBeforeLast('_') }
    // Without a match the first item is checked. An empty list throws from first().
    showSingleChoice(title, adapter::titleOf, adapter.items, current ?: adapter.items.first(), onSelect)
}
