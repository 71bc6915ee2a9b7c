/*
 * Holds an alert's id, its on/off flag and the id of the coin it watches.
 */
package app.core.main.model.coins.alerts

/** A price alert of the user on one coin. */
data class CoinAlert(val id: Int, val coin: Coin, val isEnabled: Boolean) {
    data class Coin(val id: Int)
}
