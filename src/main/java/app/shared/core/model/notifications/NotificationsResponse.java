/*
 * Mutable public fields; unreadCount is kept as sent and is not derived from the isRead flags of
 * the listed notifications.
 */
package app.shared.core.model.notifications;

import java.util.List;

/**
 * One page of the notification centre, with the number of pages and of unread notifications.
 */
public class NotificationsResponse {
    public List<NotificationItem> notifications;
    public int pageCount;
    public int unreadCount;
}
