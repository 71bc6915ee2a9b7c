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

/** The coin's alerts; a locked alert shows as locked and takes no action. The text rows add an alert. */
class AlertsAdapter(
    private val inflater: LayoutInflater,
    private val onClickListener: (View, Int) -> Unit,
    private val onDeleteClick: (View, Int) -> Unit,
    private val onEnableClick: (View, Int) -> Unit,
    private val onCreateClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<ListItem> = ArrayList()

    fun getAlertItem(position: Int): ListItem.CoinAlert? =
        (items.getOrNull(position) as? ListItem.CoinAlert)?.takeIf { !it.locked }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is ListItem.CoinAlert) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(if (viewType == 0) R.layout.item_coin_alert else R.layout.item_coin_alert_text, parent, false)
        val holder = object : RecyclerView.ViewHolder(view) {}
        if (viewType == 0) {
            view.setOnClickListener { onClickListener(it, holder.adapterPosition) }
            view.findViewById<Button>(R.id.deleteButton).setOnClickListener { onDeleteClick(it, holder.adapterPosition) }
            view.findViewById<SwitchCompat>(R.id.enableSwitch).setOnClickListener { onEnableClick(it, holder.adapterPosition) }
        } else {
            view.setOnClickListener { onCreateClick(it, holder.adapterPosition) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ListItem.CoinAlert -> {
                val above = view.findViewById<TextView>(R.id.aboveTextView)
                val below = view.findViewById<TextView>(R.id.belowTextView)
                if (item.locked) {
                    above.setText(R.string.alert_locked)
                    below.text = ""
                } else {
                    above.text = if (item.aboveValue.isEmpty()) "" else "${item.aboveLabel} ${item.aboveValue}"
                    below.text = if (item.belowValue.isEmpty()) "" else "${item.belowLabel} ${item.belowValue}"
                }
                view.findViewById<SwitchCompat>(R.id.enableSwitch).apply {
                    isChecked = item.isActive
                    isEnabled = !item.locked
                }
                view.findViewById<Button>(R.id.deleteButton).isEnabled = !item.locked
            }
            is ListItem.NoAlertsItem -> (view as TextView).setText(item.textRes)
        }
    }
}

class AlertsDiffCallback(private val old: List<ListItem>, private val new: List<ListItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val a = old[oldItemPosition]
        val b = new[newItemPosition]
        return if (a is ListItem.CoinAlert && b is ListItem.CoinAlert) a.alertId == b.alertId else a.javaClass == b.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
}
