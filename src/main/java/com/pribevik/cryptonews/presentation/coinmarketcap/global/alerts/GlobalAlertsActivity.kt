/*
 * Shows the user's global market alerts in a list and routes each user action to
 * GlobalAlertsPresenter, whose view state calls back into the GlobalAlertsView methods here.
 * Clicks on a row, its delete button or its switch are turned into an alert id through the
 * adapter's items. That id then goes to a presenter call, a confirmation dialog, or an
 * enable/disable request run on the io scheduler and observed on the main thread. The adapter's
 * items list is shared state: showAlerts, removeAlert and setAlertEnabled edit it in place inside
 * RecyclerView.post and then notify the adapter. Coming back from the add or edit screen with
 * RESULT_OK reloads the list.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.base.BaseActivity
import app.client.core.errors.ErrorType
import app.crypto.news.data.model.global.GlobalAlert
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertDisableErrorHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertDisableEventParams
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertDisableFinallyHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertDisableSubscribeHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertDisableSuccessHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertEnableErrorHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertEnableEventParams
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertEnableFinallyHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertEnableSubscribeHandler
import app.crypto.news.presentation.coinmarketcap.global.alerts.AlertEnableSuccessHandler
import app.crypto.news.presentation.market.global.alerts.GlobalAlertsView
import app.crypto.news.presentation.coinmarketcap.global.alerts.adapter.GlobalAlertsAdapter
import app.crypto.news.presentation.coinmarketcap.global.alerts.adapter.GlobalAlertsDiffCallback
import com.pribevik.cryptonews.presentation.model.ListItem
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.add.AddGlobalAlertActivity
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity
import app.common.android.support.helpers.ActivityInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter

class GlobalAlertsActivity : BaseActivity(), GlobalAlertsView {

    /**
     * Read by the presenter binder's providePresenter, so it must be injected before a presenter
     * is requested.
     */
    @Inject lateinit var presenterProvider: Provider<GlobalAlertsPresenter>
    /**
     * Built in onCreate; the click lambdas passed to its constructor read this property only when
     * a click arrives, by which time it is assigned.
     */
    lateinit var alertsAdapter: GlobalAlertsAdapter
    /**
     * Assigned by the binder's bind; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter lateinit var presenter: GlobalAlertsPresenter

    fun requirePresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate means presenterProvider is already set if the superclass
        // asks for the presenter during its own onCreate.
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_alerts)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        title = getString(R.string.alert_global_title)

        // Retry button on the full-screen error layout that showErrorMessage reveals.
        findViewById<Button>(R.id.errorRefreshButton).setOnClickListener {
            requirePresenter().loadAlerts()
        }

        // Each listener maps the clicked position back to an adapter item and does nothing when
        // getItem yields null. A row click opens the editor only if an alert with the same id is
        // still in presenter.alerts, and it goes through viewState rather than calling
        // openEditAlert directly.
        alertsAdapter = GlobalAlertsAdapter(
            LayoutInflater.from(this),
            onItemClickListener = { _, position ->
                alertsAdapter.getItem(position)?.let { alertItem ->
                    requirePresenter().alerts.find { it.id == alertItem.id }
                        ?.let { requirePresenter().viewState.openEditAlert(it) }
                }
            },
            onDeleteClickListener = { _, position ->
                alertsAdapter.getItem(position)?.let {
                    // Only a yes answer deletes; closing the dialog any other way never calls this
                    // callback.
                    requirePresenter().viewState.showDeleteConfirmation { delete ->
                        if (delete) {
                            requirePresenter().deleteAlert(it.id)
                        }
                    }
                }
            },
            onEnabledClickListener = { view, position ->
                alertsAdapter.getItem(position)?.let { alertItem ->
                    val presenter = requirePresenter()
                    // The id is captured once, so the request, its handlers and the analytics
                    // lookup all refer to the same alert.
                    val alertId = alertItem.id
                    // A SwitchCompat has already toggled when its click is delivered, so isChecked
                    // is the state the user just chose: checked enables, unchecked disables.
                    if ((view as SwitchCompat).isChecked) {
                        // The subscription is passed to ActivityInjector.addTo along with
                        // presenter.disposables. The subscribe and finally handlers get the
                        // presenter, and the success and error handlers also get alertId.
                        ActivityInjector.addTo(
                            presenter.disposables,
                            presenter.globalAlertsInteractor.enableAlert(alertId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(AlertEnableSubscribeHandler(presenter))
                                .doFinally(AlertEnableFinallyHandler(presenter))
                                .subscribe(
                                    AlertEnableSuccessHandler(presenter, alertId),
                                    AlertEnableErrorHandler(presenter, alertId)
                                )
                        )
                        // The analytics event is sent right after subscribing, before the request
                        // completes, and only if the id is found in presenter.alerts.
                        presenter.alerts.find { it.id == alertId }?.let { alert ->
                            presenter.analytics.stopScreen("AlertSwitch", AlertEnableEventParams(alert, presenter))
                        }
                    } else {
                        // Same chain as the enable branch, using disableAlert and the Disable
                        // handlers.
                        ActivityInjector.addTo(
                            presenter.disposables,
                            presenter.globalAlertsInteractor.disableAlert(alertId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(AlertDisableSubscribeHandler(presenter))
                                .doFinally(AlertDisableFinallyHandler(presenter))
                                .subscribe(
                                    AlertDisableSuccessHandler(presenter, alertId),
                                    AlertDisableErrorHandler(presenter, alertId)
                                )
                        )
                        presenter.alerts.find { it.id == alertId }?.let { alert ->
                            presenter.analytics.stopScreen("AlertSwitch", AlertDisableEventParams(alert, presenter))
                        }
                    }
                }
            },
            onAddAlertClickListener = { _, _ ->
                requirePresenter().onAddAlertClicked()
            }
        )
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager =
                LinearLayoutManager(this@GlobalAlertsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = alertsAdapter
            // Declares that adapter changes never resize the RecyclerView itself, so item
            // notifications need no relayout of its parent.
            setHasFixedSize(true)
        }

        // The empty-state button and the adapter's add-alert row both lead to the same presenter
        // call.
        findViewById<Button>(R.id.noAlertsAddAlertButton).setOnClickListener {
            requirePresenter().onAddAlertClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopScreen in onPause, so each visible period of the screen is reported as
        // one start/stop pair.
        presenter.analytics.startScreen("MarketCap Alerts")
    }

    override fun onPause() {
        super.onPause()
        presenter.analytics.stopScreen("MarketCap Alerts")
    }

    /**
     * Request code 801 is matched in onActivityResult to reload the list after an alert is added.
     */
    override fun openAddAlert() {
        startActivityForResult(
            Intent(
                this, AddGlobalAlertActivity::class.java
            ),
            801
        )
    }

    /**
     * The alert is put under the "extra_alert" key, which putExtra accepts only for Parcelable or
     * Serializable values. Request code 799 triggers the same reload as 801.
     */
    override fun openEditAlert(alert: GlobalAlert) {
        startActivityForResult(
            Intent(this, EditGlobalAlertActivity::class.java).putExtra(
                "extra_alert",
                alert
            ),
            799
        )
    }

    override fun setProgressVisible(visible: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun hideError() {
        findViewById<View>(R.id.errorLayout).visibility = View.GONE
    }

    /**
     * Fills in and shows the full-screen error layout, which stays until hideError. showError
     * below gives a short toast instead and leaves the content in place.
     */
    override fun showErrorMessage(errorType: ErrorType) {
        when (errorType) {
            ErrorType.SERVER -> {
                findViewById<TextView>(R.id.errorMessageTextView).setText(R.string.error_server)
            }
            ErrorType.NETWORK -> {
                findViewById<TextView>(R.id.errorMessageTextView).setText(R.string.error_network)
            }
        }

        val errorLayout = findViewById<LinearLayout>(R.id.errorLayout)
        errorLayout.visibility = View.VISIBLE
    }

    override fun showError(errorType: ErrorType) {
        when (errorType) {
            ErrorType.SERVER -> {
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show()
            }
            ErrorType.NETWORK -> {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showAlerts(items: List<ListItem>) {
        // Posting queues the update on the main thread, so list edits run one after another in the
        // order they were requested.
        findViewById<RecyclerView>(R.id.recyclerView).post {
            // The diff must be computed against the current items before they are cleared; after
            // the clear it would compare against an empty list.
            val diff =
                DiffUtil.calculateDiff(GlobalAlertsDiffCallback(alertsAdapter.items, items))
            alertsAdapter.items.clear()
            alertsAdapter.items.addAll(items)
            diff.dispatchUpdatesTo(alertsAdapter)
        }
    }

    override fun removeAlert(alertId: Int) {
        findViewById<RecyclerView>(R.id.recyclerView).post {
            val position =
                alertsAdapter.items.indexOfFirst { listItem -> listItem is ListItem.GlobalAlert && listItem.id == alertId }
            // indexOfFirst gives -1 when no GlobalAlert row has this id, and then nothing is
            // removed.
            if (position >= 0) {
                alertsAdapter.items.removeAt(position)
                alertsAdapter.notifyItemRemoved(position)
            }

            // The empty item is inserted at the top whenever no GlobalAlert rows remain, whether
            // or not a row was just removed. Example: with items [alert 5], removeAlert(5) removes
            // position 0, leaving no alerts, so NoAlertsItem goes in at position 0.
            val alerts = alertsAdapter.items.filterIsInstance<ListItem.GlobalAlert>()
            if (alerts.isEmpty()) {
                alertsAdapter.items.add(
                    0,
                    ListItem.NoAlertsItem(R.string.alert_you_have_no_alerts)
                )
                alertsAdapter.notifyItemInserted(0)
            }
        }
    }

    /**
     * The list becomes INVISIBLE rather than GONE, so it keeps its layout space while the
     * empty-state layout is shown.
     */
    override fun setNoAlertsVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.noAlertsLayout).visibility =
            if (visible) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).visibility =
            if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun showDeleteConfirmation(result: (Boolean) -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.alert_do_you_want_to_delete_alert)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                result(true)
                // The callback runs before the dialog is dismissed, in both buttons.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                result(false)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    override fun setAlertEnabled(alertId: Int, enabled: Boolean) {
        findViewById<RecyclerView>(R.id.recyclerView).post {
            val position =
                alertsAdapter.items.indexOfFirst { listItem -> listItem is ListItem.GlobalAlert && listItem.id == alertId }
            if (position >= 0) {
                (alertsAdapter.items[position] as ListItem.GlobalAlert).let {
                    // The ListItem object is changed in place, so any other holder of this same
                    // object sees the new value too.
                    it.isEnabled = enabled
                }
                // Payload 2 reaches the adapter in onBindViewHolder's payloads list, so the row
                // can be partly rebound instead of fully redrawn.
                alertsAdapter.notifyItemChanged(position, 2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes come from openAddAlert and openEditAlert. Any result other than RESULT_OK,
        // such as backing out of the editor, leaves the list as it is.
        if (requestCode == 801 || requestCode == 799) {
            if (resultCode == Activity.RESULT_OK) {
                requirePresenter().isLoading = false
                requirePresenter().loadAlerts()
            }
        }
    }

    override fun openSubscription() {
        // No result is expected back from the subscription screen, so it uses startActivity rather
        // than startActivityForResult.
        SubscriptionActivity.createIntent(this, 1).let { intent ->
            startActivity(intent)
        }
    }
}
