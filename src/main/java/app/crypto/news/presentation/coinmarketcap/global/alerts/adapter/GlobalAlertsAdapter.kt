package app.crypto.news.presentation.coinmarketcap.global.alerts.adapter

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

/** The global alerts; a locked alert shows as locked and takes no action. The text rows add an alert. */
class GlobalAlertsAdapter(
    private val inflater: LayoutInflater,
    private val onItemClickListener: (View, Int) -> Unit,
    private val onDeleteClickListener: (View, Int) -> Unit,
    private val onEnabledClickListener: (View, Int) -> Unit,
    private val onAddAlertClickListener: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<ListItem> = ArrayList()

    fun getItem(position: Int): ListItem.GlobalAlert? =
        (items.getOrNull(position) as? ListItem.GlobalAlert)?.takeIf { !it.locked }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is ListItem.GlobalAlert) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(if (viewType == 0) R.layout.item_coin_alert else R.layout.item_coin_alert_text, parent, false)
        val holder = object : RecyclerView.ViewHolder(view) {}
        if (viewType == 0) {
            view.setOnClickListener { onItemClickListener(it, holder.adapterPosition) }
            view.findViewById<Button>(R.id.deleteButton).setOnClickListener { onDeleteClickListener(it, holder.adapterPosition) }
            view.findViewById<SwitchCompat>(R.id.enableSwitch).setOnClickListener { onEnabledClickListener(it, holder.adapterPosition) }
        } else {
            view.setOnClickListener { onAddAlertClickListener(it, holder.adapterPosition) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ListItem.GlobalAlert -> {
                val above = view.findViewById<TextView>(R.id.aboveTextView)
                val below = view.findViewById<TextView>(R.id.belowTextView)
                if (item.locked) {
                    above.setText(R.string.alert_locked)
                    below.text = item.title
                } else {
                    above.text = if (item.above.isEmpty()) item.title else "${item.title}: ${view.context.getString(R.string.alert_above)} ${item.above}"
                    below.text = if (item.below.isEmpty()) "" else "${view.context.getString(R.string.alert_below)} ${item.below}"
                }
                view.findViewById<SwitchCompat>(R.id.enableSwitch).apply {
                    isChecked = item.isEnabled
                    isEnabled = !item.locked
                }
                view.findViewById<Button>(R.id.deleteButton).isEnabled = !item.locked
            }
            is ListItem.NoAlertsItem -> (view as TextView).setText(item.textRes)
        }
    }
}

class GlobalAlertsDiffCallback(private val old: List<ListItem>, private val new: List<ListItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val a = old[oldItemPosition]
        val b = new[newItemPosition]
        return if (a is ListItem.GlobalAlert && b is ListItem.GlobalAlert) a.id == b.id else a.javaClass == b.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
}
