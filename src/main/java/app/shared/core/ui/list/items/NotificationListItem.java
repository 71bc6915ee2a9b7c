/*
 * A read-only list row built from a notification. Every field is final, so a copied list that
 * shares these objects still shows them as they were built.
 */
package app.shared.core.ui.list.items;

/**
 * A notification as the list shows it: the formatted date, and whether it is the one the screen
 * was opened for and whether it is read.
 */
public class NotificationListItem {
    public final int id;
    public final String date;
    public final String title;
    public final String message;
    public final boolean isSelected;
    public final boolean isRead;

    public NotificationListItem(int id, String date, String title, String message, boolean isSelected, boolean isRead) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.message = message;
        this.isSelected = isSelected;
        this.isRead = isRead;
    }
}
