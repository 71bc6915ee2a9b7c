/*
 * Lets the user add purchases of a coin, showing a coin selector, purchase rows and a submit
 * button in one RecyclerView. The list itself lives in the presenter: adapter callbacks set up in
 * onCreate rewrite presenter.items, then ask the presenter to refresh and call showItems, which
 * diffs the list into the adapter. Picking another coin opens SelectCoinActivity, and the returned
 * id reaches presenter.selectCoin in a coroutine. Analytics screen tracking is paused and resumed
 * with the activity lifecycle.
 */
package com.pribevik.cryptonews.presentation.portfolio.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinActivity
import kotlinx.coroutines.launch
import app.news.core.base.BaseActivity2
import app.client.core.errors.ErrorType
import app.main.core.presentation.list.CoinItem
import lib.app.main.presentation.portfolio.add.AddCoinCallback
import app.core.common.presentation.portfolio.add.AddCoinView
import lib.app.main.presentation.portfolio.add.AnalyticsPauseAction
import lib.app.main.presentation.portfolio.add.AnalyticsTrackCoinAction
import lib.app.main.presentation.portfolio.add.PurchaseCallback
import lib.app.main.presentation.portfolio.add.adapter.CoinListAdapter
import app.core.common.presentation.portfolio.add.items.CoinListItem.PurchaseListItem
import moxy.presenter.InjectPresenter

class AddCoinActivity : BaseActivity2(), AddCoinView {

    companion object {

        const val EXTRA_INCOMING_COIN_ID = "extra_coin_id"
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_INCOMING_COIN_NAME = "extra_coin_name"
        const val EXTRA_INCOMING_COIN_SYMBOL = "extra_coin_symbol"
        /**
         * Links the launch in openCoinSelection to the check in onActivityResult; the two must
         * stay equal or the result is ignored.
         */
        private const val REQUEST_CODE_SELECT_COIN = 242

        /**
         * The presenter binder reads both extras back with getIntExtra, using -1 when one is
         * absent.
         */
        @JvmStatic
        fun createIntent(context: Context, coinId: Int?, from: Int): Intent = Intent(context, AddCoinActivity::class.java)
            .apply {
                putExtra(EXTRA_INCOMING_COIN_ID, coinId)
                putExtra(EXTRA_FROM, from)
            }

    }

    @InjectPresenter
    lateinit var presenter: AddCoinPresenter

