/*
 * Runnable posted by scrollToTop; when it runs, the list jumps to position 0 without a smooth
 * scroll, and a null list is skipped.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopRunnable implements Runnable {
    public final RecyclerView recyclerView;

    public ScrollToTopRunnable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        RecyclerView list = this.recyclerView;
        if (list != null) {
            list.scrollToPosition(0);
        }
    }
}
