/*
 * Renders the market coin list and relays user input from it to CoinsPresenter, which answers
 * through the CoinsView methods here. Adapter changes from the presenter go through
 * recyclerView.post, so they run in the order they were called and after any layout already
 * queued. The fragment's setup must happen in order: injection in onAttach, then presenter
 * creation, then onViewCreated building coinsAdapter, sortListAdapter and the listeners. Fixed
 * coins can be reordered by dragging, and their new order is saved when the drag ends. Reaching
 * the end of the list sends a LoadMore action.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coins

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.news.core.extensions.runWithContext
import app.news.core.extensions.showSingleChoice
import app.client.core.errors.ErrorType
import app.news.core.model.ProfitPeriod
import app.news.core.ui.common.dialog.list.ItemsAdapter
import app.core.main.presentation.list.ListItem
import app.news.core.ui.market.coins.CoinsAction
import app.news.core.ui.market.coins.CoinsView
import app.news.core.ui.market.coins.SortType
import app.news.core.ui.market.coins.adapter.CoinsAdapter
import app.news.core.ui.market.coins.getTitle
import com.pribevik.cryptonews.base.ErrorDisplay
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.news.core.utils.recycler.DragCallback
import app.news.core.common.scroll.EndlessScrollListener
import app.news.core.utils.touch.Disabler

import kotlinx.coroutines.Dispatchers

import com.cryptonews.R
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsActivity
import com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchActivity
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity

import app.common.android.support.helpers.ActivityInjector

import javax.inject.Provider

import java.util.Collections

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_coins.*
import kotlinx.coroutines.launch

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Market list screen acting as the Moxy view for CoinsPresenter. Row clicks and toolbar
 * controls are turned into presenter calls or actions sent on its coinsActions and
 * portfolioActions channels.
 */
class CoinsFragment : MvpAppCompatFragment(), CoinsView, ErrorDisplay {

    /**
     * Filled by ActivityInjector in onAttach; providePresenter reads it, so injection has to come
     * before Moxy asks for the presenter.
     */
    @Inject
    lateinit var presenterProvider: Provider<CoinsPresenter>

    /**
     * Assigned by Moxy, not by this class; onPageShown and onPageHidden check isInitialized
     * because they can be called before that happens.
     */
    @InjectPresenter
    lateinit var presenter: CoinsPresenter

    @ProvidePresenter
    fun providePresenter(): CoinsPresenter = presenterProvider.get()

