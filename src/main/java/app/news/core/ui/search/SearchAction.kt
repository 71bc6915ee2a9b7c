/*
 * Lists the events the search presenter handles: the result or failure of a page load, user input
 * for query, filter, paging and retry, and lifecycle and bookkeeping steps. The objects carry no
 * data, while the classes carry the loaded items with the next page, the failure, the filter or
 * the query.
 */
package app.news.core.ui.search

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

sealed class SearchAction {
    object Started : SearchAction()
    class ArticlesLoaded(val items: List<ListItem>, val nextPage: Int) : SearchAction()
    class ArticlesFailed(val error: LoadFailure) : SearchAction()
    /** A new search mode ("strict" or "any"): the search starts again at page 1. */
    class LoadMore(val filter: String) : SearchAction()
    class Search(val query: String) : SearchAction()
    object Paginate : SearchAction()
    object Retry : SearchAction()
    object SyncBookmarks : SearchAction()
    object FetchSuggestions : SearchAction()
    object Clear : SearchAction()
    object Pause : SearchAction()
}
