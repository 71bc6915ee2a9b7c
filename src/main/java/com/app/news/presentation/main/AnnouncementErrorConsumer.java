/*
 * Error end of announcement loading: it logs the failure through Timber and shows nothing.
 */
package com.app.news.presentation.main;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * An announcement that fails to load is only logged; the next start tries again.
 */
public final class AnnouncementErrorConsumer implements Consumer<Throwable> {
    /**
     * Holds no state, so a single instance serves all subscriptions.
     */
    public static final AnnouncementErrorConsumer INSTANCE = new AnnouncementErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable, "announcement not loaded");
    }
}
