/*
 * Data the backup screen works with: the sync mode, a backup's progress and the stored backups'
 * summary. It also holds the backup tree of coins and purchases, and the pipe that hands loaded
 * lists to the dialog.
 */
package app.shared.core.presentation.settings.sync.model

/** Where the backups are kept: a cloud service, or none. */
enum class SyncMode { DROPBOX, GOOGLE_DRIVE, NONE }

/** The progress of making a backup. */
enum class BackupStatus { IDLE, STARTED, COMPLETED }

/** What the screen tells of the stored backups: the latest one's date and their count, or none. */
sealed class BackupInfo {
    object None : BackupInfo()

    data class Last(val date: String, val count: Int) : BackupInfo()
}

/** A backup: the portfolio's coins with their purchases, named and dated when it was made. */
data class BackupData(val id: String, val name: String, val createDate: Long, val items: List<BackupItem>)

/** A portfolio coin in a backup: [id] is the coin's number, [coinId] the portfolio row's id. */
data class BackupItem(val id: String, val coinId: String, val holdings: List<BackupHolding>)

/** A purchase in a backup: its name ([exchange]), amount, price and the price's currency. */
data class BackupHolding(val id: String, val exchange: String, val amount: Double, val price: Double, val currency: String)

/** Hands the list of backups to the backups dialog as it comes. */
interface BackupPipe {
    val backups: List<BackupData>
    var listener: (() -> Unit)?
}

/** The presenter's side of the pipe: it submits each loaded list. */
class BackupMapper : BackupPipe {
    override var backups: List<BackupData> = emptyList()
    override var listener: (() -> Unit)? = null

    fun submit(list: List<BackupData>) {
        // Stores the list before calling the listener, so the listener reads the new backups; with
        // no listener set, the list waits for the dialog to read it.
        backups = list
        // A listener set later isn't called for earlier submits and must read backups itself.
        listener?.invoke()
    }
}
