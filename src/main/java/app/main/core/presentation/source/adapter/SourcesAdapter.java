/*
 * Binds rows into item_source views, taking each row's name and checkbox state from the public
 * items list. That list starts empty, and the caller replaces it to change what shows. A tap
 * anywhere on a row hands that row's item to onClick.
 */
package app.main.core.presentation.source.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;

import java.util.Collections;
import java.util.List;

import app.main.core.presentation.list.CoinItem;
import app.main.core.presentation.source.model.item.SourceItem;

import kotlin.jvm.functions.Function1;

/** The sources, each with its chosen mark; a tap hands the item to onClick. */
public class SourcesAdapter extends RecyclerView.Adapter<SourcesAdapter.Holder> {
    private final Function1<SourceItem, ?> onClick;
    public List<? extends CoinItem> items = Collections.emptyList();

    public SourcesAdapter(Function1<SourceItem, ?> onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every entry must be a SourceItem despite the list's wider CoinItem type; any other row
        // kind fails this cast.
        SourceItem item = (SourceItem) items.get(position);
        holder.name.setText(item.name);
        holder.selected.setChecked(item.selected);
        // The item is looked up at tap time from the holder's current adapter position rather than
        // captured from position. A row that moved since binding therefore reports the item now
        // shown there.
        holder.itemView.setOnClickListener(v -> onClick.invoke((SourceItem) items.get(holder.getAdapterPosition())));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox selected;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.sourceNameTextView);
            selected = view.findViewById(R.id.sourceCheckBox);
        }
    }
}
