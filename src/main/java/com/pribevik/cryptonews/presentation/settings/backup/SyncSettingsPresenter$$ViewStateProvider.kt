/*
 * Supplies Moxy with the view state for the sync settings screen and defines it. Each
 * SyncSettingsView call becomes a command under its own tag and goes to CommandViewState's apply.
 * A Moxy strategy class goes with each command and decides how it is kept for views attached
 * later.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import app.client.core.ui.CommandViewState
import app.shared.core.presentation.settings.sync.SyncSettingsView
import app.shared.core.presentation.settings.sync.model.BackupInfo
import app.shared.core.presentation.settings.sync.model.BackupPipe
import app.shared.core.presentation.settings.sync.model.BackupStatus
import app.shared.core.presentation.settings.sync.model.SyncMode
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `SyncSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new SyncSettingsViewState, so commands recorded for one presenter are
     * never shared with another.
     */
    override fun getViewState(): MvpViewState<out MvpView> = SyncSettingsViewState()
}

/** One command per view call: what the screen shows is kept, dialogs and messages run once. */
class SyncSettingsViewState : CommandViewState<SyncSettingsView>(), SyncSettingsView {
    /**
     * With AddToEndSingleStrategy a new command replaces the earlier one under the same tag. A
     * view attached later gets only the latest value of each call, for example the last
     * setLoading(false) and not the whole true/false history.
     */
    private fun keep(tag: String, action: (SyncSettingsView) -> Unit) =
        apply(Command(tag, AddToEndSingleStrategy::class.java) { action(it) })

    /**
     * OneExecutionStateStrategy runs the command once and then drops it, so a dialog or message is
     * not shown again when the view is recreated.
     */
    private fun once(tag: String, action: (SyncSettingsView) -> Unit) =
        apply(Command(tag, OneExecutionStateStrategy::class.java) { action(it) })

    override fun setLoading(loading: Boolean) = keep("setLoading") { it.setLoading(loading) }
    override fun showBackupsDialog(pipe: BackupPipe) = once("showBackupsDialog") { it.showBackupsDialog(pipe) }
    override fun setBackupStatus(status: BackupStatus) = keep("setBackupStatus") { it.setBackupStatus(status) }
    override fun showLastBackupInfo(info: BackupInfo) = keep("showLastBackupInfo") { it.showLastBackupInfo(info) }
    override fun setSyncMode(mode: SyncMode) = keep("setSyncMode") { it.setSyncMode(mode) }
    /**
     * Both flags travel in one command, so a replay always restores them as a pair.
     */
    override fun setButtonsEnabled(makeEnabled: Boolean, manageEnabled: Boolean) =
        keep("setButtonsEnabled") { it.setButtonsEnabled(makeEnabled, manageEnabled) }
    override fun showMessage(message: String) = once("showMessage") { it.showMessage(message) }
}
