/*
 * Fills one coin row from a PortfolioCoinItem. Its views are found once per holder, and the
 * adapter wires the two public buttons.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.news.core.model.ViewMode
import com.bumptech.glide.RequestManager
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.PortfolioCoinItem

/**
 * A coin row: logo, name, balance and profit percent, with add-purchase and delete; a large row
 * also shows the amount, the price and the profit's value.
 */
class PortfolioCoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val logo: ImageView = view.findViewById(R.id.logoImageView)
    private val name: TextView = view.findViewById(R.id.nameTextView)
    private val amount: TextView = view.findViewById(R.id.quantityTextView)
    private val price: TextView = view.findViewById(R.id.currentPriceTextView)
    private val balance: TextView = view.findViewById(R.id.balanceTextView)
    private val profit: TextView = view.findViewById(R.id.profitTextView)
    private val profitValue: TextView = view.findViewById(R.id.profitValueTextView)
    val addButton: View = view.findViewById(R.id.addPurchaseButton)
    val deleteButton: View = view.findViewById(R.id.deleteButton)

    fun bind(item: PortfolioCoinItem, glide: RequestManager) {
        // An empty icon is turned into null, so Glide receives no model rather than an empty
        // string.
        glide.load(item.icon.ifEmpty { null }).into(logo)
        // For example, name Alpha and symbol ALP read "Alpha (ALP)".
        name.text = "${item.name} (${item.symbol})"
        amount.text = item.amountFormatted
        price.text = item.priceFormatted
        balance.text = item.balanceFormatted
        profit.text = item.profitPercentText
        profitValue.text = item.profitValueText
        // Visibility is set both ways on every bind because holders are reused. A small row drawn
        // in a holder that last showed a large one would otherwise keep its amount, price and
        // profit value visible. isVisible false means GONE, so hidden fields take no space, though
        // their texts are still set.
        val large = item.viewMode == ViewMode.LARGE
        amount.isVisible = large
        price.isVisible = large
        profitValue.isVisible = large
    }
}
