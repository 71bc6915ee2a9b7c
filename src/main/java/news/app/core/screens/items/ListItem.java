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
    }
}
