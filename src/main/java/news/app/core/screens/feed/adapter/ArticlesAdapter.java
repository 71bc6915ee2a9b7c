/*
 * Binds the article rows of a list from a public, mutable items list. Callers replace the list
 * with setItems or change it in place through the bookmark, size and removal methods, each of
 * which notifies the matching rows. Rows that aren't an ArticleItem are not bound, because
 * getArticle returns null for them. Clicks pass the adapter position at click time, so callbacks
 * look the row up again. An advertising row reports through shown each time it is bound.
 */
package news.app.core.screens.feed.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.cryptonews.R;

import java.util.ArrayList;
import java.util.List;

import app.core.news.model.ArticleSize;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import news.app.core.screens.items.ListItem;

/**
 * The article rows of a list. Callbacks get the tapped view and the adapter position.
 */
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.Holder> {
    private final LayoutInflater inflater;
    private final RequestManager glide;
    private final Function2<View, Integer, ?> open;
    private final Function2<View, Integer, ?> related;
    private final Function2<View, Integer, ?> bookmark;
    private final Function2<View, Integer, ?> share;
    /**
     * Receives the bind position of an advertising row.
     */
    private final Function1<Integer, ?> shown;
    private final Function2<View, Integer, ?> retry;
    /**
     * The list is public, so code that changes it directly must make its own notify call.
     */
    public final List<ListItem> items = new ArrayList<>();

    public ArticlesAdapter(LayoutInflater inflater, RequestManager glide, Function2 open, Function2 related,
            Function2 bookmark, Function2 share, Function1 shown, Function2 retry) {
        this.inflater = inflater;
        this.glide = glide;
        this.open = open;
        this.related = related;
        this.bookmark = bookmark;
        this.share = share;
        this.shown = shown;
        this.retry = retry;
    }

    public ListItem.ArticleItem getArticle(int position) {
        // Out-of-range positions give null, including NO_POSITION (-1) from a click on a row being
        // removed. Rows that aren't an ArticleItem also give null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        ListItem item = items.get(position);
        return item instanceof ListItem.ArticleItem ? (ListItem.ArticleItem) item : null;
    }

    public void setItems(List<? extends ListItem> list) {
        // The items are copied into this adapter's own list, so later changes to the given list
        // don't show. notifyDataSetChanged rebinds every row without animation.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void setBookmarked(int position, boolean bookmarked) {
        ListItem.ArticleItem article = getArticle(position);
        if (article != null) {
            // The item object itself is changed, so any other holder of this ArticleItem sees the
            // new flag.
            article.bookmarked = bookmarked;
            notifyItemChanged(position);
        }
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** Marks the listed article with this id as bookmarked or not. */
    public void updateBookmark(int articleId, boolean bookmarked) {
        // Every match is updated, so an article listed twice has both rows marked.
        for (int position = 0; position < items.size(); position++) {
            ListItem.ArticleItem article = getArticle(position);
            if (article != null && article.id == articleId) {
                setBookmarked(position, bookmarked);
            }
        }
    }

    public void removeItem(int position) {
        // position must be in range. Unlike getArticle, List.remove throws
        // IndexOutOfBoundsException for a bad index.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Whether the first page or a further page is being loaded (the rows stay as they are). */
    public boolean loading;
    public boolean loadingMore;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /** The next page failed to load, or the list has no further page. */
    public boolean loadMoreError;
    public boolean endOfList;

    public void setLoadMoreError(boolean loadMoreError) {
        this.loadMoreError = loadMoreError;
    }

    public void setEndOfList(boolean endOfList) {
        this.endOfList = endOfList;
    }

    /** How large the rows are drawn. */
    public app.news.core.model.ViewMode viewMode = app.news.core.model.ViewMode.SHORT;

    /** The rows listed take the size of the new mode; the first page's main article keeps its own. */
    public void setViewMode(app.news.core.model.ViewMode viewMode, boolean animate) {
        // ViewMode.LARGE gives LARGE, and any other mode gives SHORT. Only the items listed now
        // are resized; items passed to setItems later keep the size they carry.
        this.viewMode = viewMode;
        for (int position = 0; position < items.size(); position++) {
            ListItem.ArticleItem article = getArticle(position);
            if (article != null && article.size != ArticleSize.MAIN) {
                article.setSize(viewMode == app.news.core.model.ViewMode.LARGE ? ArticleSize.LARGE : ArticleSize.SHORT);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one layout, because getItemViewType isn't overridden.
        return new Holder(inflater.inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ListItem.ArticleItem article = getArticle(position);
        // Rows that aren't articles are not bound.
        if (article == null) {
            return;
        }
        // a large row, and the main article above a short list, show the article's picture
        boolean large = article.size != ArticleSize.SHORT;
        holder.image.setVisibility(large ? View.VISIBLE : View.GONE);
        if (large) {
            // An empty image string becomes null. Glide treats a null model as a failed load, so a
            // reused view doesn't keep the previous row's picture.
            glide.load(article.image == null || article.image.isEmpty() ? null : article.image).into(holder.image);
        }
        holder.title.setText(article.title);
        // a read article's title is lighter; an article kept offline carries the offline mark
        holder.title.setTextColor(article.read ? Color.GRAY : Color.BLACK);
        holder.offline.setVisibility(article.offline ? View.VISIBLE : View.GONE);
        holder.source.setText(article.source);
        holder.bookmark.setActivated(article.bookmarked);
        // getAdapterPosition is read at click time, so a row that moved since binding reports its
        // current position. During removal it reports NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> open.invoke(v, holder.getAdapterPosition()));
        holder.bookmark.setOnClickListener(v -> bookmark.invoke(v, holder.getAdapterPosition()));
        holder.related.setOnClickListener(v -> related.invoke(v, holder.getAdapterPosition()));
        holder.share.setOnClickListener(v -> share.invoke(v, holder.getAdapterPosition()));
        // an advertising entry counts a view each time its row is shown
        if (article.type == client.app.core.model.ItemType.ADVERTISING) {
            // position is the bind position. Any later rebind of the row, after scrolling or a
            // notify call for it, calls shown again.
            shown.invoke(position);
        }
    }

    /**
     * The views are found once per holder. item_article must contain all of them, because they are
     * used without null checks.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView source;
        final View offline;
        final ImageView bookmark;
        final View related;
        final View share;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.articleImageView);
            title = view.findViewById(R.id.itemTitle);
            source = view.findViewById(R.id.itemSource);
            offline = view.findViewById(R.id.offlineMarkTextView);
            bookmark = view.findViewById(R.id.bookmarkImageView);
            related = view.findViewById(R.id.relatedImageView);
            share = view.findViewById(R.id.shareImageView);
        }
    }
}
