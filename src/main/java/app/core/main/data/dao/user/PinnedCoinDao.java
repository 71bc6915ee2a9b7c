/*
 * Contract for pinned_coins rows of a coin id and slug, where the row order is the pinned order
 * that replaceAll rewrites.
 */
package app.core.main.data.dao.user;

import java.util.List;

import app.core.main.data.entity.PinnedCoin;

public interface PinnedCoinDao {
    List<PinnedCoin> getAll();

    boolean isPinned(int id);

    void insert(int id, String slug);

    void delete(int id);

    /** Replaces every row with coins, in their order. */
    void replaceAll(List<PinnedCoin> coins);
}