    /**
     * Indexed by ProfitPeriod.ordinal in setPeriod and showPeriods, so the order 1h, 24h, 7d must
     * match the enum's order, and no ordinal may go past 2. The lazy delegate reads the strings
     * only after a context exists, without locking.
     */
    private val periods by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(
            getString(R.string.period_1h),
            getString(R.string.period_24h),
            getString(R.string.period_7d)
        )
    }

    /**
     * Created in onViewCreated; any view-state callback that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coinsAdapter: CoinsAdapter

    /**
     * Shared by showSortTypes, which fills it, and setSortType, which marks the selected entry; it
     * is created only at the end of onViewCreated.
     */
    private lateinit var sortListAdapter: ItemsAdapter<SortType>

    /**
     * Kept as a field so onDestroyView can remove the same instance it added.
     */
    private lateinit var scrollListener: EndlessScrollListener

    override fun onPageShown() {
        // The main screen tells its first page before the page is attached and has its presenter.
        if (::presenter.isInitialized) presenter.send(presenter.coinsActions, CoinsAction.Coins.Resume)
    }

    /**
     * Pause counterpart of onPageShown, with the same guard for a presenter that does not exist
     * yet.
     */
    override fun onPageHidden() {
        if (::presenter.isInitialized) presenter.send(presenter.coinsActions, CoinsAction.Coins.Pause)
    }

    /**
     * Appends the row at the end and never adds a second copy; for example, with 5 items and no
     * TopCoins row, the row goes in at index 5 and notifyItemInserted(5) is called.
     */
    override fun setTopCoinsVisible(show: Boolean) {
        recyclerView.post {
            val adapter = coinsAdapter
            if (show) {
                if (!adapter.items.contains(ListItem.TopCoins)) {
                    adapter.items.add(ListItem.TopCoins)
                    adapter.notifyItemInserted(adapter.items.size - 1)
                }
            } else {
                // The index is looked up before removal so that notifyItemRemoved reports the
                // position the row had; -1 means there is nothing to remove.
                val index = adapter.items.indexOf(ListItem.TopCoins)
                if (index >= 0) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * Same add-once and remove-by-index logic as setTopCoinsVisible; when both rows are shown,
     * their order in the list follows the order of the calls.
     */
    override fun setFavoritesVisible(show: Boolean) {
        recyclerView.post {
            val adapter = coinsAdapter
            if (show) {
                if (!adapter.items.contains(ListItem.Favorites)) {
                    adapter.items.add(ListItem.Favorites)
                    adapter.notifyItemInserted(adapter.items.size - 1)
                }
            } else {
                val index = adapter.items.indexOf(ListItem.Favorites)
                if (index >= 0) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun hideErrorLayout() {
        errorLayout.visibility = View.GONE
    }

    /**
     * Transient toast for errors while data is already on screen; if the fragment has no context,
     * it shows nothing.
     */
    override fun showError(errorType: ErrorType) {
        when (errorType) {
            ErrorType.SERVER -> context?.let {
                Toast.makeText(it, R.string.error_server, Toast.LENGTH_SHORT).show()
            }
            ErrorType.NETWORK -> context?.let {
                Toast.makeText(it, R.string.error_network, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Full-screen error variant; it stays visible until hideErrorLayout is called.
     */
    override fun showErrorMessage(errorType: ErrorType) {
        when (errorType) {
            ErrorType.SERVER -> errorMessageTextView.setText(R.string.error_server)
            ErrorType.NETWORK -> errorMessageTextView.setText(R.string.error_network)
        }
        errorLayout.visibility = View.VISIBLE
    }

    /**
     * Posted like the other adapter edits, so a setItems call is not overtaken by inserts or
     * removals that were queued earlier.
     */
    override fun showItems(items: List<ListItem>) {
        recyclerView.post { coinsAdapter.setItems(items) }
    }

    /**
     * position is an adapter position, passed on unchanged to updateCoin.
     */
    override fun notifyItemChanged(position: Int, animate: Boolean) {
        recyclerView.post {
            coinsAdapter.updateCoin(position, animate)
        }
    }

    override fun setCurrency(currency: String) {
        currencySelector.text = currency
    }

    override fun setPeriod(period: ProfitPeriod) {
        // Looks up the label by ordinal and capitalizes only its first character for the toolbar.
        profitModeSelector.text = periods[period.ordinal].capitalize()
    }

    override fun showGlobalData(globalData: ListItem.Global) {
        includeHolder.visibility = View.VISIBLE
        marketCapTextView.text = globalData.marketCap
        volume24hTextView.text = globalData.volume24h
        // Layer 1 of the alert icon is toggled between fully visible (255) and hidden (0).
        // mutate() gives this view its own drawable state, so the alpha change does not carry over
        // to other copies of the same resource.
        val layerIcon = alertsImageView.drawable as LayerDrawable
        val item = layerIcon.getDrawable(1).mutate()
        item.alpha = if (globalData.hasAlerts) 255 else 0
        alertsImageView.setOnClickListener {
            // Goes through presenter.viewState rather than calling openGlobalAlerts directly, so
            // navigation follows the same Moxy command path the presenter uses.
            presenter.viewState.openGlobalAlerts()
        }
    }

    /**
     * Dialog labels come from periods by ordinal; the chosen value is passed to onSelect
     * unchanged.
     */
    override fun showPeriods(data: Array<ProfitPeriod>, current: ProfitPeriod, onSelect: (ProfitPeriod) -> Unit) {
        showSingleChoice(
            getString(R.string.dialog_period_selector_title),
            { periods[it.ordinal] },
            data.toList(),
            current,
            onSelect
        )
    }

    /**
     * Capitalization affects only the displayed label; onSelect receives the raw string from data.
     */
    override fun showCurrencies(data: List<String>, current: String, onSelect: (String) -> Unit) {
        showSingleChoice(
            getString(R.string.dialog_currency_select_title),
            String::capitalize,
            data,
            current,
            onSelect
        )
    }

    /**
     * Refills the shared adapter on each call; the highlighted entry comes from what setSortType
     * last stored in sortListAdapter.selected.
     */
    override fun showSortTypes(data: Array<SortType>, onSelect: (SortType) -> Unit) {
        sortListAdapter.setData(
            data.toList()
        )
        showSingleChoice(
            getString(R.string.dialog_sort_title),
            sortListAdapter,
            onSelect
        )
    }

    override fun setMenuIconAlpha(show: Boolean) {
        // Item 0 is the first item of coins_menu, which exists only after onViewCreated has
        // inflated the menu; layer 1 is shown or hidden the same way as in showGlobalData.
        val layerIcon = toolbar.menu.getItem(0).icon as LayerDrawable
        val item = layerIcon.getDrawable(1).mutate()
        item.alpha = if (show) 255 else 0
    }

    /**
     * Same layer toggle as in showGlobalData, without changing the click listener.
     */
    override fun setAlertsIconAlpha(show: Boolean) {
        val layerIcon = alertsImageView.drawable as LayerDrawable
        val item = layerIcon.getDrawable(1).mutate()
        item.alpha = if (show) 255 else 0
    }

    override fun setSortType(sortType: SortType) {
        val direction = sortType.direction
        // Only the exact string "DESC" leaves the arrow unrotated; any other direction turns it by
        // 180 degrees.
        val rotation = if (direction == "DESC") 0f else 180f
        sortDirection.rotation = rotation
        // Strips the " %s" placeholder from the title template and capitalizes the rest; a
        // template such as "volume %s" becomes "Volume".
        sortTypeTitle.text = runWithContext {
            it.getString(sortType.getTitle()).replace(" %s", "").capitalize()
        }
        // Keeps the sort dialog's highlight in step with the sort type actually in use.
        sortListAdapter.selected = sortType
    }

    /**
     * Posted like the other adapter edits; index is an adapter position.
     */
    override fun setItemChecked(index: Int, checked: Boolean) {
        recyclerView.post {
            coinsAdapter.setCoinChecked(index, checked)
        }
    }

    override fun openAddCoin(id: Int) {
        runWithContext { context ->
            val intent = AddCoinActivity.createIntent(context, id, 1)
            startActivity(intent)
        }
    }

    override fun openCoinAlert(id: Int) {
        runWithContext { context ->
            val intent = CoinAlertActivity.createIntent(context, id, null, 1, 1)
            startActivity(intent)
        }
    }

    override fun openCoinScreen(id: Int, coinSlug: String, coinName: String, coinSymbol: String, isWatchList: Boolean) {
        runWithContext { context ->
            val intent = CoinActivity.createIntent(context, id, coinSlug, coinName, coinSymbol, isWatchList)
            startActivity(intent)
        }
    }

    override fun openGlobalAlerts() {
        runWithContext { context ->
            val intent = Intent(context, GlobalAlertsActivity::class.java)
            startActivity(intent)
        }
    }

    override fun openSubscription() {
        // Does nothing if the fragment has no context when the call arrives.
        context?.let {
            startActivity(SubscriptionActivity.createIntent(it, 1))
        }
    }

    override fun openPortfolioCoin(portfolioCoinId: String, coinId: Int) {
        runWithContext { context ->
            val intent = PortfolioCoinActivity.createIntent(context, portfolioCoinId, coinId, 2)
            startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so presenterProvider is set before the superclass path that
        // creates the presenter.
        ActivityInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_coins, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listeners that capture this fragment and its presenter, since the views
        // that hold them are being destroyed.
        recyclerView.removeOnScrollListener(scrollListener)
        swipeRefreshLayout.setOnRefreshListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.market_cap)
        toolbar.inflateMenu(R.menu.coins_menu)
        // Returns true only for the two known items; any other id returns false, leaving it
        // unhandled.
        toolbar.setOnMenuItemClickListener { item ->
            val result = when (item?.itemId) {
                R.id.action_notifications -> {
                    runWithContext { ctx ->
                        startActivity(Intent(ctx, NotificationsActivity::class.java))
                    }
                    true
                }
                R.id.action_search -> {
                    runWithContext { ctx ->
                        startActivity(Intent(ctx, CoinSearchActivity::class.java))
                    }
                    true
                }
                else -> false
            }
            result
        }

        val inflater = LayoutInflater.from(context)

        // Every image request made by the adapter shows ic_no_image_square until its image loads.
        val glide = Glide.with(this).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_square))

        // getCoin gives null for rows that are not coins, so those clicks are ignored; isWatchList
        // is false on this path.
        val onCoinClick: (View, Int) -> Unit = { _, position ->
            coinsAdapter.getCoin(position)?.let { coin ->
                presenter.viewState.openCoinScreen(coin.id, coin.slug, coin.name, coin.symbol, false)
            }
        }

        val onFixClick: (View, Int) -> Unit = { checkBox, position ->
            coinsAdapter.getCoin(position)?.let { coin ->
                val activated = checkBox.isActivated
                // The Fix action is sent at once, while setCoinFixed runs through the throttler
                // under the key "FixItem".
                presenter.send(presenter.coinsActions, CoinsAction.Coins.Fix(coin.id, coin.slug, activated))
                presenter.throttler.throttle("FixItem") {
                    presenter.setCoinFixed(coin.slug, activated)
                }
            }
        }

        val onAlertClick: (View, Int) -> Unit = { _, position ->
            coinsAdapter.getCoin(position)?.let { coin ->
                with(presenter) {
                    // Checked in order: a coin that already has an alert opens its coin screen
                    // with isWatchList true; an ad-free user goes straight to the alert editor;
                    // otherwise a spinner is shown and checkAlertsLimit decides what happens next.
                    when {
                        coin.hasAlert ->
                            viewState.openCoinScreen(coin.id, coin.slug, coin.name, coin.symbol, true)
                        preferences.isAdFree ->
                            viewState.openCoinAlert(coin.id)
                        else -> {
                            viewState.setLoading(true)
                            scope.launch { checkAlertsLimit(coin) }
                        }
                    }
                }
            }
        }

        val onTrackClick: (View, Int) -> Unit = { _, position ->
            coinsAdapter.getCoin(position)?.let { coin ->
                with(presenter) {
                    // A coin already in the portfolio is removed. Otherwise checkPortfolioLimit
                    // receives both navigation lambdas and decides which one to run.
                    if (coin.inPortfolio) {
                        scope.launch { removeFromPortfolio(coin) }
                    } else {
                        val openAddCoin: () -> Unit = { viewState.openAddCoin(coin.id) }
                        val openSubscription: () -> Unit = { viewState.openSubscription() }
                        scope.launch { checkPortfolioLimit(openAddCoin, openSubscription) }
                    }
                }
            }
        }

        val onGlobalAlertsClick: (View, Int) -> Unit = { _, _ ->
            presenter.viewState.openGlobalAlerts()
        }

        // Reloads both the coin and the portfolio channels, as errorRefreshButton does.
        val onRetryClick: (View, Int) -> Unit = { _, _ ->
            presenter.send(presenter.coinsActions, CoinsAction.Coins.Reload)
            presenter.send(presenter.portfolioActions, CoinsAction.Portfolio.Reload)
        }

        coinsAdapter = CoinsAdapter(
            inflater,
            glide,
            onCoinClick,
            onFixClick,
            onAlertClick,
            onGlobalAlertsClick,
            onRetryClick,
            onTrackClick
        )

        val callback = object : DragCallback.Listener {

            override fun onDragFinished() {
                // Collects the fixed coins in their current adapter order as id and slug pairs.
                // For example, if B is dragged above A, the list [A, B, C] with A and B fixed is
                // saved as [(B), (A)]. The save then runs on the IO dispatcher.
                val order = coinsAdapter.items
                    .filterIsInstance<ListItem.Coin>()
                    .filter { it.fixed }
                    .map { it.id to it.slug }
                presenter.scope.launch(Dispatchers.IO) { presenter.saveFixedOrder(order) }
            }

            // Only fixed coins can be moved, and only onto other fixed coins.
            override fun swap(from: Int, to: Int): Boolean {
                val fromItem = coinsAdapter.getCoin(from)
                if (fromItem == null || !fromItem.fixed)
                    return false
                val toItem = coinsAdapter.getCoin(to)
                if (toItem == null || !toItem.fixed)
                    return false
                // The backing list is changed before notifyItemMoved so that the adapter data and
                // the move animation agree.
                Collections.swap(coinsAdapter.items, from, to)
                coinsAdapter.notifyItemMoved(from, to)
                return true
            }

            // Rows that are not coins, and coins that are not fixed, cannot start a drag.
            override fun isDraggableItem(viewHolder: RecyclerView.ViewHolder): Boolean =
                coinsAdapter.getCoin(viewHolder.adapterPosition)?.fixed ?: false
        }

        val dragCallback = DragCallback(callback)
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        val layoutManager = LinearLayoutManager(context).apply {
            // Prefetches up to 8 rows when the list is nested or scrolled in quickly.
            initialPrefetchItemCount = 8
        }
        recyclerView.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = coinsAdapter
        }
        // The threshold logic lives in EndlessScrollListener; this override only turns each
        // trigger into a LoadMore action.
        scrollListener = object : EndlessScrollListener(layoutManager) {

            override fun onLoadMore() {
                presenter.send(presenter.coinsActions, CoinsAction.Coins.LoadMore)
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(Disabler)

        swipeRefreshLayout.setOnRefreshListener {
            // The spinner stays on until the presenter calls setRefreshing(false).
            presenter.refreshAll()
        }

        errorRefreshButton.setOnClickListener {
            with(presenter) {
                send(coinsActions, CoinsAction.Coins.Reload)
                send(portfolioActions, CoinsAction.Portfolio.Reload)
            }
        }

        profitModeSelector.setOnClickListener {
            with(presenter) {
                // The dialog's current choice comes from the stored preference, and the selection
                // is passed to changeProfitPeriod.
                viewState.showPeriods(
                    ProfitPeriod.values(),
                    preferences.profitPeriod
                ) { changeProfitPeriod(it) }
            }
        }

        currencySelector.setOnClickListener {
            with(presenter) {
                // Only these two crypto codes are passed; the presenter's selectCurrency runs in
                // its own scope with them.
                val cryptoCurrencies = arrayOf("BTC", "ETH")
                scope.launch { selectCurrency(cryptoCurrencies) }
            }
        }

        sortTypeSelector.setOnClickListener {
            with(presenter) {
                // The four base sort types are shown, but the one equal to the current sortType is
                // swapped for its reversed form, so choosing it again flips the direction. For
                // example, with PRICE_DESC active, that slot holds PRICE_DESC.reversed().
                val sortTypes = arrayOf(
                    SortType.RANK_ASC,
                    SortType.PRICE_DESC,
                    SortType.VOLUME_DESC,
                    SortType.PROFIT_DESC
                )
                    .map { type ->
                        if (type == sortType)
                            type.reversed()
                        else
                            type
                    }
                    .toTypedArray()
                viewState.showSortTypes(sortTypes) { changeSortType(it) }
            }
        }

        sortDirection.setOnClickListener {
            with(presenter) {
                // The arrow alone flips the current sort while keeping the same field.
                changeSortType(sortType.reversed())
            }
        }

        // Labels come from each type's title resource, and an entry counts as selected when it
        // equals sortListAdapter.selected. Calls to showSortTypes or setSortType before this line
        // would hit the uninitialized lateinit.
        runWithContext { ctx ->
            sortListAdapter = ItemsAdapter(
                { sortType -> ctx.getString(sortType.getTitle()) },
                { item, selected -> item == selected }
            )
        }

        // Uses the view's rectangular bounds as its outline, which shapes its elevation shadow.
        includeHolder.outlineProvider = ViewOutlineProvider.BOUNDS
    }
}
