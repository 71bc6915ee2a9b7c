/*
 * Maps any throwable to 0 through one shared instance, so an Rx chain can replace an error with a
 * zero value and carry on.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Function;

public final class ZeroOnErrorFunction implements Function<Throwable, Integer> {
    public static final ZeroOnErrorFunction INSTANCE = new ZeroOnErrorFunction();

    @Override
    public Integer apply(Throwable throwable) {
        return 0;
    }
}
