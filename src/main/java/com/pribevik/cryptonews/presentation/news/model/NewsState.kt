package com.pribevik.cryptonews.presentation.news.model

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

/** The news list of a rubric: page is the page to load next once a page has loaded. */
data class NewsState(
    val isLoading: Boolean,
    val rubricId: Int,
    val items: List<ListItem.ArticleItem>? = null,
    val error: LoadFailure? = null,
    val page: Int = 1
)
