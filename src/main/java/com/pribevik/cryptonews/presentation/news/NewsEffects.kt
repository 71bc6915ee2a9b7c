/*
 * Holds the effects and helpers that NewsPresenter's reducer and render use. ArticleShownEffect
 * reports ad impressions for the visible range on the main thread. saveArticles and
 * restoreArticles keep a map from rubric id to that rubric's last list, held in a top-level
 * property for as long as the process runs, so a recreated screen can show it before its first
 * load finishes.
 */
package com.pribevik.cryptonews.presentation.news

import client.app.core.model.ItemType
import com.pribevik.cryptonews.presentation.news.model.NewsAction
import com.pribevik.cryptonews.presentation.news.model.NewsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.app.core.screens.items.ListItem

/** Each advertising entry on screen when the page is shown counts a view. */
fun ArticleShownEffect(
    presenter: NewsPresenter,
    action: NewsAction.ArticleShown,
    items: List<ListItem.ArticleItem>?
): suspend () -> Unit = {
    withContext(Dispatchers.Main) {
        // Null items means nothing to report. For example, first = 2 and last = 5 with an
        // advertising item at index 4 calls onAdvertisingShowed(item, 4), while a range whose
        // first is above its last matches nothing.
        items.orEmpty().forEachIndexed { position, item ->
            if (position in action.first..action.last && item.type == ItemType.ADVERTISING) {
                presenter.onAdvertisingShowed(item, position)
            }
        }
    }
}

/** The last list of each rubric, shown at once when its page is made again. */
private val savedArticles = mutableMapOf<Int, List<ListItem.ArticleItem>>()

fun saveArticles(presenter: NewsPresenter, state: NewsState) {
    savedArticles[state.rubricId] = state.items.orEmpty()
}

fun restoreArticles(presenter: NewsPresenter, state: NewsState) {
    if (state.items == null) {
        savedArticles[state.rubricId]?.let { presenter.viewState.showItems(it) }
    }
}
