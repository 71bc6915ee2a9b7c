/*
 * Wraps the api's alert endpoints for the user whose id Preferences supplies. Reads go through
 * map, which turns the server's raw maps into CoinAlert objects, and getCoinAlerts filters that
 * list in memory. Create and update share values for the price, currency and notify fields.
 * Nothing here subscribes or picks schedulers; callers do.
 */
package app.shared.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.core.domain.repository.Preferences;
import app.shared.core.data.model.alerts.CoinAlert;
import io.reactivex.Completable;
import io.reactivex.Single;

/** The user's coin alerts on the server: read, create, update, delete, switch on or off. */
public class CoinAlertsInteractor {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public CoinAlertsInteractor(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Single<List<CoinAlert>> getAllAlerts() {
        return api.getAlerts(preferences.getUserId()).map(CoinAlertsInteractor::map);
    }

    public Single<List<CoinAlert>> getCoinAlerts(int coinId) {
        // Fetches every alert and keeps only this coin's. Positions were already counted per coin
        // in map, so filtering leaves them at 0, 1, 2 and so on.
        return getAllAlerts().map(all -> {
            List<CoinAlert> result = new ArrayList<>();
            for (CoinAlert alert : all) {
                if (alert.coinId == coinId) result.add(alert);
            }
            return result;
        });
    }

    /** A new alert on the coin; 0 leaves a threshold unset. notifyType 1 notifies once, 0 always. */
    public Single<Map<String, Object>> createAlert(int coinId, double above, double below, String currency, int notifyType) {
        Map<String, Object> alert = values(above, below, currency, notifyType);
        // userId and coinId are added only on create; updateAlert sends just the four shared
        // fields, with the alert named by alertId.
        alert.put("userId", preferences.getUserId());
        alert.put("coinId", coinId);
        return api.createAlert(alert);
    }

    public Completable updateAlert(int alertId, double above, double below, String currency, int notifyType) {
        return api.updateAlert(alertId, values(above, below, currency, notifyType));
    }

    private static Map<String, Object> values(double above, double below, String currency, int notifyType) {
        Map<String, Object> alert = new HashMap<>();
        alert.put("priceAbove", above);
        alert.put("priceBelow", below);
        alert.put("currency", currency);
        alert.put("notifyType", notifyType);
        return alert;
    }

    public Completable deleteAlert(int alertId) {
        return api.deleteAlert(alertId);
    }

    public Completable enableAlert(int alertId, boolean enabled) {
        return api.enableAlert(alertId, enabled);
    }

    /** An alert is "price" with "above", or "priceAbove" / "priceBelow"; position counts per coin. */
    private static List<CoinAlert> map(List<Map<String, Object>> alerts) {
        List<CoinAlert> result = new ArrayList<>(alerts.size());
        Map<Integer, Integer> positions = new HashMap<>();
        for (Map<String, Object> a : alerts) {
            int coinId = ((Number) a.get("coinId")).intValue();
            // merge stores 1 the first time a coin is seen and adds 1 after that, so subtracting 1
            // numbers each coin's alerts from 0 in server order. For example, coins 5, 7, 5 get
            // positions 0, 0, 1.
            int position = positions.merge(coinId, 1, Integer::sum) - 1;
            double above = number(a, "priceAbove"), below = number(a, "priceBelow");
            // A single price field overrides one threshold: above true sets priceAbove, and
            // anything else, false or missing, sets priceBelow. The other threshold keeps its own
            // key's value, or 0.
            if (a.containsKey("price")) {
                if (Boolean.TRUE.equals(a.get("above"))) above = number(a, "price"); else below = number(a, "price");
            }
            Object currency = a.get("currency");
            // enabled is true unless the server sends false, and a missing currency becomes USD. A
            // missing id or coinId throws a NullPointerException when it is unboxed.
            result.add(new CoinAlert(((Number) a.get("id")).intValue(), !Boolean.FALSE.equals(a.get("enabled")),
                    currency == null ? "USD" : (String) currency, position, above, below, (String) a.get("coinSymbol"), coinId, (int) number(a, "notifyType")));
        }
        return result;
    }

    /**
     * An absent key reads as 0; a value that is not a number throws ClassCastException.
     */
    private static double number(Map<String, Object> a, String key) {
        Object value = a.get(key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }
}
