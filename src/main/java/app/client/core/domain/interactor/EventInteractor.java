package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.main.data.entity.Event;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Reading and click events. Those that could not be sent wait in the database.
 */
public class EventInteractor {
    private final CryptoNewsApi api;
    private final CryptoNewsDatabase database;

    public EventInteractor(CryptoNewsApi api, CryptoNewsDatabase database) {
        this.api = api;
        this.database = database;
    }

    /** Sends the stored events in the background and removes them once the server has them. */
    public void load() {
        Completable.fromAction(() -> {
            List<Event> events = database.alertDao().getAll();
            if (events.isEmpty()) {
                return;
            }
            List<Map<String, Object>> body = new ArrayList<>();
            for (Event event : events) {
                Map<String, Object> item = new HashMap<>();
                item.put("type", event.type);
                item.put("articleId", event.articleId);
                item.put("affiliateLinkId", event.affiliateLinkId);
                item.put("locale", event.locale);
                item.put("time", event.time);
                item.put("date", event.date);
                body.add(item);
            }
            api.sendEvents(body).blockingGet();
            database.alertDao().delete(events);
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Timber::e);
    }
}
