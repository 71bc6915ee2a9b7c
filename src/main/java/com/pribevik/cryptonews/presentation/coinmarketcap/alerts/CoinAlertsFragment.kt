/*
 * Lists a coin's price alerts and hands each user action to a Moxy presenter, which answers
 * through the view methods that refresh the list, dialogs, progress and error states. Dependencies
 * are injected in onAttach, and the presenter is built from the injected provider. List edits run
 * inside recyclerView.post: they change the adapter's items list directly and then send the
 * matching notify call. The create and edit screens start for a result, and an OK result makes the
 * presenter reload its alerts.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cryptonews.R
import app.client.core.errors.ErrorType
import app.shared.core.data.model.alerts.CoinAlert
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.adapter.AlertsAdapter
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.adapter.AlertsDiffCallback
import com.pribevik.cryptonews.presentation.model.ListItem
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity
import com.pribevik.cryptonews.base.ErrorDisplay
import app.main.core.ui.base.BaseFragment
import app.common.android.support.helpers.ActivityInjector
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.fragment_coin_alerts.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CoinAlertsFragment : BaseFragment(), CoinAlertsView, ErrorDisplay {
  override fun onPageShown() {
    // The isInitialized check turns a call made before the presenter is assigned into a no-op
    // rather than an UninitializedPropertyAccessException.
    if (::presenter.isInitialized) {
      // The -1 fallback applies only when there is no arguments bundle; a bundle without the key
      // gives Bundle.getInt's default of 0.
      val coinFrom = arguments?.getInt(ARG_COIN_FROM) ?: -1
      presenter.trackScreenOpened(coinFrom)
    }
  }

  override fun onPageHidden() {
    if (::presenter.isInitialized) {
      presenter.trackScreenClosed()
    }
  }

  @Inject
  lateinit var presenterProvider: Provider<CoinAlertsPresenter>

  @InjectPresenter
  lateinit var presenter: CoinAlertsPresenter

  @ProvidePresenter
  fun providePresenter(): CoinAlertsPresenter {
    return presenterProvider.get()
  }

  private lateinit var alertsAdapter: AlertsAdapter

  override fun onAttach(context: Context) {
    // Injecting before super.onAttach fills presenterProvider ahead of the rest of the attach
    // path.
    ActivityInjector.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_coin_alerts, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    errorRefreshButton.setOnClickListener {
      presenter.loadAlerts()
    }

    val inflater = LayoutInflater.from(context)

    // Each callback resolves the row from its adapter position; when getAlertItem returns null the
    // click does nothing.
    alertsAdapter = AlertsAdapter(
        inflater = inflater,
        onClickListener = { _, adapterPosition ->
          alertsAdapter.getAlertItem(adapterPosition)?.let { alertItem ->
            presenter.openAlertEditor(alertItem.alertId)
          }
        },
        onDeleteClick = { _, adapterPosition ->
          alertsAdapter.getAlertItem(adapterPosition)?.let { alertItem ->
            presenter.confirmDelete(alertItem.alertId)
          }
        },
        onEnableClick = { view, adapterPosition ->
          alertsAdapter.getAlertItem(adapterPosition)?.let { alertItem ->
            presenter.switchAlertEnable(alertItem.alertId, (view as SwitchCompat).isChecked)
          }
        },
        onCreateClick = { _, _ ->
          presenter.checkAlertsLimit()
        }
    )

    recyclerView.run {
      layoutManager = LinearLayoutManager(this@CoinAlertsFragment.context)
      adapter = alertsAdapter
      // setHasFixedSize tells RecyclerView that item changes never resize the list view itself.
      setHasFixedSize(true)
    }

    noAlertsAddAlertButton.setOnClickListener {
      presenter.checkAlertsLimit()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any other request code, or a cancelled editor, leaves the list as it is.
    if (requestCode == REQUEST_ALERT && resultCode == Activity.RESULT_OK) {
      presenter.run {
        loading = false
        loadAlerts()
      }
    }
  }

  override fun showErrorState(errorType: ErrorType) {
    // Any other ErrorType keeps the message text already shown, yet the error layout still becomes
    // visible.
    when (errorType) {
      ErrorType.SERVER -> errorMessageTextView.setText(R.string.error_server)
      ErrorType.NETWORK -> errorMessageTextView.setText(R.string.error_network)
    }
    errorLayout.visibility = View.VISIBLE
  }

  override fun showError(errorType: ErrorType) {
    when (errorType) {
      // Toasts are shown only while a Context is available.
      ErrorType.SERVER -> context?.let { Toast.makeText(it, R.string.error_server, Toast.LENGTH_SHORT).show() }
      ErrorType.NETWORK -> context?.let { Toast.makeText(it, R.string.error_network, Toast.LENGTH_SHORT).show() }
    }
  }

  override fun updateItems(items: List<ListItem>) {
    recyclerView.post {
      with(alertsAdapter) {
        // The diff must be computed against the old items before they are cleared; it is
        // dispatched only after the new items are in, so the adapter's notifications match its
        // content.
        val result = DiffUtil.calculateDiff(
            AlertsDiffCallback(this.items, items)
        )

        this.items.clear()
        this.items.addAll(items)

        result.dispatchUpdatesTo(this)
      }
    }
  }

  /**
   * The callback gets true for yes and false for no. If the dialog is dismissed any other way,
   * neither is called.
   */
  override fun confirmDelete(onClick: (Boolean) -> Unit) {
    context?.let {
      AlertDialog.Builder(it)
          .apply {
            setMessage(R.string.alert_do_you_want_to_delete_alert)
            setPositiveButton(R.string.yes) { dialog, _ ->
              onClick(true)
              dialog.dismiss()
            }
            setNegativeButton(R.string.no) { dialog, _ ->
              onClick(false)
              dialog.dismiss()
            }
          }
          .create()
          .show()
    }
  }

  override fun setProgressVisible(visible: Boolean) {
    progressBar.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun openSubscription() {
    context?.let { context ->
      startActivity(SubscriptionActivity.createIntent(context, 1))
    }
  }

  override fun removeAlert(alertId: Int) {
    recyclerView.post {
      with(alertsAdapter) {
        // indexOfFirst returns -1 when no alert has this id, so nothing is removed or notified.
        val adapterPosition = items.indexOfFirst { it is ListItem.CoinAlert && it.alertId == alertId }
        if (adapterPosition >= 0) {
          items.removeAt(adapterPosition)
          notifyItemRemoved(adapterPosition)
        }

        // Example: removing the only alert leaves no CoinAlert items, so a NoAlertsItem is
        // inserted at position 0 and the list keeps a placeholder row.
        val alerts = items.filterIsInstance(ListItem.CoinAlert::class.java)
        if (alerts.isEmpty()) {
          items.add(0, ListItem.NoAlertsItem(R.string.alert_you_have_no_alerts))
          notifyItemInserted(0)
        }
      }
    }
  }

  override fun setAlertActive(alertId: Int, isActive: Boolean) {
    recyclerView.post {
      with(alertsAdapter) {
        val adapterPosition = items.indexOfFirst { it is ListItem.CoinAlert && it.alertId == alertId }
        if (adapterPosition >= 0) {
          // The item is changed in place, and payload 2 reaches onBindViewHolder so the row can
          // rebind partially instead of fully.
          val alertItem = items[adapterPosition] as ListItem.CoinAlert
          alertItem.isActive = isActive
          notifyItemChanged(adapterPosition, 2)
        }
      }
    }
  }

  override fun openAlertEditor(coinId: Int, coinAlert: CoinAlert) {
    val coinFromArgument = arguments?.getInt(ARG_COIN_FROM) ?: -1
    context?.let {
      // The edit flow passes the existing alert and mode 2. The create flow below passes null and
      // mode 1. Both use REQUEST_ALERT, so onActivityResult handles them the same way.
      startActivityForResult(CoinAlertActivity.createIntent(it, coinId, coinAlert, 2, coinFromArgument), REQUEST_ALERT)
    }
  }

  override fun openCreateAlert(coinId: Int) {
    val coinFromArgument = arguments?.getInt(ARG_COIN_FROM) ?: -1
    context?.let {
      startActivityForResult(CoinAlertActivity.createIntent(it, coinId, null, 1, coinFromArgument), REQUEST_ALERT)
    }
  }

  override fun setNoAlertsVisible(visible: Boolean) {
    noAlertsLayout.visibility = if (visible) View.VISIBLE else View.GONE
    // INVISIBLE keeps the list's layout space while the empty-state layout is shown.
    recyclerView.visibility = if (visible) View.INVISIBLE else View.VISIBLE
  }

  override fun hideError() {
    errorLayout.visibility = View.GONE
  }

  companion object {
    const val ARG_COIN_ID = "arg_coin_id"
    private const val ARG_COIN_FROM = "arg_coin_from"
    private const val REQUEST_ALERT = 799

    /**
     * The coin id and source value are stored as fragment arguments, so they are restored when the
     * fragment is recreated.
     */
    fun newInstance(coinId: Int, coinFrom: Int): CoinAlertsFragment {
      val fragment = CoinAlertsFragment()
      fragment.arguments = bundleOf(
          ARG_COIN_ID to coinId,
          ARG_COIN_FROM to coinFrom
      )
      return fragment
    }
  }

}
