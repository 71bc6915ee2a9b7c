/*
 * Shows the backups a BackupPipe holds as a multiple-choice list in an alert dialog and reports
 * the user's choice to the restore and delete callbacks as backup ids. The pipe's listener redraws
 * the list whenever the pipe calls it. The listener is set at creation and cleared on destroy, so
 * the pipe stops calling into a dialog that is gone.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.shared.core.presentation.settings.sync.model.BackupPipe
import com.cryptonews.R

/** The stored backups, as the pipe brings them: restore the checked one, or delete the checked ones. */
class BackupsDialog(
    private val pipe: BackupPipe,
    private val restore: (String) -> Unit,
    private val delete: (List<String>) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_multiple_choice)
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = adapter
        pipe.listener = {
            list.clearChoices()
            adapter.clear()
            // a backup's name is its date and the device that made it
            adapter.addAll(pipe.backups.map { it.name.replace("&", "\n") })
        }
        // Fills the list once at creation instead of waiting for the pipe's first update.
        pipe.listener?.invoke()
        // Checked positions map to ids through pipe.backups, and they line up because the adapter
        // was filled from that same list in order. clearChoices on each refresh keeps old checks
        // from landing on other backups. Restore takes only the first checked backup, and delete
        // is skipped when nothing is checked.
        val checked = { pipe.backups.filterIndexed { index, _ -> list.isItemChecked(index) }.map { it.id } }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_backup_list_title)
            .setView(list)
            .setPositiveButton(R.string.dialog_backup_list_restore_button) { _, _ -> checked().firstOrNull()?.let(restore) }
            .setNeutralButton(R.string.dialog_backup_list_delete_button) { _, _ -> checked().takeIf { it.isNotEmpty() }?.let(delete) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onDestroy() {
        pipe.listener = null
        super.onDestroy()
    }
}
