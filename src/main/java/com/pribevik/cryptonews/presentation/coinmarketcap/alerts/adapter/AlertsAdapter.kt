/*
 * Backs a RecyclerView of alert rows mixed with text rows. The view type is 0 for items of
 * alertType and 1 for every other item. onCreateViewHolder inflates a row and wires its clicks
 * once per holder, and onBindViewHolder fills texts and enables or disables controls per item.
 * AlertsDiffCallback compares two such lists for DiffUtil.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.model.ListItem

/**
 * Alert rows of type [T] among text rows; a locked alert shows as locked and takes no action. The
 * text rows add an alert. Subclasses say how an alert row reads.
 */
abstract class AlertRowsAdapter<T : ListItem>(
    private val inflater: LayoutInflater,
    private val onClick: (View, Int) -> Unit,
    private val onDelete: (View, Int) -> Unit,
    private val onEnable: (View, Int) -> Unit,
    private val onAdd: (View, Int) -> Unit,
    private val alertType: Class<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is mutable and public, and nothing here notifies the adapter, so whoever changes it
     * must do so.
     */
    val items: MutableList<ListItem> = ArrayList()

    protected abstract fun isLocked(alert: T): Boolean

    protected abstract fun isOn(alert: T): Boolean

    /** Fills the alert's two lines, locked or not. */
    protected abstract fun bindTexts(alert: T, above: TextView, below: TextView)

    /** The alert at the position, unless it is locked or the row is no alert. */
    protected fun alertAt(position: Int): T? =
        items.getOrNull(position)?.let { if (alertType.isInstance(it)) alertType.cast(it) else null }?.takeIf { !isLocked(it) }

    override fun getItemCount() = items.size

    /**
     * Type 0 means an alert row and 1 means anything else, including NoAlertsItem.
     * onCreateViewHolder relies on these same two values.
     */
    override fun getItemViewType(position: Int) = if (alertType.isInstance(items[position])) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(if (viewType == 0) R.layout.item_coin_alert else R.layout.item_coin_alert_text, parent, false)
        val holder = object : RecyclerView.ViewHolder(view) {}
        if (viewType == 0) {
            // adapterPosition is read at click time, so it follows moved rows. It is -1 while a
            // row is being removed, and alertAt then returns null.
            view.setOnClickListener { onClick(it, holder.adapterPosition) }
            view.findViewById<Button>(R.id.deleteButton).setOnClickListener { onDelete(it, holder.adapterPosition) }
            // A click listener, not a checked-change listener, so setting isChecked in
            // onBindViewHolder never calls onEnable.
            view.findViewById<SwitchCompat>(R.id.enableSwitch).setOnClickListener { onEnable(it, holder.adapterPosition) }
        } else {
            // Text rows only offer adding an alert, whatever their text says.
            view.setOnClickListener { onAdd(it, holder.adapterPosition) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val item = items[position]
        if (alertType.isInstance(item)) {
            val alert = alertType.cast(item)
            bindTexts(alert, view.findViewById(R.id.aboveTextView), view.findViewById(R.id.belowTextView))
            view.findViewById<SwitchCompat>(R.id.enableSwitch).apply {
                isChecked = isOn(alert)
                // A locked alert still shows its on or off state, but its switch and its delete
                // button are both disabled.
                isEnabled = !isLocked(alert)
            }
            view.findViewById<Button>(R.id.deleteButton).isEnabled = !isLocked(alert)
        } else if (item is ListItem.NoAlertsItem) {
            (view as TextView).setText(item.textRes)
        }
    }
}

/** The coin's alerts. */
class AlertsAdapter(
    inflater: LayoutInflater,
    onClickListener: (View, Int) -> Unit,
    onDeleteClick: (View, Int) -> Unit,
    onEnableClick: (View, Int) -> Unit,
    onCreateClick: (View, Int) -> Unit
) : AlertRowsAdapter<ListItem.CoinAlert>(inflater, onClickListener, onDeleteClick, onEnableClick, onCreateClick, ListItem.CoinAlert::class.java) {

    /**
     * Returns null for text rows, locked alerts and positions out of range, such as -1.
     */
    fun getAlertItem(position: Int): ListItem.CoinAlert? = alertAt(position)

    override fun isLocked(alert: ListItem.CoinAlert) = alert.locked

    override fun isOn(alert: ListItem.CoinAlert) = alert.isActive

    override fun bindTexts(alert: ListItem.CoinAlert, above: TextView, below: TextView) {
        if (alert.locked) {
            above.setText(R.string.alert_locked)
            // Holders are reused, so this line is cleared to avoid showing an earlier alert's
            // text.
            below.text = ""
        } else {
            // An empty value blanks the whole line even if a label is set. Otherwise the label and
            // the value are joined by one space, so "Above" and "100" become "Above 100".
            above.text = if (alert.aboveValue.isEmpty()) "" else "${alert.aboveLabel} ${alert.aboveValue}"
            below.text = if (alert.belowValue.isEmpty()) "" else "${alert.belowLabel} ${alert.belowValue}"
        }
    }
}

/** Alert rows are the same row when [alertId] gives both the same id; other rows when of one class. */
open class AlertsDiffCallback(
    private val old: List<ListItem>,
    private val new: List<ListItem>,
    private val alertId: (ListItem) -> Int? = { (it as? ListItem.CoinAlert)?.alertId }
) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val a = old[oldItemPosition]
        val b = new[newItemPosition]
        val idA = alertId(a)
        val idB = alertId(b)
        // Two alerts match by id. Otherwise rows match when they are of the same class, so two
        // NoAlertsItem rows are the same row and an alert never matches a text row.
        return if (idA != null && idB != null) idA == idB else a.javaClass == b.javaClass
    }

    // Always false, so every matched row is rebound when the diff is dispatched.
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
}
