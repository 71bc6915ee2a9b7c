/*
 * Reads and writes currencies with raw SQL on the Room database, with no transaction of its own.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.data.entity.portfolio.Currency;

public final class CurrencyDaoImpl implements CurrencyDao {
    private final RoomDatabase __db;

    public CurrencyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Currency> getAll() {
        // try-with-resources closes the cursor. Columns are read by position 0, 1 and 2, which
        // follow the SELECT list, so changing that list means changing the indexes.
        try (Cursor c = __db.query("SELECT `name`, `symbol`, `price_usd` FROM `currencies`", null)) {
            List<Currency> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new Currency(c.getString(0), c.getString(1), c.getDouble(2)));
            }
            return result;
        }
    }

    @Override
    public void insert(Currency currency) {
        // The argument array must follow the column order: name, symbol, then price_usd.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `currencies` (`name`,`symbol`,`price_usd`) VALUES (?,?,?)",
                new Object[]{currency.getName(), currency.getSymbol(), currency.getPriceUsd()});
    }
}
