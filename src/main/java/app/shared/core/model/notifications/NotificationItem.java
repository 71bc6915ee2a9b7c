/*
 * Mutable public fields. Because timestamp is in seconds, it must be multiplied by 1000 before use
 * with millisecond APIs such as java.util.Date.
 */
package app.shared.core.model.notifications;

/**
 * One notification as the server sends it. timestamp is in seconds.
 */
public class NotificationItem {
    public int id;
    public long timestamp;
    public String title;
    public String message;
    public boolean isRead;
}
