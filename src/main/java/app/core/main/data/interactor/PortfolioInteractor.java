/*
 * Keeps the portfolio in portfolio_coins and portfolio_purchases and announces changes through one
 * static BehaviorProcessor that every instance shares. Each write goes to the DAOs on the calling
 * thread and then pushes a tick to CHANGES. getCoins and getPurchases turn every tick into a fresh
 * read on the io scheduler, so subscribers get the current state at once and again after each
 * write. Only writes made through this class reach those streams; coinIds and count read once and
 * never refresh. Purchases link to their coin by the coin's string id, not by coinId.
 */
package app.core.main.data.interactor;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.List;

import app.core.main.data.entity.PortfolioCoin;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import app.core.main.data.entity.PortfolioPurchase;
import app.shared.common.domain.entity.portfolio.CoinPurchase;
import app.core.shared.data.entity.portfolio.CoinHolding;
import app.core.shared.data.entity.portfolio.HoldingPurchase;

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
        // There is no subscribeOn, so the read runs on the subscribing thread, emits one list and
        // completes.
        return Observable.fromCallable(() -> database.portfolioCoinDao().getAll());
    }

    /** The portfolio row of the coin, or null when it isn't tracked. */
    public PortfolioCoin find(int coinId) {
        return database.portfolioCoinDao().findByCoinId(coinId);
    }

    public void remove(int coinId) {
        database.portfolioCoinDao().deleteByCoinId(coinId);
        // The value pushed is ignored by the map in the streams, so any object works as a tick.
        CHANGES.onNext(coinId);
    }

    public int count() {
        // Loads every row only to count them.
        return database.portfolioCoinDao().getAll().size();
    }

    /** Ticks on each change of the portfolio's tables, for every interactor. */
    private static final BehaviorProcessor<Object> CHANGES = BehaviorProcessor.createDefault(0);

    /** The portfolio's coins with their purchases, again after each change. */
    public Flowable<List<CoinHolding>> getCoins() {
        // BehaviorProcessor replays its latest value, and createDefault(0) gives a new subscriber
        // an immediate read; observeOn moves each tick's database reads onto the io scheduler.
        return CHANGES.observeOn(Schedulers.io()).map(tick -> {
            // All purchases are read once and matched to each coin, so coin A with purchases at
            // positions 0 and 1 gets both, in position order, and a coin without purchases gets an
            // empty list.
            List<PortfolioPurchase> purchases = database.portfolioPurchaseDao().getAll();
            List<CoinHolding> holdings = new ArrayList<>();
            for (PortfolioCoin coin : database.portfolioCoinDao().getAll()) {
                List<HoldingPurchase> own = new ArrayList<>();
                for (PortfolioPurchase p : purchases) {
                    // A purchase whose portfolioCoinId matches no coin row is left out of every
                    // holding.
                    if (p.portfolioCoinId.equals(coin.id)) {
                        own.add(new HoldingPurchase(p.id, p.quantity, p.price, p.currency));
                    }
                }
                holdings.add(new CoinHolding(coin.id, coin.coinId, own, coin.position));
            }
            return holdings;
        });
    }

    public List<PortfolioCoin> getPortfolioCoins() {
        return database.portfolioCoinDao().getAll();
    }

    /** Removes the portfolio coin and its purchases. */
    public void deleteCoin(String id) {
        // The coin's purchases are removed by its string id before the coin row, as two separate
        // statements.
        database.portfolioPurchaseDao().deleteByPortfolioCoin(id);
        database.portfolioCoinDao().deleteById(id);
        CHANGES.onNext(id);
    }

    /** Stores the order of the portfolio coins as their positions. */
    public void saveOrder(List<String> ids) {
        // The list index becomes the position, so ["b","a"] stores b at 0 and a at 1; ids missing
        // from the list keep their old positions.
        for (int i = 0; i < ids.size(); i++) {
            database.portfolioCoinDao().updatePosition(ids.get(i), i);
        }
        // A single tick after the loop makes subscribers read the order only once every row is
        // updated.
        CHANGES.onNext(ids);
    }

    /** The purchases of a portfolio coin in their stored order, again after each change. */
    public Flowable<List<CoinPurchase>> getPurchases(String portfolioCoinId) {
        // The SQL filters by coin and sorts by position; ticks from changes to other coins also
        // cause a re-read.
        return CHANGES.observeOn(Schedulers.io()).map(tick -> {
            List<CoinPurchase> purchases = new ArrayList<>();
            for (PortfolioPurchase p : database.portfolioPurchaseDao().getByPortfolioCoin(portfolioCoinId)) {
                purchases.add(new CoinPurchase(p.id, p.name, p.quantity, p.price, p.currency, p.position));
            }
            return purchases;
        });
    }

    /** The stored purchase, or null. */
    public CoinPurchase getPurchase(String id) {
        // Scans all purchases for the id.
        for (PortfolioPurchase p : database.portfolioPurchaseDao().getAll()) {
            if (p.id.equals(id)) {
                return new CoinPurchase(p.id, p.name, p.quantity, p.price, p.currency, p.position);
            }
        }
        return null;
    }

    /** The portfolio coin with that id, or null. */
    public PortfolioCoin getPortfolioCoin(String id) {
        for (PortfolioCoin coin : database.portfolioCoinDao().getAll()) {
            if (coin.id.equals(id)) {
                return coin;
            }
        }
        return null;
    }

    /** Stores a purchase of the portfolio coin; one without an id is added after the others. */
    public void savePurchase(String portfolioCoinId, CoinPurchase purchase) {
        // A purchase without an id gets a random UUID; one with an id keeps it, and the insert
        // below replaces the stored row.
        String id = purchase.id != null ? purchase.id : java.util.UUID.randomUUID().toString();
        // A new purchase takes the count of the coin's purchases as its position, so with
        // positions 0, 1 and 2 stored it gets 3 and sorts last.
        int position = purchase.id != null ? purchase.position : database.portfolioPurchaseDao().getByPortfolioCoin(portfolioCoinId).size();
        database.portfolioPurchaseDao().insert(new PortfolioPurchase(id, purchase.name, purchase.quantity, purchase.price, purchase.currency, position, portfolioCoinId));
        CHANGES.onNext(id);
    }

    public void deletePurchase(String id) {
        database.portfolioPurchaseDao().deleteById(id);
        CHANGES.onNext(id);
    }

    /** Stores the order of a coin's purchases as their positions. */
    public void savePurchasesOrder(List<String> ids) {
        // Same as saveOrder, but it updates purchases by id whatever coin they belong to.
        for (int i = 0; i < ids.size(); i++) {
            database.portfolioPurchaseDao().updatePosition(ids.get(i), i);
        }
        CHANGES.onNext(ids);
    }

    /** Stores the coin, unless the portfolio holds it already, and the purchases. */
    public void addCoin(PortfolioCoin coin, List<PortfolioPurchase> purchases) {
        // An existing row for the coin id is kept, and the incoming coin's id and position are
        // ignored; the purchases are still stored with the portfolioCoinId they carry, so that
        // must equal the existing row's id for them to show under it.
        if (find(coin.coinId) == null) {
            database.portfolioCoinDao().insert(coin);
        }
        for (PortfolioPurchase purchase : purchases) {
            database.portfolioPurchaseDao().insert(purchase);
        }
        CHANGES.onNext(coin);
    }

    public List<PortfolioPurchase> getPurchases() {
        return database.portfolioPurchaseDao().getAll();
    }

    /** Stores the portfolio coin with the given purchases, as a restored backup has them. */
    public void addCoinHolding(CoinHolding holding, List<CoinPurchase> purchases) {
        // Unlike addCoin, there is no lookup by coin id: the row is inserted as given, and every
        // purchase is stored under the holding's id whatever it carried before.
        database.portfolioCoinDao().insert(new PortfolioCoin(holding.getId(), holding.getCoinId(), holding.getPosition()));
        for (CoinPurchase p : purchases) {
            database.portfolioPurchaseDao().insert(new PortfolioPurchase(p.id, p.name, p.quantity, p.price,
                    p.currency, p.position, holding.getId()));
        }
        // One tick after all the inserts, so subscribers see the holding complete.
        CHANGES.onNext(holding);
    }
}
