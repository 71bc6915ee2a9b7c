/*
 * Three row sizes; their ordinals follow this order, so reordering the values changes the
 * ordinals.
 */
package app.core.news.model;

/** How large an article row is drawn. */
public enum ArticleSize {
    SHORT,
    LARGE,
    MAIN
}
