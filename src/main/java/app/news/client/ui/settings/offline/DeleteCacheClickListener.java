/*
 * On a tap, runs the interactor's cleanup on the I/O scheduler.
 */
package app.news.client.ui.settings.offline;

import android.view.View;

import com.pribevik.cryptonews.presentation.settings.offline.OfflineActivity;

import io.reactivex.schedulers.Schedulers;

/**
 * The delete button removes the stored offline articles; the cache size observers show the result.
 */
public final class DeleteCacheClickListener implements View.OnClickListener {
    private final OfflineActivity activity;

    public DeleteCacheClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Completion needs no action here, and nothing is observed on the main thread. Errors go
        // to ErrorConsumer, so a failure is logged instead of reaching RxJava's global error
        // handler.
        activity.presenter.interactor.cleanup().subscribeOn(Schedulers.io()).subscribe(() -> { }, ErrorConsumer.INSTANCE);
    }
}
