/*
 * Shows portfolio coin rows in a RecyclerView, binding each through PortfolioCoinViewHolder with
 * the shared Glide manager. setItems replaces the whole list and redraws every row. The click
 * listeners are attached once per holder and read its position only when tapped, so callers get
 * the row's current index and look it up with getItem.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.coins.adapter.holder.PortfolioCoinViewHolder
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.PortfolioCoinItem

/** The portfolio's coin rows; the callbacks get the tapped view and the row's position. */
class PortfolioCoinsAdapter(
    private val inflater: LayoutInflater,
    private val glide: RequestManager,
    private val onClick: (View, Int) -> Unit,
    private val onAddPurchase: (View, Int) -> Unit,
    private val onDelete: (View, Int) -> Unit
) : RecyclerView.Adapter<PortfolioCoinViewHolder>() {

    val items: MutableList<PortfolioCoinItem> = mutableListOf()

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * don't show until setItems runs again.
     */
    fun setItems(list: List<PortfolioCoinItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null for any index outside the list, such as the -1 that a holder no longer bound
     * reports as its position.
     */
    fun getItem(position: Int): PortfolioCoinItem? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioCoinViewHolder {
        val holder = PortfolioCoinViewHolder(inflater.inflate(R.layout.item_portfolio_coin, parent, false))
        holder.itemView.setOnClickListener { onClick(it, holder.adapterPosition) }
        holder.addButton.setOnClickListener { onAddPurchase(it, holder.adapterPosition) }
        holder.deleteButton.setOnClickListener { onDelete(it, holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: PortfolioCoinViewHolder, position: Int) = holder.bind(items[position], glide)
}
