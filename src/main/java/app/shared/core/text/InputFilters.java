/*
 * Holds input filters for search text fields.
 */
package app.shared.core.text;

import android.text.InputFilter;

/** Filters for search fields. */
public final class InputFilters {
    private InputFilters() {
    }

    /** Keeps letters, digits, spaces, dots and dashes; drops everything else that is typed. */
    public static InputFilter createFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Letters and digits of any script pass, as Character.isLetterOrDigit judges them.
                if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-') {
                    kept.append(c);
                }
            }
            // Returning null keeps the typed text and its spans as they are; otherwise only the
            // kept characters go in, so typing "a,b" inserts "ab".
            return kept.length() == end - start ? null : kept;
        };
    }
}
