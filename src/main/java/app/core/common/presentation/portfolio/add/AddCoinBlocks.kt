/*
 * Two callables the add-coin presenter hands off. The first selects the coin fixed at construction
 * inside a coroutine. The second refreshes the rows' state and then shows the list.
 */
package app.core.common.presentation.portfolio.add

import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinPresenter

/** Chooses the coin that add coin was opened with. */
class SelectCoinCoroutine(private val coin: Int, private val presenter: AddCoinPresenter) {
    suspend operator fun invoke() = presenter.selectCoin(coin)
}

/** After a coin is chosen and the prices are in: the rows' state, then the list. */
class SelectItemCallback(private val presenter: AddCoinPresenter, private val purchaseListIndex: Int) : () -> Unit {
    /**
     * Order matters here: the items are refreshed before showItems reads presenter.items, so the
     * view gets the new rows.
     */
    override fun invoke() {
        presenter.onItemsChanged()
        presenter.refreshItems()
        presenter.viewState.showItems(presenter.items)
    }
}
