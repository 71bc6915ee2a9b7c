package com.coins.app.presentation.portfolio.selectcoin.adapter.item

import app.main.core.presentation.list.CoinItem

/** A coin row of the select-coin list. */
data class CoinListItem(val id: Int, val name: String, val symbol: String, val imageUrl: String?) : CoinItem()
