/*
 * Reads and writes portfolio_purchases with plain SQL on the RoomDatabase, using neither Room's
 * statement pool nor transactions. Reads pass positional arguments to RoomDatabase.query, close
 * the cursor with try-with-resources and map the seven columns in the order the SELECT lists them.
 * Both reads sort by position. Each write goes straight to the writable database through execSQL
 * as its own statement, so callers that need several writes to land together must group them
 * themselves.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.main.data.entity.PortfolioPurchase;

public final class PortfolioPurchaseDaoImpl implements PortfolioPurchaseDao {
    private final RoomDatabase __db;

    public PortfolioPurchaseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<PortfolioPurchase> getAll() {
        // Sorting by position spans all coins, so purchases of different coins with the same
        // position interleave, and ties come back in an unspecified order.
        try (Cursor c = __db.query("SELECT `id`, `name`, `quantity`, `price`, `currency`, `position`, `portfolio_coin_id` FROM `portfolio_purchases` ORDER BY `position`", null)) {
            List<PortfolioPurchase> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                // The indexes follow the SELECT list, so a change to the column list must change
                // this mapping too.
                result.add(new PortfolioPurchase(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(4), c.getInt(5), c.getString(6)));
            }
            return result;
        }
    }

    @Override
    public void insert(PortfolioPurchase p) {
        // INSERT OR REPLACE overwrites a row that conflicts with a unique key instead of failing;
        // PortfolioInteractor relies on this when it saves an edited purchase under its existing
        // id.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `portfolio_purchases` (`id`,`name`,`quantity`,`price`,`currency`,`position`,`portfolio_coin_id`) VALUES (?,?,?,?,?,?,?)",
                new Object[]{p.id, p.name, p.quantity, p.price, p.currency, p.position, p.portfolioCoinId});
    }

    @Override
    public void deleteByPortfolioCoin(String portfolioCoinId) {
        // Removes every purchase that refers to the given portfolio coin id, and only those.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `portfolio_purchases` WHERE `portfolio_coin_id` = ?", new Object[]{portfolioCoinId});
    }

    @Override
    public List<PortfolioPurchase> getByPortfolioCoin(String portfolioCoinId) {
        // The same mapping as getAll, restricted to one portfolio coin in position order.
        try (Cursor c = __db.query("SELECT `id`, `name`, `quantity`, `price`, `currency`, `position`, `portfolio_coin_id` FROM `portfolio_purchases` WHERE `portfolio_coin_id` = ? ORDER BY `position`", new Object[]{portfolioCoinId})) {
            List<PortfolioPurchase> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new PortfolioPurchase(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(4), c.getInt(5), c.getString(6)));
            }
            return result;
        }
    }

    @Override
    public void deleteById(String id) {
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `portfolio_purchases` WHERE `id` = ?", new Object[]{id});
    }

    @Override
    public void updatePosition(String id, int position) {
        // An id that matches no row changes nothing and raises no error.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE `portfolio_purchases` SET `position` = ? WHERE `id` = ?", new Object[]{position, id});
    }
}
