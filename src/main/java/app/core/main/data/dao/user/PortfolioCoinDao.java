/*
 * Contract for portfolio_coins rows, each linking a string id to a coin id, with a position that
 * orders the portfolio.
 */
package app.core.main.data.dao.user;

import java.util.List;

import app.core.main.data.entity.PortfolioCoin;

public interface PortfolioCoinDao {
    List<PortfolioCoin> getAll();

    PortfolioCoin findByCoinId(int coinId);

    void insert(PortfolioCoin coin);

    void deleteByCoinId(int coinId);

    void deleteById(String id);

    void updatePosition(String id, int position);
}
