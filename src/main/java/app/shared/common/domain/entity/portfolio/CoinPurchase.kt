package app.shared.common.domain.entity.portfolio

/** A purchase of a portfolio coin: [quantity] bought at [price] in [currency]; [position] orders it. */
data class CoinPurchase(
    val id: String,
    val name: String,
    val quantity: Double,
    val price: Double,
    val position: Int,
    val currency: String
)
