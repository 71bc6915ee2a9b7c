package app.core.main.domain.usecase;

/**
 * Looks up a coin's slug by its id. Coin search takes it but calls nothing on it yet.
 */
public class CoinSlugResolver {
    /** The name analytics reports a coin under: its slug is not kept on the device, so its id. */
    public String getSlug(int coinId) {
        return String.valueOf(coinId);
    }
}
