/*
 * Splits the actions into two sealed branches, so a handler can match Coins and Portfolio
 * separately and the compiler checks that each when is exhaustive.
 */
package app.news.core.ui.market.coins

/** What the coins page sends its presenter on the coins and portfolio channels. */
sealed class CoinsAction {

    sealed class Coins : CoinsAction() {
        object Resume : Coins()
        object Pause : Coins()
        object Reload : Coins()
        object LoadMore : Coins()
        data class Fix(val id: Int, val slug: String, val activated: Boolean) : Coins()
    }

    sealed class Portfolio : CoinsAction() {
        object Reload : Portfolio()
    }
}
