/*
 * ArticleMapping derives it from TextSize and stores it on each ArticleItem.
 */
package app.news.core.model;

/** How large a list item is drawn. */
public enum ViewType {
    LARGE,
    SHORT
}
