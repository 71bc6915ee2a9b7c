/*
 * Wraps the database's pinnedCoinDao. Only getPinnedCoins moves its read onto the io scheduler;
 * isPinned, setPinned and saveOrder run the DAO on the calling thread. Pinning inserts a row, so
 * the coin sorts after the ones already pinned.
 */
package app.core.main.data.interactor;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.List;

import app.core.main.data.entity.PinnedCoin;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The coins the user pinned above the coins list, kept in pinned_coins in their order.
 */
public class PinnedCoinsInteractor {
    private final CryptoNewsDatabase database;

    public PinnedCoinsInteractor(CryptoNewsDatabase database) {
        this.database = database;
    }

    public boolean isPinned(int id) {
        return database.pinnedCoinDao().isPinned(id);
    }

    public Single<List<PinnedCoin>> getPinnedCoins() {
        // fromCallable defers the query until subscription, so each subscriber triggers a fresh
        // read.
        return Single.fromCallable(() -> database.pinnedCoinDao().getAll()).subscribeOn(Schedulers.io());
    }

    /** Pins the coin after the pinned ones, or unpins it. */
    public void setPinned(int id, String slug, boolean pinned) {
        if (pinned) {
            database.pinnedCoinDao().insert(id, slug);
        } else {
            database.pinnedCoinDao().delete(id);
        }
    }

    /** Stores the pinned coins in the given order. */
    public void saveOrder(List<PinnedCoin> coins) {
        // replaceAll runs in one transaction, so a failure leaves the previous order in place.
        database.pinnedCoinDao().replaceAll(coins);
    }
}
