/*
 * Static helpers: one puts a currency symbol in front of an amount string, and the other runs a
 * block only while a fragment has a context.
 */
package app.main.core.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Small helpers for fragments and the amounts they show. */
public final class FragmentExtensions {
    private FragmentExtensions() {
    }

    /** An amount with its currency sign in front, such as "$1,200". */
    public static String formatWithSymbol(String amount, String symbol) {
        // Plain concatenation with no space and no locale rule, so the symbol always leads: "€"
        // and "5.00" give "€5.00".
        return symbol + amount;
    }

    /** Runs the block with the fragment's context; does nothing while it is detached. */
    public static void runWithContext(Fragment fragment, Function1<? super Context, Unit> block) {
        Context context = fragment.getContext();
        if (context != null) {
            block.invoke(context);
        }
    }
}
