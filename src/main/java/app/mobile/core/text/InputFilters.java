/*
 * One static method that forwards to createFilter in app.shared.core.text.InputFilters, the
 * same-named class in another package.
 */
package app.mobile.core.text;

import android.text.InputFilter;

/** Filters of typed text, under the name coin search calls them by. */
public final class InputFilters {
    private InputFilters() {
    }

    /** Keeps letters, digits, spaces, dots and dashes: what coin names and symbols hold. */
    public static InputFilter searchFilter() {
        return app.shared.core.text.InputFilters.createFilter();
    }
}
