package app.mobile.core.text;

import android.text.InputFilter;

/** Filters of typed text. */
public final class InputFilters {
    private InputFilters() {
    }

    /** Keeps letters, digits, spaces, dots and dashes: what coin names and symbols hold. */
    public static InputFilter searchFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-') {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        };
    }
}
