package app.news.client.ui.settings.offline;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * A failed measurement of the offline articles is logged; the screen goes on without it.
 */
public final class ErrorIgnorer implements Consumer<Throwable> {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    @Override
    public void accept(Throwable error) {
        Timber.w(error, "offline cache not measured");
    }
}
