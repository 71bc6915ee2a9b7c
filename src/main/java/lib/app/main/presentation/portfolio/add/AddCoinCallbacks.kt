/*
 * Function objects handed to the add-coin presenter. Two of them refresh the form's list once a
 * price arrives. The other two fill analytics JSON with the symbol of the chosen coin.
 */
package lib.app.main.presentation.portfolio.add

import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinPresenter
import org.json.JSONObject

/** A purchase row was added and its price is in: duplicates, submit state, the list. */
class AddCoinCallback(private val presenter: AddCoinPresenter) : () -> Unit {
    override fun invoke() {
        // The three calls run in this order, so showItems receives presenter.items after both
        // updates.
        presenter.onItemsChanged()
        presenter.refreshItems()
        presenter.viewState.showItems(presenter.items)
    }
}

/** An edited row's price is in: submit state, then the list. */
class PurchaseCallback(private val presenter: AddCoinPresenter, private val submit: Boolean) : () -> Unit {
    override fun invoke() {
        presenter.refreshItems()
        // submit is passed on to showItems. Unlike AddCoinCallback, this callback doesn't call
        // onItemsChanged.
        presenter.viewState.showItems(presenter.items, submit)
    }
}

/** The "CoinAction" event of a submit. */
class AnalyticsTrackCoinAction(private val presenter: AddCoinPresenter) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("Action", "Add")
        // JSONObject.put replaces any Action or Coin value already in the object.
        json.put("Coin", presenter.coin.symbol)
    }
}

/** The screen's end, with the coin chosen. */
class AnalyticsPauseAction(private val presenter: AddCoinPresenter) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("Coin", presenter.coin.symbol)
    }
}
