/*
 * Common contract of a cloud backup store: sign-in state, then listing, reading, uploading and
 * deleting backups by id.
 */
package app.shared.core.presentation.settings.sync.api

import app.shared.core.presentation.settings.sync.model.BackupData

/** A cloud service that keeps the portfolio's backups; the user signs in to it. */
abstract class SyncApi {
    abstract fun isSignedIn(): Boolean

    abstract fun signIn()

    abstract fun signOut()

    /** Picks up the session that signing in left; throws when there is none to load. */
    abstract fun loadData()

    /** The stored backups, the newest first. */
    abstract fun getBackups(): List<BackupData>

    abstract fun getBackup(id: String): BackupData

    abstract fun upload(backup: BackupData)

    /**
     * Takes a list, so several backups go in one call.
     */
    abstract fun delete(ids: List<String>)
}
