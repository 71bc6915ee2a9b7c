/*
 * Drives a RecyclerView of a coin's exchanges. setItems replaces the whole list, each item's class
 * picks the header or exchange layout, and onBindViewHolder fills only exchange rows with their
 * texts. Listeners are attached once per created view rather than on every bind. Header columns
 * flip the shared sortType and pass it to onSort, while exchange rows pass the tapped view and its
 * current position to onClick. The adapter never reorders items itself, so a new order only shows
 * once the caller passes the sorted list back through setItems.
 */
package app.common.core.presentation.market.exchanges.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.cryptonews.R;

import java.util.ArrayList;
import java.util.List;

import app.common.core.presentation.items.ListItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A coin's exchanges: the header's columns sort (descending first, a second tap ascending), a
 * market's row reports its tap with its position.
 */
public class CoinExchangesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: a ListItem.Header gets the header layout, and any other item gets the exchange
     * layout.
     */
    private static final int HEADER = 0;
    private static final int EXCHANGE = 1;

    public List<ListItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final RequestManager glide;
    /**
     * The current order, shared by all three columns, so tapping another column always starts that
     * column at descending.
     */
    private SortType sortType;
    private final Function2<View, Integer, ?> onClick;
    private final Function1<SortType, ?> onSort;

    public CoinExchangesAdapter(LayoutInflater inflater, RequestManager glide, SortType sortType,
                                Function2<View, Integer, ?> onClick, Function1<SortType, ?> onSort) {
        this.inflater = inflater;
        this.glide = glide;
        this.sortType = sortType;
        this.onClick = onClick;
        this.onSort = onSort;
    }

    public void setItems(List<? extends ListItem> items) {
        // Copies the list so later changes to the caller's list don't alter the rows, then redraws
        // everything, since no diff is made.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ListItem.Header ? HEADER : EXCHANGE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType == HEADER ? R.layout.item_coin_exchanges_header : R.layout.item_coin_exchange, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view; rows
        // are found by id on each bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == HEADER) {
            sortOn(view, R.id.sortPriceTextView, SortType.PRICE_DESC, SortType.PRICE_ASC);
            sortOn(view, R.id.sortVolumeTextView, SortType.VOLUME_DESC, SortType.VOLUME_ASC);
            sortOn(view, R.id.sortNameTextView, SortType.NAME_DESC, SortType.NAME_ASC);
        } else {
            // The position is read at tap time, not at creation, because a recycled holder moves
            // between positions; it can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            view.setOnClickListener(v -> onClick.invoke(v, holder.getAdapterPosition()));
        }
        return holder;
    }

    /**
     * Toggles between the pair: from NONE a price tap gives PRICE_DESC, a second tap PRICE_ASC, a
     * third PRICE_DESC again; from VOLUME_ASC a price tap gives PRICE_DESC. The field is set
     * before onSort runs, so the next tap compares against the new value.
     */
    private void sortOn(View header, int id, SortType first, SortType second) {
        header.findViewById(id).setOnClickListener(v -> {
            sortType = sortType == first ? second : first;
            onSort.invoke(sortType);
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows and any other non-exchange item bind nothing; the header's listeners were
        // set when it was created.
        if (!(items.get(position) instanceof ListItem.ExchangeItem)) {
            return;
        }
        ListItem.ExchangeItem item = (ListItem.ExchangeItem) items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.nameTextView)).setText(item.name);
        ((TextView) view.findViewById(R.id.pairTextView)).setText(item.pair);
        ((TextView) view.findViewById(R.id.amountTextView)).setText(item.amount);
        ((TextView) view.findViewById(R.id.priceTextView)).setText(item.price);
        ((TextView) view.findViewById(R.id.volumeTextView)).setText(item.volume);
    }
}
