/*
 * Holds the coin list as a mutable list of ListItem and uses each item's layout resource id as its
 * view type. Click listeners are set once per holder in onCreateViewHolder and look up the row by
 * adapterPosition at tap time. onBindViewHolder only fills in text, icon states and the Glide
 * logo. The update methods replace a coin with a copy and notify that single row.
 */
package app.news.core.ui.market.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.main.presentation.list.ListItem
import com.bumptech.glide.RequestManager
import com.cryptonews.R

/**
 * Coin rows (tap, pin, bell, track), the separator after the pinned coins and the section rows
 * of the coin lists. Each callback gets the tapped view and the row's position.
 */
class CoinsAdapter(
    private val inflater: LayoutInflater,
    private val glide: RequestManager,
    private val onCoinClick: (View, Int) -> Unit,
    private val onFixClick: (View, Int) -> Unit,
    private val onAlertClick: (View, Int) -> Unit,
    private val onGlobalAlertsClick: (View, Int) -> Unit,
    private val onRetryClick: (View, Int) -> Unit,
    private val onTrackClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = mutableListOf<ListItem>()

    /**
     * Replaces all rows at once with notifyDataSetChanged, so there are no per-row animations. An
     * empty list shows no rows.
     */
    fun setItems(newItems: List<ListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position or a non-coin row, so callers can pass any index,
     * including NO_POSITION.
     */
    fun getCoin(position: Int): ListItem.Coin? = items.getOrNull(position) as? ListItem.Coin

    fun updateCoin(position: Int, animate: Boolean) {
        // A non-null payload asks for a partial rebind, which RecyclerView's default animator runs
        // without a crossfade. With animate set to true, the full change animation plays. Both
        // paths end in the same full bind below.
        if (animate) notifyItemChanged(position) else notifyItemChanged(position, Unit)
    }

    /** Sets the coin's pinned state. */
    fun setCoinChecked(index: Int, checked: Boolean) = updateItem(index, checked)

    /**
     * Stores a copy with the new pinned flag so the change survives later rebinds. Positions that
     * are not coins are ignored.
     */
    fun updateItem(position: Int, isPinned: Boolean) {
        val coin = getCoin(position) ?: return
        items[position] = coin.copy(fixed = isPinned)
        notifyItemChanged(position)
    }

    /** Sets whether the coin has an alert. */
    fun updateItemState(position: Int, hasAlert: Boolean) {
        // Works like updateItem, but for the alert flag, and it also does nothing on a non-coin
        // row.
        val coin = getCoin(position) ?: return
        items[position] = coin.copy(hasAlert = hasAlert)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly. Every
     * item that is neither a coin nor the separator uses the section layout.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ListItem.Coin -> R.layout.item_coin
        ListItem.Separator -> R.layout.item_coins_separator
        else -> R.layout.item_coins_section
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(viewType, parent, false)
        // The holder stores no view references, so views are looked up by id on each bind.
        val holder = object : RecyclerView.ViewHolder(view) {}
        // The position is read when the tap happens, so a holder that was moved or recycled
        // reports its current row. A tap at NO_POSITION, while a row is being removed or a layout
        // is pending, is dropped.
        fun click(id: Int, callback: (View, Int) -> Unit) = view.findViewById<View>(id).setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) callback(it, holder.adapterPosition)
        }
        if (viewType == R.layout.item_coin) {
            click(R.id.coinLayout, onCoinClick)
            view.findViewById<View>(R.id.pinImageView).setOnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    // The pin flips its activated state before the callback so the tap shows at
                    // once. The next bind sets it again from item.fixed.
                    it.isActivated = !it.isActivated
                    onFixClick(it, holder.adapterPosition)
                }
            }
            click(R.id.alertImageView, onAlertClick)
            click(R.id.trackImageView, onTrackClick)
        } else if (viewType == R.layout.item_coins_section) {
            // Only a Global row reacts to a tap. Taps on the top-coins or favorites headers do
            // nothing, and getOrNull also absorbs a NO_POSITION of -1.
            view.setOnClickListener {
                if (items.getOrNull(holder.adapterPosition) is ListItem.Global) onGlobalAlertsClick(it, holder.adapterPosition)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ListItem.Coin -> {
                view.findViewById<TextView>(R.id.nameTextView).text = item.name
                view.findViewById<TextView>(R.id.symbolTextView).text = item.symbol
                view.findViewById<TextView>(R.id.priceTextView).text = item.price
                view.findViewById<TextView>(R.id.changeTextView).apply {
                    text = item.change
                    // Picks one of two fixed colors from changePositive on every bind, so a
                    // recycled view doesn't keep the previous row's color.
                    setTextColor(if (item.changePositive) 0xFF2E7D32.toInt() else 0xFFC62828.toInt())
                }
                view.findViewById<View>(R.id.pinImageView).isActivated = item.fixed
                view.findViewById<View>(R.id.alertImageView).isActivated = item.hasAlert
                view.findViewById<View>(R.id.trackImageView).isActivated = item.inPortfolio
                // An empty image value becomes null, which Glide treats as having no model. into()
                // also replaces whatever request the recycled view had.
                glide.load(item.image.ifEmpty { null }).into(view.findViewById<ImageView>(R.id.logoImageView))
            }
            // Section rows are bare TextViews, which is why the casts work. The separator has
            // nothing to bind.
            ListItem.TopCoins -> (view as TextView).setText(R.string.coins_top)
            ListItem.Favorites -> (view as TextView).setText(R.string.coins_favorites)
            is ListItem.Global -> (view as TextView).setText(R.string.global_alerts)
            ListItem.Separator -> Unit
        }
    }
}
