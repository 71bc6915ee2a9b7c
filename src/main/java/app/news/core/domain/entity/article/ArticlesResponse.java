/*
 * One page from the server: its articles, the page number and the number of pages.
 */
package app.news.core.domain.entity.article;

import java.util.Collections;
import java.util.List;

/** A page of articles as the server sends it. */
public class ArticlesResponse {
    /**
     * Starts empty, not null.
     */
    public List<Article> articles = Collections.emptyList();
    public int page;
    public int pageCount;
}
