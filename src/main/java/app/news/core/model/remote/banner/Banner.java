/*
 * Plain mutable data: the banner's texts, icon address and showFrequency.
 */
package app.news.core.model.remote.banner;

/**
 * The subscription banner shown under an article.
 */
public class Banner {
    public String title;
    public String subtitle;
    public String iconUrl;
    public int showFrequency;
}
