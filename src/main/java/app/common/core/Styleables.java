/*
 * Exposes the RadioButtonWithHint attribute array from the generated R class as a static field,
 * for code that reads that view's styled attributes.
 */
package app.common.core;

import com.cryptonews.R;

/**
 * The attribute sets of the app's own views, from R.
 */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] RadioButtonWithHint = R.styleable.RadioButtonWithHint;
}
