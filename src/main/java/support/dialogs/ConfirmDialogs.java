/*
 * One static call builds and shows an AppCompat alert dialog; the private constructor keeps the
 * class from being instantiated.
 */
package support.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Yes/no questions: the action runs only on yes.
 */
public final class ConfirmDialogs {
    private ConfirmDialogs() {
    }

    public static void confirm(Context context, String message, Function0<Unit> onConfirm) {
        // Only the positive button invokes onConfirm; the negative button gets a null listener, so
        // it just closes the dialog, and show displays it at once on the given context.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
