/*
 * The backup screen's calls from its presenter: loading, the backup list dialog, backup progress,
 * the stored backups' summary, the sync mode, two button states and a message.
 */
package app.shared.core.presentation.settings.sync

import app.shared.core.presentation.settings.sync.model.BackupInfo
import app.shared.core.presentation.settings.sync.model.BackupPipe
import app.shared.core.presentation.settings.sync.model.BackupStatus
import app.shared.core.presentation.settings.sync.model.SyncMode
import moxy.MvpView

/** The backups and sync screen, as SyncSettingsActivity shows it. */
interface SyncSettingsView : MvpView {
    fun setLoading(loading: Boolean)
    /**
     * Gets a pipe, not a list, so the dialog can open before the backups have loaded.
     */
    fun showBackupsDialog(pipe: BackupPipe)
    fun setBackupStatus(status: BackupStatus)
    fun showLastBackupInfo(info: BackupInfo)
    fun setSyncMode(mode: SyncMode)
    fun setButtonsEnabled(makeEnabled: Boolean, manageEnabled: Boolean)
    fun showMessage(message: String)
}
