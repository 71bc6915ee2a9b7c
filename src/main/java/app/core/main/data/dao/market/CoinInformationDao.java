/*
 * Contract to read and store coin_information rows as CoinQuote values.
 */
package app.core.main.data.dao.market;

import java.util.List;

import app.core.shared.data.entity.portfolio.CoinQuote;

public interface CoinInformationDao {
    List<CoinQuote> getAll();

    void insert(CoinQuote quote);
}
