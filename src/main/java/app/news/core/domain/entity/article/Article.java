/*
 * Plain mutable data. The mappers turn it into list rows, and the article screen reads its page
 * fields.
 */
package app.news.core.domain.entity.article;

import java.util.Collections;
import java.util.List;

import app.news.core.data.local.entity.AffiliateLink;

/**
 * An article as the server sends it: the article screen reads the page fields, the lists the
 * item fields.
 */
public class Article {
    public int id;
    /**
     * The mappers compare it with "article" and "advertising".
     */
    public String type;
    public String title;
    /**
     * Nullable; only true makes the title bold.
     */
    public Boolean highlighted;
    public String date;
    public String source;
    public String time;
    /**
     * Seconds: ArticleMapping multiplies it by 1000 before formatting a date.
     */
    public long timestamp;
    public String image;
    public boolean isPinned;
    public boolean offlineAvailable;
    /** Advertising entries of a list: the address that counts a click, the id that counts a view. */
    public String trackingUrl;
    public Integer advertisingId;

    public String link;
    public int previousId;
    public int bannerBackground;
    public String bannerTextColor;
    public boolean isFavorite;
    public boolean hasRecipe;
    public String recipe;
    public Ad ad;
    public String discussionUrl;
    /**
     * Both lists start empty rather than null. actions holds the in-text links that
     * AffiliateLinkDialog shows.
     */
    public List<AffiliateLink> actions = Collections.emptyList();
    public List<RelatedArticle> relatedArticles = Collections.emptyList();

    public static class Ad {
        public int placeId;
        public String url;
    }

    public static class RelatedArticle {
        public int id;
        public String url;
    }
}
