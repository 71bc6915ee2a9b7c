package app.core.main.data.interactor;

/**
 * Coin alert actions. The coins page and coin search take it but call none of them yet.
 */
public class CoinAlertsInteractor {
}