    private lateinit var coinAdapter: CoinListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coin)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        setTitle(R.string.portfolio_add_purchase)

        coinAdapter = CoinListAdapter(
            LayoutInflater.from(this),
            onClickSelectCoin = { _, _ ->
                openCoinSelection()
            },
            onClickAddPurchase = { _, _ ->
                addPurchase()
            },
            onClickRemovePurchase = { _, position ->
                val item = presenter.items.getOrNull(position)
                if (item is PurchaseListItem) {
                    // The row is dropped by its adapter position, so the position must still match
                    // presenter.items; the guard above skips positions that are out of range or
                    // not purchase rows.
                    presenter.items = presenter.items.filterIndexed { index, _ -> index != position }
                    presenter.onItemsChanged()
                    presenter.refreshItems()
                    presenter.viewState.showItems(presenter.items, false)
                }
            },
            onClickSubmit = { _, _ ->
                if (!presenter.isSaving) {
                    // The flag is set before the coroutine starts, so further taps do nothing
                    // while a save is running; the header and purchase list are captured first, so
                    // later edits do not change what is saved.
                    presenter.isSaving = true
                    val header = presenter.buildHeaderItem()
                    val purchases = presenter.items.filterIsInstance<PurchaseListItem>().toList()
                    presenter.analytic.logEvent("CoinAction", AnalyticsTrackCoinAction(presenter))
                    presenter.scope.launch {
                        presenter.savePurchases(header, purchases)
                    }
                }
            },
            itemChangedCallback = { purchase, submit ->
                presenter.items = presenter.items.map {
                    // Every purchase row with the edited row's slug is replaced; all other items
                    // keep their place.
                    if (it is PurchaseListItem && it.slug == purchase.slug) purchase else it
                }
                if (submit) {
                    // Only a submitting edit fetches new prices, and PurchaseCallback gets the
                    // submit flag; other edits just refresh and redraw right away.
                    presenter.updatePrices(purchase.slug, PurchaseCallback(presenter, submit))
                } else {
                    presenter.refreshItems()
                    presenter.viewState.showItems(presenter.items, submit)
                }
            }

        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@AddCoinActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        recyclerView.adapter = coinAdapter
    }

    override fun showItems(items: List<CoinItem>, submit: Boolean) {
        // Posting to the RecyclerView runs the update on its message queue rather than in the
        // middle of the current call.
        findViewById<RecyclerView>(R.id.recyclerView).post {
            // Submit the new list; the callback runs once it has been applied
            coinAdapter.differ.submitList(items.toList()) {
                // Once the diff is applied, the keyboard is reopened on the focused view if any
                // purchase row is loading; any failure is printed and otherwise ignored.
                if (items.any { it is PurchaseListItem && it.isLoading }) {
                    try {
                        currentFocus?.let { currentFocus ->
                            ContextCompat.getSystemService(this, InputMethodManager::class.java)?.showSoftInput(currentFocus, 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun scheduleLayout() {
        findViewById<RecyclerView>(R.id.recyclerView).post {}
    }

    override fun showProgress(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun showError(errorType: ErrorType) {
        // Error types other than SERVER and NETWORK show nothing.
        when (errorType) {
            ErrorType.SERVER -> Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show()
            ErrorType.NETWORK -> Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    private fun openCoinSelection() {
        startActivityForResult(SelectCoinActivity.createIntent(this, 1), REQUEST_CODE_SELECT_COIN)
    }

    /**
     * Example: with items [header, selector, P1, P2], the first purchase is at index 2 and there
     * are 2 purchases, so a row named "<coin name> 3" is inserted at index 2, giving [header,
     * selector, new, P1, P2].
     */
    private fun addPurchase() {
        // The new purchase is inserted before the existing ones
        val nextIndex = presenter.items.indexOfFirst { it is PurchaseListItem }
        // With no purchase row present, nothing is added.
        if (nextIndex >= 0) {
            val count = presenter.items.count { it is PurchaseListItem }

            val name = presenter.coin.name + (" ${count + 1}")
            val item = PurchaseListItem (
                currenciesList = presenter.currencies.toList(),
                name = name,
                currency = "BTC")
            // Both sublists are views of the current list, but the concatenation below builds a
            // new list before presenter.items is reassigned.
            val startList = presenter.items.subList(0, nextIndex)
            val endList = presenter.items.subList(nextIndex, presenter.items.size)

            presenter.items = startList + item + endList
            presenter.prepareCurrenciesList()
            // The new row is not shown here; AddCoinCallback is handed to the price update that
            // follows it.
            presenter.updatePrices(item.slug, AddCoinCallback(presenter))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_COIN && resultCode == Activity.RESULT_OK && data != null) {
            // A result without an id passes -1 to selectCoin.
            val coinId = data.getIntExtra(EXTRA_INCOMING_COIN_ID, -1)
            data.getStringExtra(EXTRA_INCOMING_COIN_NAME)
            data.getStringExtra(EXTRA_INCOMING_COIN_SYMBOL)
            presenter.scope.launch {
                presenter.selectCoin(coinId)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // AnalyticsPauseAction wraps the presenter and is handed over when tracking of this screen
        // pauses; onResume resumes it under the same screen name.
        presenter.analytic.pauseScreen("Add Coin", AnalyticsPauseAction(presenter))
    }

    override fun onResume() {
        super.onResume()
        presenter.analytic.resumeScreen("Add Coin")
    }
}
