/*
 * Wraps the server API's notification calls for one user, passing the auth token and user id with
 * each, and turns the first page into an unread flag.
 */
package app.shared.core.repository.common;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import app.shared.core.model.notifications.NotificationsResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The user's notification centre on the server: pages of notifications and their read state.
 */
public class NotificationCenterRepository {
    private final CryptoNewsApi api;

    public NotificationCenterRepository(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<NotificationsResponse> getNotifications(String authToken, String userId, int page) {
        return api.getNotifications(authToken, userId, page);
    }

    /** Whether the user has unread notifications. */
    public Observable<Boolean> observe(String authToken, String userId) {
        // Loads page 1 and emits one value, then completes: unreadCount 0 gives false and 3 gives
        // true. It runs on the IO scheduler and delivers on the main thread.
        return getNotifications(authToken, userId, 1)
                .map(response -> response.unreadCount > 0)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Completable markAsRead(String authToken, String userId, int notificationId) {
        // The API takes the notification id first, then the token and the user id.
        return api.markNotificationAsRead(notificationId, authToken, userId);
    }
}
