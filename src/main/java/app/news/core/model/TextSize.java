/*
 * ArticleMapping draws rows large only for LARGE; anything else draws them short.
 */
package app.news.core.model;

/** The text size of a list item. */
public enum TextSize {
    LARGE,
    SHORT
}
