/*
 * Its constants have the same names as those of TextSize and ViewType.
 */
package app.news.core.model;

/** How the reader chose to see the lists. */
public enum ViewMode {
    LARGE,
    SHORT
}
