/*
 * Attach it to a RecyclerView driven by the given LinearLayoutManager; subclasses load the next
 * page in onLoadMore.
 */
package app.news.core.common.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled near its end, then waits until the list has grown
 * before calling it again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and passes with no vertical movement never trigger a load.
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        // The flag clears only when the count grows past the count at the last trigger. A load
        // that adds nothing leaves it set.
        if (loading && total > previousTotal) {
            loading = false;
        }
        // A list that shrank, as after a refresh, resets the mark so that later growth counts.
        if (total < previousTotal) {
            previousTotal = 0;
        }
        // Example: with 20 items and item 18 the last visible, 18 + 2 >= 20 triggers a load. Calls
        // are then blocked until the count exceeds 20.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            previousTotal = total;
            loading = true;
            onLoadMore();
        }
    }
}
