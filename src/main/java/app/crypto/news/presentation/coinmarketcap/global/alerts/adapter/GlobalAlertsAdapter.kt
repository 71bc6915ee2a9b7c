/*
 * Supplies the global-alert hooks of the shared AlertRowsAdapter: whether a ListItem.GlobalAlert
 * row is locked or switched on, and the text of its two lines. The inflater, the four click
 * listeners and the row class go straight to the base class. GlobalAlertsDiffCallback matches old
 * and new list items by alert id.
 */
package app.crypto.news.presentation.coinmarketcap.global.alerts.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.adapter.AlertRowsAdapter
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.adapter.AlertsDiffCallback
import com.pribevik.cryptonews.presentation.model.ListItem

/** The global alerts, each titled with the figure it watches. */
class GlobalAlertsAdapter(
    inflater: LayoutInflater,
    onItemClickListener: (View, Int) -> Unit,
    onDeleteClickListener: (View, Int) -> Unit,
    onEnabledClickListener: (View, Int) -> Unit,
    onAddAlertClickListener: (View, Int) -> Unit
) : AlertRowsAdapter<ListItem.GlobalAlert>(
    inflater, onItemClickListener, onDeleteClickListener, onEnabledClickListener, onAddAlertClickListener, ListItem.GlobalAlert::class.java
) {

    /**
     * The result is nullable because alertAt returns a nullable value, so callers must handle
     * null.
     */
    fun getItem(position: Int): ListItem.GlobalAlert? = alertAt(position)

    override fun isLocked(alert: ListItem.GlobalAlert) = alert.locked

    override fun isOn(alert: ListItem.GlobalAlert) = alert.isEnabled

    override fun bindTexts(alert: ListItem.GlobalAlert, above: TextView, below: TextView) {
        // A locked row hides both thresholds: the top line shows the locked text and the bottom
        // line shows the title.
        if (alert.locked) {
            above.setText(R.string.alert_locked)
            below.text = alert.title
        } else {
            // Example: title T with above "50%" reads "T: <alert_above> 50%"; an empty above
            // leaves only the title.
            above.text = if (alert.above.isEmpty()) alert.title else "${alert.title}: ${above.context.getString(R.string.alert_above)} ${alert.above}"
            // An empty below sets the text to "" instead of leaving it untouched, so the line
            // keeps no text from an earlier bind.
            below.text = if (alert.below.isEmpty()) "" else "${below.context.getString(R.string.alert_below)} ${alert.below}"
        }
    }
}

/**
 * Items that are not global alerts give a null key.
 */
class GlobalAlertsDiffCallback(old: List<ListItem>, new: List<ListItem>) :
    AlertsDiffCallback(old, new, { (it as? ListItem.GlobalAlert)?.id })
