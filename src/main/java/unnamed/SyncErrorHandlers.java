/*
 * Two shared singletons log a failed request to Timber with a message picked by type; the private
 * constructor keeps them the only instances.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * A notification settings request that failed is logged: type 0 update, 1 delete.
 */
public final class SyncErrorHandlers implements Consumer<Throwable> {
    public static final SyncErrorHandlers onUpdateError = new SyncErrorHandlers(0);
    public static final SyncErrorHandlers onDeleteError = new SyncErrorHandlers(1);
    private final int type;

    private SyncErrorHandlers(int type) {
        this.type = type;
    }

    @Override
    public void accept(Throwable error) {
        // Type 0 gives the update message; any other type gives the delete message.
        Timber.e(error, type == 0 ? "notification settings not updated" : "notification settings not deleted");
    }
}
