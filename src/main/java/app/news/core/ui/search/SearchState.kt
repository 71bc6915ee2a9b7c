/*
 * An immutable snapshot of the search screen. items starts as null, which syncBookmarks treats as
 * an empty list, and page starts at 0.
 */
package app.news.core.ui.search

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

data class SearchState(
    val isRefreshing: Boolean,
    val error: LoadFailure? = null,
    val filter: String? = null,
    val page: Int = 0,
    val items: List<ListItem>? = null,
    val hasQuery: Boolean = false,
    val query: String = ""
)
