/*
 * Backs a RecyclerView with the public items list plus at most one trailing footer, held in
 * footer. getItemCount and getItemViewType both read footer, so the footer always sits at position
 * items.size(). Exchange row clicks go to itemClick, and the error row's refresh button goes to
 * retryClick; each receives the holder's current adapter position.
 */
package app.shared.core.presentation.exchanges.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.cryptonews.R;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.presentation.items.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Exchange rows, then one footer row at most: a progress row while the next page loads, or an
 * error row whose button retries it.
 */
public class ExchangesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EXCHANGE = 0;
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ERROR = 2;

    public final List<ListItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final RequestManager glide;
    private final Function2<? super View, ? super Integer, Unit> itemClick;
    private final Function2<? super View, ? super Integer, Unit> retryClick;
    /**
     * Holds -1 for no footer, or TYPE_PROGRESS or TYPE_ERROR. Only one footer exists, so showing
     * one replaces the other.
     */
    private int footer = -1;

    public ExchangesAdapter(LayoutInflater inflater, RequestManager glide,
            Function2<? super View, ? super Integer, Unit> itemClick,
            Function2<? super View, ? super Integer, Unit> retryClick) {
        this.inflater = inflater;
        this.glide = glide;
        this.itemClick = itemClick;
        this.retryClick = retryClick;
    }

    /**
     * Returns null for footer positions and out-of-range indexes, so callers can pass any adapter
     * position, including RecyclerView's NO_POSITION of -1.
     */
    public ListItem.ExchangeItem getItemOrNull(int position) {
        return position >= 0 && position < items.size() && items.get(position) instanceof ListItem.ExchangeItem
                ? (ListItem.ExchangeItem) items.get(position) : null;
    }

    public void setItems(List<? extends ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean visible) {
        setFooter(TYPE_PROGRESS, visible);
    }

    public void setEmptyState(boolean visible) {
        setFooter(TYPE_ERROR, visible);
    }

    /**
     * Hiding clears the footer only if it is the given type, so setLoadingMore(false) leaves an
     * error footer in place. Showing always overwrites: a progress footer followed by
     * setEmptyState(true) leaves just the error row.
     */
    private void setFooter(int type, boolean visible) {
        if (visible) {
            footer = type;
        } else if (footer == type) {
            footer = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer == -1 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is the footer, and its view type is the footer value, 1 or 2.
        return position < items.size() ? TYPE_EXCHANGE : footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EXCHANGE ? R.layout.item_exchange
                : viewType == TYPE_PROGRESS ? R.layout.item_exchange_progress : R.layout.item_exchange_error;
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; views are then
        // looked up by id on every bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
        if (viewType == TYPE_EXCHANGE) {
            // The position is read when the click happens rather than at bind time, so it follows
            // list changes; during a pending layout it can be -1.
            holder.itemView.setOnClickListener(v -> itemClick.invoke(v, holder.getAdapterPosition()));
        } else if (viewType == TYPE_ERROR) {
            holder.itemView.findViewById(R.id.errorRefreshButton)
                    .setOnClickListener(v -> retryClick.invoke(v, holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem.ExchangeItem item = getItemOrNull(position);
        // Footer rows bind nothing; their content comes entirely from their layouts.
        if (item == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.nameTextView)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.volumeTextView)).setText(item.volume);
        glide.load(item.logoUrl).into((ImageView) holder.itemView.findViewById(R.id.logoImageView));
    }
}
