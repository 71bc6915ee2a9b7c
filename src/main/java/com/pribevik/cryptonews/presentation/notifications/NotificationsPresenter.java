/*
 * Loads a user's notifications page by page and drives the notifications view. loadNotifications
 * fetches the current page on an IO thread and turns each item into a list row with a formatted
 * date and read and selected flags. On the main thread it then appends the rows to the shared
 * notifications list and advances page. The fields isRefreshing, page, isLoading and needsRetry
 * choose which progress and error widgets are used. A network observer registered in
 * onFirstViewAttach calls refresh when connectivity returns after a failure, and onDestroy cancels
 * subscriptions and unregisters that observer.
 */
package com.pribevik.cryptonews.presentation.notifications;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.analytics.NotificationsAdapter;
import app.client.core.errors.ErrorType;
import app.shared.core.model.notifications.NotificationItem;
import app.shared.core.model.notifications.NotificationsResponse;
import app.client.core.network.NetworkChecker;
import app.shared.core.repository.common.NotificationCenterRepository;
import app.client.core.domain.repository.Preferences;
import app.shared.core.ui.list.items.NotificationListItem;
import app.shared.core.ui.notifications.NotificationsView;
import app.common.android.support.helpers.ActivityInjector;

import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class NotificationsPresenter extends MvpPresenter<NotificationsView> {
    public final NotificationCenterRepository notificationCenterRepository;
    public final Analytics analytics;
    /**
     * Id of the notification the screen was opened for; the matching row is shown selected and
     * read, and a positive id is marked read on the server at first attach.
     */
    public final int selectedId;
    public final NetworkChecker networkChecker;
    /**
     * Holds every load and mark-as-read subscription; refresh and onDestroy clear it, which
     * cancels pending mark-as-read requests as well as loads.
     */
    public final CompositeDisposable disposables;
    /**
     * Token and user id are read from preferences once at construction and passed to every
     * repository call.
     */
    public final String authToken;
    public final String userId;
    /**
     * Rows accumulated across pages; it is emptied only when page 1 loads successfully with at
     * least one item.
     */
    public final List<NotificationListItem> notifications;
    /**
     * Built by DateFormatFactory on the first row conversion and reused for every later row.
     */
    public final Lazy dateFormatLazy;
    /**
     * Next page to request, starting at 1; it only grows after a success, so a failed page is
     * requested again by the next load.
     */
    public int page;
    /**
     * Total page count copied from each successful response.
     */
    public int pageCount;
    /**
     * Unread total taken from the first page's response only.
     */
    public int unreadCount;
    /**
     * Guard that makes loadNotifications ignore calls while a request runs, and also after a
     * failure until refresh resets it.
     */
    public boolean isLoading;
    public boolean isRefreshing;
    /**
     * Set by a failed load and cleared by a successful one; the network observer retries only
     * while it is true.
     */
    public boolean needsRetry;
    /**
     * Analytics adapter created by AdapterFactory on the first getAdapter call.
     */
    public final Lazy adapterLazy;
    /**
     * Registered with observeForever in onFirstViewAttach, so it is not tied to a lifecycle and
     * must be removed in onDestroy.
     */
    public final Observer<Boolean> networkObserver;

    public NotificationsPresenter(Preferences preferences, NotificationCenterRepository notificationCenterRepository, Analytics analytics, int selectedId, NetworkChecker networkChecker) {
        // Each null argument makes the Kotlin intrinsic throw an exception naming the parameter,
        // so the throw null after it is never reached.
        if (preferences == null) {
            Intrinsics.checkNotNullParameter(preferences, "preferences");
            throw null;
        }
        if (notificationCenterRepository == null) {
            Intrinsics.checkNotNullParameter(notificationCenterRepository, "notificationCenterRepository");
            throw null;
        }
        if (analytics == null) {
            Intrinsics.checkNotNullParameter(analytics, "analytics");
            throw null;
        }
        if (networkChecker == null) {
            Intrinsics.checkNotNullParameter(networkChecker, "networkChecker");
            throw null;
        }
        this.notificationCenterRepository = notificationCenterRepository;
        this.analytics = analytics;
        this.selectedId = selectedId;
        this.networkChecker = networkChecker;
        this.disposables = new CompositeDisposable();
        this.authToken = preferences.getAuthToken();
        this.userId = preferences.getUserId();
        this.notifications = new ArrayList<>();
        this.dateFormatLazy = LazyKt.lazy(DateFormatFactory.INSTANCE);
        this.page = 1;
        this.pageCount = 1;
        // Captures this presenter's analytics and the constructor's preferences, so the adapter
        // sees the same preferences the token and user id came from.
        final class AdapterFactory extends Lambda implements Function0 {
            AdapterFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new NotificationsAdapter(NotificationsPresenter.this.analytics, preferences);
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterFactory());
        this.networkObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                Boolean available = (Boolean) value;
                // A null availability value throws here before the boolean is unboxed.
                Intrinsics.checkNotNullExpressionValue(available, "available");
                // Retry a failed load once the network is back
                if (available) {
                    NotificationsPresenter presenter = NotificationsPresenter.this;
                    // Only a failed load leaves needsRetry set, so regaining the network while
                    // idle or loading triggers nothing.
                    if (presenter.needsRetry) {
                        presenter.refresh();
                    }
                }
            }
        };
    }

    /**
     * Turns off the same indicator that loadNotifications turned on, checking in the same order:
     * refreshing, then first page, then page progress; callers run it before page is incremented
     * so the branch still matches.
     */
    public static final void hideProgress(NotificationsPresenter presenter) {
        if (presenter.isRefreshing) {
            presenter.getViewState().showRefreshing(false);
        } else if (presenter.page == 1) {
            presenter.getViewState().showProgress(false);
        } else {
            presenter.getViewState().showPageProgress(false);
        }
    }

    /**
     * The first call builds the adapter, and later calls return the same instance.
     */
    public final NotificationsAdapter getAdapter() {
        return (NotificationsAdapter) this.adapterLazy.getValue();
    }

    /**
     * Sends the read mark on the IO scheduler; success and errors are both ignored, and the
     * subscription is kept so refresh or onDestroy can cancel it.
     */
    public final void markAsRead(int notificationId) {
        CompositeDisposable compositeDisposable = this.disposables;
        Disposable disposable = this.notificationCenterRepository.markAsRead(this.authToken, this.userId, notificationId).subscribeOn(Schedulers.io()).subscribe(NoOpAction.INSTANCE, IgnoreErrorConsumer.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(disposable, "notificationCenterReposi\u2026       .subscribe({}, {})");
        ActivityInjector.addTo(compositeDisposable, disposable);
    }

    public final void loadNotifications() {
        // A call while isLoading is true does nothing, including after a failed load, which leaves
        // the flag set.
        if (!this.isLoading) {
            this.isLoading = true;
            // Picks the progress widget: the refresh spinner, full-screen progress for page 1, or
            // otherwise a page progress row with any earlier page error hidden first.
            if (this.isRefreshing) {
                getViewState().showRefreshing(true);
            } else if (this.page == 1) {
                getViewState().showProgress(true);
            } else {
                getViewState().showPageError(false);
                getViewState().showPageProgress(true);
            }
            CompositeDisposable compositeDisposable = this.disposables;
            // Row conversion runs on the IO scheduler; the result is delivered on the main thread,
            // where all shared fields are changed.
            Disposable disposable = this.notificationCenterRepository.getNotifications(this.authToken, this.userId, this.page).map(new Function() {
                @Override
                public Object apply(Object value) {
                    NotificationsResponse response = (NotificationsResponse) value;
                    if (response == null) {
                        Intrinsics.checkNotNullParameter(response, "notificationsResponse");
                        throw null;
                    }
                    Iterable<NotificationItem> items = response.notifications;
                    // Presizes the row list to the item count, or to 10 when the items are not a
                    // collection.
                    int size = CollectionsKt.collectionSizeOrDefault(items, 10);
                    ArrayList<NotificationListItem> list = new ArrayList<>(size);
                    for (NotificationItem item : items) {
                        int id = item.id;
                        SimpleDateFormat dateFormat = (SimpleDateFormat) NotificationsPresenter.this.dateFormatLazy.getValue();
                        // Item timestamps are in seconds and Date expects milliseconds, so 60
                        // becomes 60000.
                        long timestamp = item.timestamp * 1000;
                        String date = dateFormat.format(new Date(timestamp));
                        Intrinsics.checkNotNullExpressionValue(date, "notificationDateFormat.f\u2026ate(it.timestamp * 1000))");
                        String title = item.title;
                        String message = item.message;
                        int selected = NotificationsPresenter.this.selectedId;
                        int itemId = item.id;
                        boolean isRead = false;
                        // With selectedId 7, item 7 gets isSelected true and is also marked read
                        // below even if the server reports it unread; item 8 keeps the server's
                        // read flag.
                        boolean isSelected = selected == itemId;
                        // The opened notification counts as read
                        if (NotificationsPresenter.this.selectedId == item.id || item.isRead) {
                            isRead = true;
                        }
                        list.add(new NotificationListItem(id, date, title, message, isSelected, isRead));
                    }
                    // The response goes along with the rows because the success handler needs its
                    // pageCount and unreadCount.
                    return new Pair<>(response, list);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    Pair pair = (Pair) value;
                    NotificationsResponse response = (NotificationsResponse) pair.getFirst();
                    List items = (List) pair.getSecond();
                    // Called before page changes, so it hides the same widget the load showed.
                    NotificationsPresenter.hideProgress(NotificationsPresenter.this);
                    NotificationsPresenter presenter = NotificationsPresenter.this;
                    // A success on page 1 clears the full-screen error; on a later page it hides
                    // the page error row.
                    if (presenter.page == 1) {
                        presenter.getViewState().hideError();
                    } else {
                        presenter.getViewState().showPageError(false);
                    }
                    presenter.pageCount = response.pageCount;
                    if (presenter.page == 1) {
                        // An empty first page shows the empty state and returns before the flags
                        // are reset, so isLoading stays true and page stays 1 until refresh runs.
                        if (items.isEmpty()) {
                            presenter.getViewState().showEmpty();
                            return;
                        }
                        // Clearing only on page 1 lets a successful reload of the first page
                        // replace the old rows instead of adding to them.
                        presenter.notifications.clear();
                        // The mark-all-read control stays visible while at least one row is
                        // unread; rows that are read and unread give a visible control, and all
                        // read rows hide it.
                        boolean allRead = true;
                        for (Object item : items) {
                            if (!((NotificationListItem) item).isRead) {
                                allRead = false;
                                break;
                            }
                        }
                        presenter.getViewState().setMarkAllReadVisible(!allRead);
                        presenter.getViewState().showList(!items.isEmpty());
                        presenter.unreadCount = response.unreadCount;
                        presenter.getViewState().showUnreadCount(presenter.unreadCount);
                    }
                    // Every page's rows are appended, and the whole accumulated list is pushed to
                    // the view each time.
                    presenter.notifications.addAll(items);
                    presenter.getViewState().showNotifications(presenter.notifications);
                    // The page advances only here, after a success, and the flags are reset so the
                    // next page can load.
                    presenter.page++;
                    presenter.isLoading = false;
                    presenter.isRefreshing = false;
                    presenter.needsRetry = false;
                }
            }, new Consumer() {
                @Override
                public void accept(Object value) {
                    Throwable throwable = (Throwable) value;
                    NotificationsPresenter.hideProgress(NotificationsPresenter.this);
                    NotificationsPresenter presenter = NotificationsPresenter.this;
                    Intrinsics.checkNotNullExpressionValue((Object) throwable, "throwable");
                    // The throwable is mapped to an error type that the view uses to choose its
                    // message.
                    ErrorType errorType = ErrorType.of(throwable);
                    // The error is shown where the progress was: as a refresh error, as a
                    // full-screen error on page 1, or as a page error row.
                    if (presenter.isRefreshing) {
                        presenter.getViewState().showRefreshError(errorType);
                    } else if (presenter.page == 1) {
                        presenter.getViewState().showError(errorType);
                    } else {
                        presenter.getViewState().showPageError(true);
                    }
                    // isLoading stays true so further load calls, such as for the next page, are
                    // ignored until refresh resets it; needsRetry lets the network observer call
                    // refresh.
                    presenter.isLoading = true;
                    presenter.isRefreshing = false;
                    presenter.needsRetry = true;
                }
            });
            Intrinsics.checkNotNullExpressionValue(disposable, "notificationCenterReposi\u2026= true\n                })");
            ActivityInjector.addTo(compositeDisposable, disposable);
        }
    }

    /**
     * Cancels every running subscription, lifts the loading guard and loads page again; page is
     * not reset, so it reloads the page that failed or fetches the next one.
     */
    public final void refresh() {
        this.disposables.clear();
        this.isLoading = false;
        loadNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
        this.networkChecker.getAvailability().removeObserver(this.networkObserver);
    }

    /**
     * Starts the first load, marks the opened notification read when its id is positive, then
     * begins watching network availability.
     */
    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadNotifications();
        int selectedId = this.selectedId;
        if (selectedId > 0) {
            markAsRead(selectedId);
        }
        this.networkChecker.getAvailability().observeForever(this.networkObserver);
    }
}
