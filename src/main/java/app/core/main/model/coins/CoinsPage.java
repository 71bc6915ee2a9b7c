/*
 * Wraps the coins of one list page in a single public, mutable field.
 */
package app.core.main.model.coins;

import java.util.List;

/** One page of the coin list. */
public class CoinsPage {
    public List<CoinEntity> coins;
}
