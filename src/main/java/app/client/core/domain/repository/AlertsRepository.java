/*
 * Reads the user's price alerts from the server; load turns the same request into a count, e.g.
 * three alerts emit 3.
 */
package app.client.core.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import io.reactivex.Single;

/**
 * The user's price alerts on the server.
 */
public class AlertsRepository {
    private final CryptoNewsApi api;

    public AlertsRepository(CryptoNewsApi api) {
        this.api = api;
    }

    /** How many alerts the user has set. */
    public Single<Integer> load(String userId) {
        return api.getAlerts(userId).map(alerts -> alerts.size());
    }

    /** The user's alerts. */
    public Single<java.util.List<java.util.Map<String, Object>>> getAlerts(String userId) {
        return api.getAlerts(userId);
    }
}
