/*
 * Plain mutable holder of an event's type, article id, affiliate link id, locale and the long time
 * and date fields. The no-argument constructor leaves every field at its default, and the other
 * constructor leaves id at 0.
 */
package app.core.main.data.entity;

public class Event {
    public long id;

    public String type;

    public int articleId;

    public int affiliateLinkId;

    public String locale;

    public long time;

    public long date;

    public Event() {
    }

    public Event(String type, int articleId, int affiliateLinkId, String locale, long time, long date) {
        this.type = type;
        this.articleId = articleId;
        this.affiliateLinkId = affiliateLinkId;
        this.locale = locale;
        this.time = time;
        this.date = date;
    }
}
