/*
 * Reports reading and click events to the server, one event per call, and stores each event whose
 * send throws so that load can later post all stored events in one batch. Each event becomes a map
 * with the same six keys in both paths. The click methods return cold Completables: nothing is
 * built or sent until one is subscribed, and the event's date is taken at that moment.
 */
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
        // Runs on the io scheduler by itself and only logs failures.
        Completable.fromAction(() -> {
            List<Event> events = database.eventDao().getAll();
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
            // The stored events are deleted only after this returns, so a send that throws leaves
            // all of them in the table for the next load.
            api.sendEvents(body).blockingGet();
            database.eventDao().delete(events);
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Timber::e);
    }

    public Completable sendCommerceClick(int articleId, int linkId) {
        // Fields that don't apply are sent as zero: banner and advertising events carry no
        // article, and clicks carry no reading time.
        return send("commerce_click", articleId, linkId, 0L);
    }

    public Completable sendActionClick(int articleId, int linkId) {
        return send("action_click", articleId, linkId, 0L);
    }

    public Completable sendBannerClick(int placeId) {
        return send("banner_click", 0, placeId, 0L);
    }

    public Completable sendReadingTime(int articleId, long millis) {
        return send("reading_time", articleId, 0, millis);
    }

    /** A view of an advertising entry of a list. */
    public Completable trackAdvertising(int advertisingId) {
        return send("advertising_view", 0, advertisingId, 0L);
    }

    /** A click on an advertising entry, counted at its tracking address. */
    public Completable sendAdvertisingClick(String trackingUrl) {
        // Goes straight to the tracking address and, unlike the events sent through send, is not
        // stored when it fails.
        return api.advertisingClick(trackingUrl);
    }

    /** Posts one event; one that cannot be sent is stored and goes with the next load(). */
    private Completable send(String type, int articleId, int affiliateLinkId, long time) {
        return Completable.fromAction(() -> {
            // The locale is the device default, e.g. "en_US"; date is the wall-clock time in
            // milliseconds when the Completable runs.
            Event event = new Event(type, articleId, affiliateLinkId, java.util.Locale.getDefault().toString(),
                    time, System.currentTimeMillis());
            Map<String, Object> item = new HashMap<>();
            item.put("type", event.type);
            item.put("articleId", event.articleId);
            item.put("affiliateLinkId", event.affiliateLinkId);
            item.put("locale", event.locale);
            item.put("time", event.time);
            item.put("date", event.date);
            List<Map<String, Object>> body = new ArrayList<>();
            body.add(item);
            try {
                api.sendEvents(body).blockingGet();
            } catch (RuntimeException e) {
                database.eventDao().insert(event);
            }
        });
    }
}
