package app.core.main.data.interactor;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.List;

import app.core.main.data.entity.PortfolioCoin;

import io.reactivex.Observable;

/**
 * The coins the user tracks in the portfolio (portfolio_coins).
 */
public class PortfolioInteractor {
    /** How many coins the free plan may track. */
    public static final int FREE_COINS_LIMIT = 5;

    private final CryptoNewsDatabase database;

    public PortfolioInteractor(CryptoNewsDatabase database) {
        this.database = database;
    }

    public Observable<List<PortfolioCoin>> coinIds() {
        return Observable.fromCallable(() -> database.watchlistDao().getAll());
    }

    /** The portfolio row of the coin, or null when it isn't tracked. */
    public PortfolioCoin find(int coinId) {
        return database.watchlistDao().findByCoinId(coinId);
    }

    public void remove(int coinId) {
        database.watchlistDao().deleteByCoinId(coinId);
    }

    public int count() {
        return database.watchlistDao().getAll().size();
    }
}
