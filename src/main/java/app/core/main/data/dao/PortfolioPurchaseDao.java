/*
 * Contract for portfolio_purchases rows, which belong to a portfolio coin through portfolioCoinId
 * and are ordered by position.
 */
package app.core.main.data.dao;

import java.util.List;

import app.core.main.data.entity.PortfolioPurchase;

public interface PortfolioPurchaseDao {
    List<PortfolioPurchase> getAll();

    void insert(PortfolioPurchase purchase);

    void deleteByPortfolioCoin(String portfolioCoinId);

    List<PortfolioPurchase> getByPortfolioCoin(String portfolioCoinId);

    void deleteById(String id);

    void updatePosition(String id, int position);
}
