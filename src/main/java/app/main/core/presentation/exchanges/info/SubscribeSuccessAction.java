/*
 * A completion action with an empty body, shared as one instance because it holds no state.
 */
package app.main.core.presentation.exchanges.info;

import io.reactivex.functions.Action;

/** The click report needs nothing done once it is sent. */
public final class SubscribeSuccessAction implements Action {
    public static final SubscribeSuccessAction INSTANCE = new SubscribeSuccessAction();

    @Override
    public void run() {
    }
}
