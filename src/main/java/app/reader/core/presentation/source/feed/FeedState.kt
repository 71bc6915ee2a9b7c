package app.reader.core.presentation.source.feed

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

/** My feed: page is the page to load next once a page has loaded. */
data class FeedState(
    val loading: Boolean,
    val items: List<ListItem.ArticleItem>? = null,
    val error: LoadFailure? = null,
    val page: Int = 1
)
