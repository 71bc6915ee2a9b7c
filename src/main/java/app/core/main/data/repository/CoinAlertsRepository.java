/*
 * Fetches coin alerts from CryptoNewsApi and maps the raw maps of field names to values into
 * CoinAlert objects. alerts returns a lazy Single, while getAlerts blocks the calling thread on it
 * for the user id stored in Preferences.
 */
package app.core.main.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.client.core.domain.repository.Preferences;
import app.core.main.model.coins.alerts.CoinAlert;

import io.reactivex.Single;

/**
 * The user's coin price alerts on the server.
 */
public class CoinAlertsRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public CoinAlertsRepository(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Single<List<CoinAlert>> alerts(String userId) {
        return api.getAlerts(userId).map(CoinAlertsRepository::map);
    }

    /** The current user's alerts, read on the calling thread. */
    public List<CoinAlert> getAlerts() {
        // blockingGet waits for the request and rethrows its failure to the caller.
        return alerts(preferences.getUserId()).blockingGet();
    }

    /** Nothing is kept between requests, so there is nothing to drop. */
    public void clear() {
    }

    /**
     * id and coinId are cast to Number, so any numeric type in the map works, but a missing key
     * makes intValue throw a NullPointerException.
     */
    private static List<CoinAlert> map(List<Map<String, Object>> alerts) {
        List<CoinAlert> result = new ArrayList<>(alerts.size());
        for (Map<String, Object> alert : alerts) {
            // A missing enabled counts as true; when present, only Boolean.TRUE counts as true, so
            // a string "true" maps to false.
            Object enabled = alert.get("enabled");
            result.add(new CoinAlert(((Number) alert.get("id")).intValue(),
                    new CoinAlert.Coin(((Number) alert.get("coinId")).intValue()),
                    enabled == null || Boolean.TRUE.equals(enabled)));
        }
        return result;
    }
}
