/*
 * Turns each notifications call into a tagged Moxy command. The indicators, the mark-all-read
 * button, the list data and the unread count each have their own tag. showEmpty and showList share
 * "content", and showError and hideError share "error", under the single-tag strategy, where the
 * later call replaces the earlier.
 */
package app.shared.core.ui.notifications;

import app.client.core.ui.CommandViewState;

import java.util.ArrayList;
import java.util.List;

import app.client.core.errors.ErrorType;
import app.shared.core.ui.list.items.NotificationListItem;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the notification screen's state for views that attach later: the indicators, the error or
 * empty state, the list and the unread count stay; a refresh error is shown once.
 */
public class NotificationsViewState extends CommandViewState<NotificationsView> implements NotificationsView {

    @Override
    public void showRefreshing(boolean refreshing) {
        apply(new Command<>("showRefreshing", AddToEndSingleStrategy.class, view -> view.showRefreshing(refreshing)));
    }

    @Override
    public void showProgress(boolean visible) {
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void showPageProgress(boolean visible) {
        apply(new Command<>("showPageProgress", AddToEndSingleStrategy.class, view -> view.showPageProgress(visible)));
    }

    @Override
    public void showPageError(boolean visible) {
        apply(new Command<>("showPageError", AddToEndSingleStrategy.class, view -> view.showPageError(visible)));
    }

    @Override
    public void hideError() {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, NotificationsView::hideError));
    }

    @Override
    public void showEmpty() {
        // Shares "content" with showList, so whichever of the two came last is what a later view
        // gets.
        apply(new Command<>("content", AddToEndSingleTagStrategy.class, NotificationsView::showEmpty));
    }

    @Override
    public void setMarkAllReadVisible(boolean visible) {
        apply(new Command<>("setMarkAllReadVisible", AddToEndSingleStrategy.class,
                view -> view.setMarkAllReadVisible(visible)));
    }

    @Override
    public void showList(boolean visible) {
        apply(new Command<>("content", AddToEndSingleTagStrategy.class, view -> view.showList(visible)));
    }

    @Override
    public void showUnreadCount(int count) {
        apply(new Command<>("showUnreadCount", AddToEndSingleStrategy.class, view -> view.showUnreadCount(count)));
    }

    @Override
    public void showNotifications(List<NotificationListItem> notifications) {
        // The presenter keeps adding to the same list, so the command keeps a copy.
        List<NotificationListItem> copy = new ArrayList<>(notifications);
        // The copy is shallow; the item objects are still shared with the presenter's list.
        apply(new Command<>("showNotifications", AddToEndSingleStrategy.class, view -> view.showNotifications(copy)));
    }

    @Override
    public void showRefreshError(ErrorType errorType) {
        // Runs once, so a recreated screen doesn't repeat a refresh error, while an error from
        // showError stays kept under "error" until hideError.
        apply(new Command<>("showRefreshError", OneExecutionStateStrategy.class,
                view -> view.showRefreshError(errorType)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // With hideError on the same tag, an error and then a hide leave a later view with no
        // error; a hide and then an error leave it with the error.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }
}
