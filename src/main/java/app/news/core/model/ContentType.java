/*
 * Has only ARTICLE, which ArticleMapping puts on every row it builds.
 */
package app.news.core.model;

/** What a list item holds. */
public enum ContentType {
    ARTICLE
}
