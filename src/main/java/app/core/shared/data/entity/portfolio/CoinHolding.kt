package app.core.shared.data.entity.portfolio

/** A portfolio coin with its purchases. */
data class CoinHolding(val id: String, val coinId: Int, val purchases: List<HoldingPurchase>, val position: Int)

/** A purchase of a holding: amount bought at price in currency. */
data class HoldingPurchase(val id: String, val amount: Double, val price: Double, val currency: String)

/** A coin's cached quote: the price in USD and its changes over 1h, 24h and 7d in percent. */
data class CoinQuote(
    val id: Int,
    val price: Double,
    val name: String,
    val symbol: String,
    val icon: String,
    val change1h: Double = 0.0,
    val change24h: Double = 0.0,
    val change7d: Double = 0.0
)

/** A currency and the value of one unit in USD. */
data class Currency(val name: String, val symbol: String, val priceUsd: Double)
