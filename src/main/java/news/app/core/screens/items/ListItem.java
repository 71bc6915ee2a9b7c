/*
 * Defines the article entry of item lists as a plain mutable holder. Its fields are public and set
 * directly, and adapters change bookmarked and size in place.
 */
package news.app.core.screens.items;

/** An item of an article list. */
public abstract class ListItem {

    /** An article in a list. */
    public static class ArticleItem extends ListItem {
        public int id;
        public String url;
        public String source;
        public CharSequence title;
        public String image;
        public boolean bookmarked;
        /**
         * Starts as ARTICLE; an advertising entry carries ADVERTISING, and that value triggers
         * view counting.
         */
        public client.app.core.model.ItemType type = client.app.core.model.ItemType.ARTICLE;
        public String shareUrl;
        /** Advertising only: the address that counts a click, and the id that counts a view. */
        public String trackingUrl;
        public Integer advertisingId;
        public boolean read;
        public boolean offline;
        /**
         * Starts as SHORT. A view mode switch sets LARGE or SHORT but leaves MAIN as it is.
         */
        public app.core.news.model.ArticleSize size = app.core.news.model.ArticleSize.SHORT;

        public void setSize(app.core.news.model.ArticleSize size) {
            this.size = size;
        }
    }
}
