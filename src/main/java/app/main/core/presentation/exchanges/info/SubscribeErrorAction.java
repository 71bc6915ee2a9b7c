/*
 * An error consumer with an empty body. Supplying one at all keeps RxJava from reporting the error
 * as OnErrorNotImplementedException.
 */
package app.main.core.presentation.exchanges.info;

import io.reactivex.functions.Consumer;

/** A click report that fails is dropped. */
public final class SubscribeErrorAction implements Consumer<Throwable> {
    public static final SubscribeErrorAction INSTANCE = new SubscribeErrorAction();

    @Override
    public void accept(Throwable throwable) {
    }
}
