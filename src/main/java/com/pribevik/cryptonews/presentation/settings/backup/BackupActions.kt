/*
 * Wraps two backup presenter calls as values of type suspend (CoroutineScope) -> Unit, so they can
 * be passed around and run later. invoke ignores the scope and only delegates to the presenter.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import kotlinx.coroutines.CoroutineScope

/** The make backup button: a backup of the portfolio under [name]. */
class MakeBackupAction(private val presenter: SyncSettingsPresenter, private val name: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.makeBackup(name)
}

/** The manage backups button: the stored backups into the open backups dialog. */
class LoadBackupsAction(private val presenter: SyncSettingsPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.loadBackups()
}
