/*
 * Two shared singletons write a Timber debug line when a request succeeds; the private constructor
 * keeps them the only instances, and the type picks the text.
 */
package unnamed;

import io.reactivex.functions.Action;

import timber.log.Timber;

/**
 * The end of a notification settings request that the server took: type 0 updated, 1 deleted.
 */
public final class SyncResultHandlers implements Action {
    public static final SyncResultHandlers onSettingsUpdated = new SyncResultHandlers(0);
    public static final SyncResultHandlers onSettingsDeleted = new SyncResultHandlers(1);
    private final int type;

    private SyncResultHandlers(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        Timber.d(type == 0 ? "notification settings updated" : "notification settings deleted");
    }
}
