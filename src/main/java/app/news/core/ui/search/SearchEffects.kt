/*
 * Builds effect blocks for the search presenter as suspend lambdas to be run later, so building
 * one does no work. syncBookmarks awaits checkBookmarks first and only then reads the presenter's
 * current item list, so its isBookmarked checks come after that call has completed.
 */
package app.news.core.ui.search

import com.pribevik.cryptonews.presentation.search.NewsSearchPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import news.app.core.screens.items.ListItem

/** Reads the bookmarks again and marks the listed articles whose bookmark changed meanwhile. */
fun syncBookmarks(presenter: NewsSearchPresenter): suspend () -> Unit = {
    presenter.bookmarkInteractor.checkBookmarks().await()
    presenter.state.items.orEmpty().filterIsInstance<ListItem.ArticleItem>().forEach { item ->
        val bookmarked = presenter.bookmarkInteractor.isBookmarked(item.id)
        // Only items whose state differs are sent. Each send switches to the main dispatcher for
        // the view call, while the comparison runs on whatever dispatcher the block was started
        // on.
        if (bookmarked != item.bookmarked) {
            withContext(Dispatchers.Main) { presenter.viewState.updateBookmark(item.id, bookmarked) }
        }
    }
}

/** There is no suggestions service: nothing to fetch. */
@Suppress("UNUSED_PARAMETER")
fun fetchSuggestions(presenter: NewsSearchPresenter, filter: String?): (suspend () -> Unit)? = null
