/*
 * Resolves the backup error text once, at construction, so the presenter needs no Context.
 */
package app.shared.core.presentation.settings.sync

import android.content.Context
import com.cryptonews.R

/** The backups screen's texts that the presenter shows. */
class BackupResources(context: Context) {
    val error: String = context.getString(R.string.settings_backup_error)
}
