/*
 * Keeps CoinQuote values in coin_information through plain SQL on the RoomDatabase. getAll reads
 * back only the eight columns a CoinQuote holds. insert fills the table's other columns with the
 * fixed literals in its VALUES list.
 */
package app.core.main.data.dao.market;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.data.entity.portfolio.CoinQuote;

public final class CoinInformationDaoImpl implements CoinInformationDao {
    private final RoomDatabase __db;

    public CoinInformationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<CoinQuote> getAll() {
        // The constructor arguments below follow this column order: id, price_usd, name, symbol,
        // image, then the 1h, 24h and 7d changes.
        try (Cursor c = __db.query("SELECT `id`, `price_usd`, `name`, `symbol`, `image`, `percent_change_1h`, `percent_change_24h`, `percent_change_7d` FROM `coin_information`", null)) {
            List<CoinQuote> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new CoinQuote(c.getInt(0), c.getDouble(1), c.getString(2), c.getString(3), c.getString(4), c.getDouble(5), c.getDouble(6), c.getDouble(7)));
            }
            return result;
        }
    }

    @Override
    public void insert(CoinQuote q) {
        // The quote's price is written to both price_usd and price, currency is always 'USD', and
        // last_update takes the current time in milliseconds. A row that conflicts with a unique
        // key is replaced.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `coin_information` (`id`,`slug`,`active`,`image`,`name`,`symbol`,`rank`,`price_btc`,`price_usd`,`market_cap_usd`,`volume_24h_usd`,`circulating_supply`,`total_supply`,`max_supply`,`percent_change_1h`,`percent_change_24h`,`percent_change_7d`,`currency`,`price`,`last_update`,`description`)"
                        + " VALUES (?,'',1,?,?,?,0,0,?,0,0,0,0,0,?,?,?,'USD',?,?,'')",
                new Object[]{q.getId(), q.getIcon(), q.getName(), q.getSymbol(), q.getPrice(), q.getChange1h(), q.getChange24h(), q.getChange7d(), q.getPrice(), System.currentTimeMillis()});
    }
}
