/*
 * A thin layer over the API for global alerts: each method makes one request, with the user id
 * from preferences where the server needs it. Nothing is kept between calls, so each result comes
 * straight from the server. saveAlert builds a request body from the alert's fields and uses the
 * id to choose between create and update.
 */
package app.crypto.news.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.core.domain.repository.Preferences;
import app.crypto.news.data.model.global.AlertThreshold;
import app.crypto.news.data.model.global.GlobalAlert;
import io.reactivex.Completable;
import io.reactivex.Single;

/** The user's global alerts on the server, and the market figures they watch. */
public class GlobalAlertsInteractor {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public GlobalAlertsInteractor(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** The server's list each time; refresh asks for nothing more, as nothing is kept here. */
    public Single<List<GlobalAlert>> getGlobalAlerts(Boolean refresh) {
        // Reads the user id from preferences on every call, so a different user is picked up on
        // the next request.
        return api.getGlobalAlerts(preferences.getUserId());
    }

    /** Nothing is kept between requests, so there is nothing to drop. */
    public void refresh() {
    }

    /**
     * Asks for the market figures that alerts can watch, in the given currency.
     */
    public Single<List<AlertThreshold>> getGlobalParameters(String currency) {
        return api.getGlobalParameters(currency);
    }

    public Completable enableAlert(int alertId) {
        // Enable and disable call one endpoint and differ only in the flag they send.
        return api.enableGlobalAlert(alertId, true);
    }

    public Completable disableAlert(int alertId) {
        return api.enableGlobalAlert(alertId, false);
    }

    public Completable deleteAlert(int alertId) {
        return api.deleteGlobalAlert(alertId);
    }

    /** Creates the alert when it has no id yet, else updates it. */
    public Completable saveAlert(GlobalAlert alert) {
        // The body keys are the server's field names; the alert's position and currency are not
        // part of it.
        Map<String, Object> body = new HashMap<>();
        body.put("parameterId", alert.coin.id);
        body.put("valueAbove", alert.valueAbove);
        body.put("valueBelow", alert.valueBelow);
        body.put("percentAbove", alert.getPercentAbove());
        body.put("percentBelow", alert.getPercentBelow());
        body.put("enabled", alert.getEnabled());
        // An id of 0 means a new alert, which is created under the user's id; any other id updates
        // that alert in place.
        return alert.getId() == 0 ? api.createGlobalAlert(preferences.getUserId(), body) : api.updateGlobalAlert(alert.getId(), body);
    }
}
