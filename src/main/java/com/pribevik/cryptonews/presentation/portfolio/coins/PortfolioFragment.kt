/*
 * Runs the portfolio screen: a header with balance and profit, a list of coins that can be sorted
 * and reordered by dragging, and dialogs for sort order, profit period, currency and deleting a
 * coin. It is the view of a Moxy presenter. Listeners set up in onViewCreated read and write the
 * presenter's preferences and subjects directly, or call back into this view through
 * presenter.viewState. The presenter then draws results through the show/set/open methods below.
 * onViewCreated must run before showCoins, showSortType, showSortDialog or updateViewMode, because
 * coinsAdapter and sortAdapter are lateinit fields assigned there.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cryptonews.R
import app.client.core.errors.ErrorType
import com.pribevik.cryptonews.domain.ProfitMode
import app.news.core.model.ViewMode
import com.pribevik.cryptonews.extensions.inject
import app.news.core.extensions.runWithContext
import com.pribevik.cryptonews.presentation.common.dialogs.list.showListDialog
import app.news.core.extensions.showSingleChoice as showSingleChoiceDialog
import java.util.Collections.swap
import com.pribevik.cryptonews.presentation.common.dialogs.list.SortAdapter
import app.main.core.presentation.list.CoinItem
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity
import com.pribevik.cryptonews.presentation.portfolio.coins.adapter.PortfolioCoinsAdapter
import com.pribevik.cryptonews.presentation.portfolio.coins.adapter.holder.PortfolioCoinViewHolder
import com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.PortfolioCoinItem
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.Sort
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioSummary
import com.pribevik.cryptonews.presentation.portfolio.coins.model.getTitle
import com.pribevik.cryptonews.presentation.portfolio.purchase.add.AddPurchaseActivity
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinActivity
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity
import com.bumptech.glide.Glide
import com.pribevik.cryptonews.ui.GlideOptions
import app.main.core.ui.base.BaseFragment
import com.pribevik.cryptonews.ui.recycler.DragAndDropCallback

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_portfolio.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter

class PortfolioFragment : BaseFragment(), PortfolioView {

  @Inject lateinit var presenterProvider : javax.inject.Provider<PortfolioPresenter>
  /**
   * Moxy creates this presenter and assigns it. Click handlers below also use its public members
   * (preferences, subjects, coroutineScope, analytic) directly.
   */
  @InjectPresenter
  lateinit var presenter : PortfolioPresenter

  /**
   * Indexed by ProfitMode.ordinal in showProfitModeDialog and showPortfolioInformation, so these
   * four labels must stay in the order the ProfitMode constants are declared. No locking is used,
   * and getString needs the fragment to be attached on first access.
   */
  private val profitModes by lazy(LazyThreadSafetyMode.NONE) {
    arrayOf(getString(R.string.portfolio_profit_mode_1h),
      getString(R.string.portfolio_profit_mode_24h),
      getString(R.string.portfolio_profit_mode_7d),
      getString(R.string.portfolio_profit_mode_user).capitalize())
  }

  private lateinit var coinsAdapter : PortfolioCoinsAdapter
  private lateinit var sortAdapter : SortAdapter<CoinsSortType>

  override fun onAttach(context : Context) {
    inject()
    super.onAttach(context)
  }

  override fun onCreateView(inflater : LayoutInflater,
                            container : ViewGroup?,
                            savedInstanceState : Bundle?) : View? =
    inflater.inflate(R.layout.fragment_portfolio, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the refresh listener so the destroyed view no longer holds a lambda that reaches the
    // presenter.
    swipeRefreshLayout.setOnRefreshListener(null)
  }

  override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(toolbar) {
      setTitle(R.string.portfolio)
      inflateMenu(R.menu.portfolio_menu)
      // mutate() gives this menu item its own drawable state, so the white tint does not spread to
      // other users of the same drawable.
      menu.getItem(0).icon =
        runWithContext { ctx ->
          ContextCompat.getDrawable(ctx, R.drawable.ic_portfolio_add)?.mutate().apply {
            this?.setTint(Color.WHITE)
          }
        }
      // Returns true only for the add action, which marks the click as handled; any other item
      // returns false.
      setOnMenuItemClickListener {
        when (it.itemId) {
          R.id.action_add -> presenter.onAddClicked()
          else -> return@setOnMenuItemClickListener false
        }
        return@setOnMenuItemClickListener true
      }
    }

    // Cycles the header currency through selectedCurrencies. For example, with [USD, EUR, BTC] and
    // EUR current, index 1 gives BTC. With BTC current, getOrNull(3) is null, so it wraps to USD.
    // A currency missing from the list gives index -1, so it also picks the first entry.
    portfolioInformationBalancePrimary.setOnClickListener {
      val index = presenter.selectedCurrencies.indexOf(presenter.preferences.currency)
      val newValue = presenter.selectedCurrencies.getOrNull(index + 1)
                     ?: presenter.selectedCurrencies[0]
      presenter.preferences.currency = newValue
      presenter.headerCurrencySubject.onNext(newValue)
    }
    // The profit percent and the profit value take turns in the same place. Tapping either one
    // shows the other and stores the choice in preferences.
    portfolioInformationProfitPercent.setOnClickListener {
      setProfitPercentVisible(false)
      presenter.preferences.isProfitPercentVisible = false
    }
    portfolioInformationProfitValue.setOnClickListener {
      setProfitPercentVisible(true)
      presenter.preferences.isProfitPercentVisible = true
    }
    profitModeSelector.setOnClickListener {
      presenter.viewState.showProfitModeDialog(ProfitMode.values(),
        presenter.preferences.portfolioProfitMode,
        presenter::applyProfitMode)
    }

    // Offers five sort types. The entry equal to the current sort type is replaced by its
    // toggleDirection() form, so choosing it again reverses the order.
    sortTypeSelector.setOnClickListener {
      val types =
        listOf(CoinsSortType.DATE_ASC, CoinsSortType.NAME_ASC, CoinsSortType.PRICE_DESC,
          CoinsSortType.BALANCE_DESC, CoinsSortType.PROFIT_DESC).map {
          if (it == presenter.sortType) it.toggleDirection() else it
        }
      presenter.viewState.showSortDialog(types, presenter::applySortType)
    }
    sortDirection.setOnClickListener {
      // sortTypeSubject may not have a value yet, so the stored preference is the fallback.
      val sortType = presenter.sortTypeSubject.value ?: presenter.preferences.portfolioSortType
      presenter.setSortType(sortType.toggleDirection())
    }

    currencySelector.setOnClickListener {
      presenter.coroutineScope.launch {
        presenter.reloadCurrencies()
      }
    }
    swipeRefreshLayout.setOnRefreshListener {
      presenter.loadCoinsInformation()
    }

    with(LayoutInflater.from(context)) {
      val glide = Glide.with(this@PortfolioFragment)
        .applyDefaultRequestOptions(GlideOptions.squarePlaceholderOf())
      // The three callbacks are passed in order: open the coin, add a purchase, delete. Each one
      // looks up the row by position and does nothing if the lookup is null. A placeholder row
      // opens the subscription screen instead of acting on a coin.
      coinsAdapter = PortfolioCoinsAdapter(this, glide, { _, position ->
        coinsAdapter.getItem(position)?.let {
          if (!it.isPlaceholder) presenter.viewState.openPortfolioCoin(
            it.id,
            it.coinId)
          else openSubscription()
        }
      }, { _, position ->
        coinsAdapter.getItem(position)?.let {
          if (!it.isPlaceholder) {
            presenter.viewState.openAddPurchase(it.id)
            presenter.coroutineScope.launch { presenter.logItemAction(it) }
          } else openSubscription()
        }
      }, { _, position ->
        coinsAdapter.getItem(position)?.let {
          if (!it.isPlaceholder) {
            // The coin is passed to selectCoin before the question is asked. The answer then goes
            // to deleteCoin or deselectCoin, neither of which takes a coin argument.
            presenter.coroutineScope.launch(Dispatchers.Main) {
              presenter.selectCoin(it)
            }
            presenter.viewState.showDeleteConfirmation(
              it.name) { confirmed : Boolean ->
              if (confirmed) presenter.deleteCoin()
              else presenter.deselectCoin()
            }
          } else openSubscription()
        }
      })
    }
    val callback =
      DragAndDropCallback(object : DragAndDropCallback.Listener {
        override fun canDrag(viewHolder : RecyclerView.ViewHolder) : Boolean {
          // Only coin rows can be dragged; other row types stay in place.
          return viewHolder is PortfolioCoinViewHolder
        }

        // Once a drop ends, the sort type becomes USER and the adapter's current order is saved.
        // The list reference is captured here, before the coroutine runs.
        override fun onDragFinished() {
          with(coinsAdapter.items) {
            presenter.setSortType(CoinsSortType.USER)
            presenter.coroutineScope.launch(Dispatchers.Main) {
              presenter.persistCoinOrder(this@with)
            }
          }
        }

        // Swaps the two entries in the adapter's backing list and moves the row on screen. If
        // either position is not a coin item, including positions where getItem returns null, it
        // returns false and the move is refused.
        override fun onItemMoved(fromPosition : Int, toPosition : Int) : Boolean {
          with(coinsAdapter) {
            if (getItem(fromPosition) is PortfolioCoinItem
                && getItem(toPosition) is PortfolioCoinItem) {
              swap(items, fromPosition, toPosition)
              notifyItemMoved(fromPosition, toPosition)
              return true
            }
          }
          return false
        }
      })
    val itemTouchHelper = ItemTouchHelper(callback)
    with(recyclerView) {
      layoutManager = LinearLayoutManager(context)
      // The list size change does not resize the RecyclerView itself, so layout does not
      // re-measure it on each update.
      setHasFixedSize(true)
      adapter = coinsAdapter
      itemTouchHelper.attachToRecyclerView(this)
    }
    // The first lambda gives the row title with " %s" removed and capitalized, for example "price
    // %s" becomes "Price". It returns an empty string when the fragment has no context. The second
    // lambda gives the sort direction.
    sortAdapter = SortAdapter(
      { context?.getString(it.getTitle())?.replace(" %s", "")
        ?.capitalize() ?: "" }, { it.getDirection() })
    noCoinsAddCoinButton.setOnClickListener { presenter.onAddClicked() }
  }

  /**
   * An empty list leaves the rows already shown untouched. Otherwise the first fully visible
   * position is read before setItems and restored after it, so replacing the items does not jump
   * to the top.
   */
  override fun showCoins(coins : List<CoinItem>) {
    if (coins.isNotEmpty()) {
      // restore scroll position
      val scrollPosition =
        (recyclerView.layoutManager as LinearLayoutManager?)
          ?.findFirstCompletelyVisibleItemPosition() ?: 0
      // Only coin items reach the adapter, so the leading Sort entry is dropped.
      coinsAdapter.setItems(coins.filterIsInstance<PortfolioCoinItem>())
      recyclerView.scrollToPosition(scrollPosition)

      // the first element carries the sort type
      val sortType = (coins.first() as Sort).sortType
      sortTypeTitle.text =
        getString(sortType.getTitle()).replace(" %s", "")
          .capitalize()
      runWithContext {
        with(sortDirection) {
          // A DESC type leaves the arrow unrotated and an ASC type turns it 180 degrees. The arrow
          // is hidden for USER, the order set by dragging, which has no direction to flip.
          rotation = if ((sortType.getDirection() == "DESC")) 0f else 180f
          isVisible = sortType != CoinsSortType.USER
        }
      }
    }
  }

  override fun showSortDialog(data : List<CoinsSortType>,
                              onSelect : (CoinsSortType) -> Unit) {
    val title = getString(R.string.dialog_sort_title)
    // The items are loaded into the shared adapter before the dialog opens, so the list always
    // reflects the types passed in.
    sortAdapter.setItems(data)
    showListDialog(title, sortAdapter, onSelect)
  }

  override fun showProfitModeDialog(data : Array<ProfitMode>,
                                    selectedProfitMode : ProfitMode,
                                    onSelect : (ProfitMode) -> Unit) {
    val title = getString(R.string.dialog_period_selector_title)
    // Each ProfitMode is labelled by its ordinal in profitModes, and selectedProfitMode is shown
    // as checked.
    showSingleChoiceDialog(
      title,
      { this.profitModes[it.ordinal] },
      data.toList(),
      selectedProfitMode,
      onSelect)
  }

  override fun showSortType(sortType : CoinsSortType) {
    sortTypeTitle.text =
      getString(sortType.getTitle())
        .replace(" %s", "")
        .capitalize()
    // Also marks this type as checked the next time the sort dialog is shown.
    sortAdapter.selected = sortType
  }

  override fun showPortfolioInformation(portfolioInformation : PortfolioSummary) {
    portfolioInformationBalancePrimary.text = portfolioInformation.balancePrimary
    portfolioInformationBalanceSecondary.text = portfolioInformation.balanceSecondary
    portfolioInformationProfitValue.text = portfolioInformation.profitValue
    portfolioInformationProfitPercent.text = portfolioInformation.profitPercent
    portfolioInformayionDifferenceTitle.text = getString(R.string.coin_change)
    // The same ordinal lookup as in the profit-mode dialog, so the header label matches the dialog
    // entry.
    profitModeSelector.text = profitModes[portfolioInformation.profitMode.ordinal]
  }

  override fun openSubscription() {
    runWithContext {
      startActivity(SubscriptionActivity.createIntent(it, 1))
    }
  }

  override fun openAddPurchase(portfolioCoinId : String) {
    runWithContext {
      AddPurchaseActivity.createIntent(it, portfolioCoinId).also(::startActivity)
    }
  }

  override fun openSelectCoin() {
    runWithContext {
      startActivity(SelectCoinActivity.createIntent(it, 0))
    }
  }

  override fun openPortfolioCoin(portfolioCoinId : String, coinId : Int) {
    runWithContext {
      PortfolioCoinActivity
        .createIntent(it, portfolioCoinId, coinId, 4)
        .also { intent -> startActivity(intent) }
    }
  }

  override fun showCurrency(value : String) {
    currencySelector.text = value
  }

  override fun setRefreshing(value : Boolean) {
    swipeRefreshLayout.isRefreshing = value
  }

  override fun setPortfolioInformationVisible(value : Boolean) {
    portfolioInformationLayout.isVisible = value
  }

  override fun setProfitPercentVisible(value : Boolean) {
    // The two profit views are exclusive: exactly one of them is visible.
    portfolioInformationProfitValue.isVisible = !value
    portfolioInformationProfitPercent.isVisible = value
  }

  override fun showCurrencyDialog(currencies : List<String>,
                                  selected : String,
                                  onClick : (String) -> Unit) {
    val title = getString(R.string.dialog_currency_select_title)
    showSingleChoiceDialog(title, { it.capitalize() },
      currencies, selected, onClick)
  }

  override fun setNoCoinsVisible(value : Boolean) {
    noCoinsLayout.isVisible = value
  }

  override fun setPortfolioViewSettingsVisible(value : Boolean) {
    portfolioViewSettings.isVisible = value
  }

  override fun showEnterPassword(isNewPassword : Boolean) {
    toolbar.isVisible = false
    childFragmentManager.let {
      // The tag lookup stops repeated calls from stacking a second password screen. The toolbar
      // stays hidden while the password screen is in the container.
      if (it.findFragmentByTag("EnterPasswordFragment") == null)
        it
          .beginTransaction()
          .add(R.id.container,
            EnterPasswordFragment.newInstance(isNewPassword),
            "EnterPasswordFragment")
          .commit()
    }
  }

  /**
   * Removes the password fragment only if it was found by its tag, then shows the toolbar again in
   * either case.
   */
  override fun hideEnterPassword() {
    childFragmentManager.let {
      it
        .findFragmentByTag("EnterPasswordFragment")
        ?.also { fragment -> it.beginTransaction().remove(fragment).commit() }
    }
    toolbar.isVisible = true
  }

  override fun updateViewMode(mode : ViewMode) {
    // Rebuilds every item with the new view mode through copy. notifyDataSetChanged then redraws
    // all rows, since each one changed.
    coinsAdapter.setItems(coinsAdapter.items.map { it.copy(viewMode = mode) })
    coinsAdapter.notifyDataSetChanged()
  }

  override fun showError(errorType : ErrorType) {
    // Only server and network errors show a toast; every other error type is silently ignored.
    when (errorType) {
      ErrorType.SERVER ->
        runWithContext {
          Toast.makeText(it, R.string.error_server, Toast.LENGTH_SHORT)
            .show()
        }
      ErrorType.NETWORK ->
        runWithContext {
          Toast.makeText(it, R.string.error_network, Toast.LENGTH_SHORT)
            .show()
        }
      else -> {
      }
    }
  }

  override fun showDeleteConfirmation(coinName : String,
                                      onClick : (Boolean) -> Unit) {
    // Each button reports the choice and then dismisses the dialog. Closing the dialog without a
    // button, for example with back, calls neither callback, so neither deleteCoin nor
    // deselectCoin runs.
    AlertDialog.Builder(context!!)
      .setMessage(
        context?.getString(
          R
            .string
            .portfolio_delete_coin_format, coinName))
      .setPositiveButton(R.string.yes) { dialog, _ ->
        onClick.invoke(true)
        dialog.dismiss()
      }.setNegativeButton(R.string.no) { dialog, _ ->
        onClick.invoke(false)
        dialog.dismiss()
      }
      .create()
      .show()
  }

  override fun subscribeToAlerts() {
    // Logs the screen view, then counts the alerts for the stored userId and pushes the count into
    // alertsSubject. A failed load is turned into 0. There is no observeOn, so the count is
    // delivered on an io thread.
    presenter.analytic.logScreen("Portfolio", PortfolioScreenCallback(presenter))
    presenter
      .alertsRepository
      .getAlerts(presenter.preferences.userId)
      .map { it.size }
      .subscribeOn(Schedulers.io())
      .onErrorReturn { e ->
        e.printStackTrace()
        0
      }
      .subscribeOn(Schedulers.io())
      .subscribe({ alerts : Int -> presenter.alertsSubject.onNext(alerts) },
        { err : Throwable ->
          err.printStackTrace()
        })
  }

  override fun onScreenPaused() {
    // Records leaving the screen under the same name that subscribeToAlerts logs on entry.
    presenter.analytic.logScreenExit("Portfolio")
  }
}
