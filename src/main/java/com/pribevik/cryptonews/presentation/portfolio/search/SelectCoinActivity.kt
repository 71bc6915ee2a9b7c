/*
 * Every user input goes to the presenter as a SelectCoinAction: text changes become Search or
 * Clear, both retry buttons become Retry, and reaching the list's end becomes LoadMore. The
 * presenter answers through the SelectCoinView methods, which toggle the progress, error and empty
 * views and replace the local coins list drawn by CoinsAdapter. Picking a coin ends the screen in
 * both modes.
 */
package com.pribevik.cryptonews.presentation.portfolio.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.core.presentation.list.CoinItem
import app.news.core.base.BaseActivity2
import com.coins.app.presentation.portfolio.selectcoin.SelectCoinAction
import com.coins.app.presentation.portfolio.selectcoin.SelectCoinView
import com.coins.app.presentation.portfolio.selectcoin.adapter.item.CoinListItem
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity
import moxy.presenter.InjectPresenter

/**
 * Picks a coin for the portfolio: pinned coins first, then the coins page by page, or the
 * server's search. Mode 0 (the portfolio) opens add coin with the coin; mode 1 returns it.
 */
class SelectCoinActivity : BaseActivity2(), SelectCoinView {

    companion object {
        /**
         * Read in pick. A missing extra reads as 0, and any value but 1 starts AddCoinActivity.
         */
        private const val EXTRA_MODE = "extra_mode"

        @JvmStatic
        fun createIntent(context: Context, mode: Int): Intent =
            Intent(context, SelectCoinActivity::class.java).putExtra(EXTRA_MODE, mode)
    }

    /**
     * lateinit: set by Moxy's binding through the presenters binder, and reading it earlier
     * throws.
     */
    @InjectPresenter
    lateinit var presenter: SelectCoinPresenter

    /**
     * The rows CoinsAdapter draws; only CoinListItem entries from showCoins are kept.
     */
    private val coins = mutableListOf<CoinListItem>()
    /**
     * Mirrors setPagingLoading, so the scroll listener does not request another page while one is
     * loading.
     */
    private var pagingLoading = false
    private lateinit var searchEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_coin)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        searchEditText = findViewById(R.id.searchEditText)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                // Trimmed, so a query of only spaces counts as empty and sends Clear.
                val query = s.toString().trim()
                // This listener applies no delay; every edit sends an action at once.
                presenter.dispatch(if (query.isEmpty()) SelectCoinAction.Clear else SelectCoinAction.Search(query))
            }
        })
        // Both retry buttons send the same Retry; which load is retried is left to the presenter.
        findViewById<View>(R.id.retryButton).setOnClickListener { presenter.dispatch(SelectCoinAction.Retry) }
        findViewById<View>(R.id.pagingRetryButton).setOnClickListener { presenter.dispatch(SelectCoinAction.Retry) }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SelectCoinActivity)
            adapter = CoinsAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // canScrollVertically(1) turns false once the last row is fully shown, so this
                // check runs on every scroll event at the bottom. pagingLoading and the non-empty
                // list keep it from asking twice or before the first page.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // pages follow the whole list only; a search answers at once
                    if (!pagingLoading && coins.isNotEmpty() && searchEditText.text.isEmpty() && !recyclerView.canScrollVertically(1)) {
                        presenter.dispatch(SelectCoinAction.LoadMore)
                    }
                }
            })
        }
    }

    private fun pick(coin: CoinListItem) {
        // Mode 1 returns the id, name and symbol under AddCoinActivity's incoming keys. Any other
        // mode starts AddCoinActivity for the coin id.
        if (intent.getIntExtra(EXTRA_MODE, 0) == 1) {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(AddCoinActivity.EXTRA_INCOMING_COIN_ID, coin.id)
                .putExtra(AddCoinActivity.EXTRA_INCOMING_COIN_NAME, coin.name)
                .putExtra(AddCoinActivity.EXTRA_INCOMING_COIN_SYMBOL, coin.symbol))
        } else {
            startActivity(AddCoinActivity.createIntent(this, coin.id, 4))
        }
        // Finishing in both branches delivers any result set above and takes this screen off the
        // back stack.
        finish()
    }

    override fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.progressBar).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Hides both the full-screen error and the paging retry, so one call clears whichever was
     * showing.
     */
    override fun hideError() {
        findViewById<View>(R.id.errorLayout).visibility = View.GONE
        findViewById<View>(R.id.pagingRetryButton).visibility = View.GONE
    }

    override fun setNoResults(visible: Boolean) {
        // The empty message and the list swap visibility, so exactly one of them shows.
        findViewById<View>(R.id.noResultTextView).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.recyclerView).visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showCoins(coins: List<CoinItem>) {
        // The local list is replaced, not appended, so each call must carry every row to show;
        // entries that are not CoinListItem are dropped.
        this.coins.clear()
        this.coins.addAll(coins.filterIsInstance<CoinListItem>())
        // notifyDataSetChanged redraws every row without item animations.
        findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }

    override fun setPagingLoading(loading: Boolean) {
        // Also gates the scroll listener's LoadMore.
        pagingLoading = loading
        findViewById<View>(R.id.pagingProgressBar).visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showError(message: Int) {
        // message is a string resource id.
        findViewById<TextView>(R.id.errorTextView).setText(message)
        findViewById<View>(R.id.errorLayout).visibility = View.VISIBLE
    }

    override fun showPagingError(visible: Boolean) {
        // Only the paging retry button toggles here; hideError also hides it.
        findViewById<View>(R.id.pagingRetryButton).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Inner, so it reads the activity's coins list and can call pick.
     */
    private inner class CoinsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = coins.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_coin, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val coin = coins[position]
            holder.itemView.findViewById<TextView>(R.id.nameTextView).text = coin.name
            holder.itemView.findViewById<TextView>(R.id.symbolTextView).text = coin.symbol
            // The listener captures the coin bound now and is replaced on every bind, so a reused
            // row picks its current coin.
            holder.itemView.setOnClickListener { pick(coin) }
        }
    }
}
