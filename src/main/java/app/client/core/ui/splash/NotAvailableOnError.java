/*
 * Maps any error to the fixed text "not available", so a failed string source goes on with that
 * value.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Function;

public final class NotAvailableOnError implements Function<Throwable, String> {
    public static final NotAvailableOnError INSTANCE = new NotAvailableOnError();

    @Override
    public String apply(Throwable throwable) {
        return "not available";
    }
}
