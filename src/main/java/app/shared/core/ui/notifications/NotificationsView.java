/*
 * The notifications screen's calls from its presenter: three loading indicators, for the first
 * load, a refresh and the next page. It also covers the list or empty state, the unread count, the
 * mark-all-read button and three kinds of error.
 */
package app.shared.core.ui.notifications;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.shared.core.ui.list.items.NotificationListItem;

import moxy.MvpView;

public interface NotificationsView extends MvpView {
    void showRefreshing(boolean refreshing);

    void showProgress(boolean visible);

    void showPageProgress(boolean visible);

    void showPageError(boolean visible);

    void hideError();

    void showEmpty();

    void setMarkAllReadVisible(boolean visible);

    void showList(boolean visible);

    void showUnreadCount(int count);

    void showNotifications(List<NotificationListItem> notifications);

    void showRefreshError(ErrorType errorType);

    void showError(ErrorType errorType);
}
