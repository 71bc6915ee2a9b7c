/*
 * Closed set of feed inputs: a request for a numbered page or for the next one, a loaded page's
 * rows with the page after it, a LoadFailure, network recovery, and the visible row range first to
 * last.
 */
package app.reader.core.presentation.source.feed

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

/** What happens to my feed. */
sealed class FeedAction {
    class LoadPage(val page: Int) : FeedAction()
    class PageLoaded(val items: List<ListItem.ArticleItem>, val nextPage: Int) : FeedAction()
    class LoadFailed(val error: LoadFailure) : FeedAction()
    /** The list reached its end: the next page. */
    object LoadMore : FeedAction()
    object NetworkAvailable : FeedAction()
    /** The page is shown with these rows on screen. */
    class ArticleChanged(val first: Int, val last: Int) : FeedAction()
}
