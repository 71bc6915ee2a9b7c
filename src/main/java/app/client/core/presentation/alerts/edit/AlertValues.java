/*
 * Parses and regroups the alert thresholds: read strips spaces before parsing, and regroup, run
 * after each edit, writes the whole part back in threes and flags its own write.
 */
package app.client.core.presentation.alerts.edit;

import android.text.Editable;
import android.widget.EditText;

/** The alert screen's threshold fields: digits grouped by three with spaces, as its value formatter writes them. */
public final class AlertValues {
    /** Set while a regrouped text is written back, so that the write doesn't regroup again. */
    private static boolean regrouping;

    private AlertValues() {
    }

    /** The field's value; an empty or unreadable field counts as 0. */
    public static double read(EditText field, String name) {
        String text = field.getText().toString().replace(" ", "");
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Regroups the whole part of what is typed; the fraction stays as typed. */
    static void regroup(Editable text) {
        String typed = text.toString();
        int point = typed.indexOf('.');
        String whole = (point < 0 ? typed : typed.substring(0, point)).replace(" ", "");
        // An empty or non-digit whole part, as in ".5" or "-12", is left as typed.
        if (!whole.matches("\\d+")) {
            return;
        }
        StringBuilder grouped = new StringBuilder(whole);
        // Inserting from the right keeps the earlier indexes valid: "1234567" gets a space at 4,
        // then at 1, giving "1 234 567".
        for (int i = whole.length() - 3; i > 0; i -= 3) {
            grouped.insert(i, ' ');
        }
        if (point >= 0) {
            grouped.append(typed.substring(point));
        }
        // The write fires the watcher again, and the flag stops that nested call from writing.
        if (!regrouping && !grouped.toString().equals(typed)) {
            regrouping = true;
            try {
                text.replace(0, text.length(), grouped);
            } finally {
                regrouping = false;
            }
        }
    }
}
