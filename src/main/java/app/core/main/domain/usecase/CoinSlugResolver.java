package app.core.main.domain.usecase;

/**
 * Looks up a coin's slug by its id. Coin search takes it but calls nothing on it yet.
 */
public class CoinSlugResolver {
}
