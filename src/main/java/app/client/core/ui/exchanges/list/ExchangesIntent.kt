/*
 * What the list's user can ask for; JvmField exposes ExchangeClicked's id to Java as a plain
 * field.
 */
package app.client.core.ui.exchanges.list

/** What the exchange list's user asks for. */
sealed class ExchangesIntent {
    object LoadMore : ExchangesIntent()
    object Refresh : ExchangesIntent()
    class ExchangeClicked(@JvmField val exchangeId: Int) : ExchangesIntent()
}
