/*
 * Base text watcher for the threshold fields: only afterTextChanged acts, handing the edited text
 * to AlertValues.regroup, whose flag ends the nested callback its own rewrite causes.
 */
package app.client.core.presentation.alerts.edit;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps a value of the alert form grouped by three as it is typed. */
public abstract class GroupingTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AlertValues.regroup(s);
    }
}
