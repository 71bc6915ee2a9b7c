/*
 * An immutable pair of a coin id and a slug that PinnedCoinDaoImpl reads from and writes to
 * pinned_coins.
 */
package app.core.main.data.entity;

/** A row of pinned_coins: a coin shown above the first page, in the order of the rows. */
public class PinnedCoin {
    public final int id;
    public final String slug;

    public PinnedCoin(int id, String slug) {
        this.id = id;
        this.slug = slug;
    }
}
