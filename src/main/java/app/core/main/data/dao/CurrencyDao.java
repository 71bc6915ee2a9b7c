/*
 * Stored currencies with their USD prices: read all, upsert one.
 */
package app.core.main.data.dao;

import java.util.List;

import app.core.shared.data.entity.portfolio.Currency;

public interface CurrencyDao {
    List<Currency> getAll();

    void insert(Currency currency);
}
