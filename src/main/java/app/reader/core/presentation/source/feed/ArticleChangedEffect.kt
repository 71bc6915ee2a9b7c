/*
 * Builds a block that, when run, walks the items on the main thread and reports the advertising
 * entries that fall inside the visible range from action.first to action.last. Null items report
 * nothing.
 */
package app.reader.core.presentation.source.feed

import client.app.core.model.ItemType
import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.app.core.screens.items.ListItem

/**
 * Each advertising entry on screen when the page is shown, and not reported yet in this showing,
 * counts a view.
 */
@Suppress("UNUSED_PARAMETER")
fun ArticleChangedEffect(
    presenter: MyFeedPresenter,
    action: FeedAction.ArticleChanged,
    items: List<ListItem.ArticleItem>?,
    completion: Any?
): suspend () -> Unit = {
    withContext(Dispatchers.Main) {
        // shownItemPosition only ever rises, and an entry is reported only past the highest
        // position reported so far. For example, with 3 stored and 2..6 visible, ads at 4 and 6
        // are reported but an ad at 2 is not.
        items.orEmpty().forEachIndexed { position, item ->
            if (position in action.first..action.last && position > presenter.shownItemPosition.get()
                    && item.type == ItemType.ADVERTISING) {
                presenter.shownItemPosition.set(position)
                presenter.onAdvertisingShowed(item, position)
            }
        }
    }
}
