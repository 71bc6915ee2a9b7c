/*
 * Row kinds of the article lists, as a plain enum with no further data.
 */
package client.app.core.model;

/** What a row of an article list holds: an article or an advertising entry. */
public enum ItemType {
    ARTICLE,
    ADVERTISING
}
