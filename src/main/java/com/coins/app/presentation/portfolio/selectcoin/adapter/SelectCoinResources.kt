/*
 * Turns repository results into CoinListItem rows, either the pinned coins in one request by id or
 * a page of all coins ranked by cmcRank, both in the preferred currency.
 */
package com.coins.app.presentation.portfolio.selectcoin.adapter

import app.client.core.domain.repository.Preferences
import app.core.main.data.interactor.PinnedCoinsInteractor
import app.core.main.data.repository.CoinsRepository
import app.main.core.presentation.list.CoinItem
import com.coins.app.presentation.portfolio.selectcoin.adapter.item.CoinListItem
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinPresenter
import kotlinx.coroutines.rx2.await

/** The select-coin list's pages from the server, the pinned coins in their order. */
class SelectCoinResources(
    private val coinsRepository: CoinsRepository,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val preferences: Preferences
) {
    suspend fun loadPinnedCoins(presenter: SelectCoinPresenter): List<CoinItem> {
        // await suspends until the pinned Single succeeds and throws its error otherwise; when no
        // coins are pinned, no request is made.
        val pinned = pinnedCoinsInteractor.pinnedCoins.await()
        if (pinned.isEmpty()) return emptyList()
        // The ids go as one comma-joined value, e.g. 3, 7 and 12 become "3,7,12".
        return coinsRepository.fetch(pinned.joinToString(",") { it.id.toString() }, preferences.currency)
            .await().map { CoinListItem(it.id, it.name, it.symbol, it.image) }
    }

    /**
     * The page is sorted by cmcRank in ascending order, so page 1 starts with the lowest rank
     * value.
     */
    suspend fun loadCoinPage(presenter: SelectCoinPresenter, page: Int): List<CoinItem> =
        coinsRepository.load(preferences.currency, page, "cmcRank", "asc").await().coins
            .map { CoinListItem(it.id, it.name, it.symbol, it.image) }
}
