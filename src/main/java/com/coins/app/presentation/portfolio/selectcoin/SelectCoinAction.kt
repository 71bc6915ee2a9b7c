/*
 * The select-coin screen's inputs and load results as one sealed type, plus the immutable state
 * they act on.
 */
package com.coins.app.presentation.portfolio.selectcoin

import app.core.main.common.result.LoadError
import app.main.core.presentation.list.CoinItem

/** What the select-coin screen asks for and what its loads answer. */
sealed class SelectCoinAction {
    object Reset : SelectCoinAction()
    data class Load(val page: Int) : SelectCoinAction()
    /** nextPage -1: a search result, which replaces the list and keeps the page counter. */
    data class Loaded(val coins: List<CoinItem>, val nextPage: Int = -1) : SelectCoinAction()
    data class Failed(val error: LoadError) : SelectCoinAction()
    data class Search(val query: String) : SelectCoinAction()
    object LoadMore : SelectCoinAction()
    object Retry : SelectCoinAction()
    object Clear : SelectCoinAction()
}

/**
 * coins starts as null rather than as an empty list, and pageNumber starts at 1; copy produces
 * each next state.
 */
data class SelectCoinState(
    val coins: List<CoinItem>? = null,
    val isLoading: Boolean = false,
    val isNoResults: Boolean = false,
    val pageNumber: Int = 1,
    val error: LoadError? = null,
    val searchQuery: String = ""
)
