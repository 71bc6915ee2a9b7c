package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the list to its first row. A null RecyclerView is skipped.
 */
public final class ScrollToTopRunnable implements Runnable {
    public final RecyclerView recyclerView;

    public ScrollToTopRunnable(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.scrollToPosition(0);
        }
    }
}
