/*
 * Shows the backup and sync settings screen and passes user actions to SyncSettingsPresenter,
 * which reports back through the SyncSettingsView methods implemented here. Clicks on the make and
 * manage buttons start work in the presenter's coroutine scope, and the presenter then sets the
 * loading state, backup status, last-backup info, sync mode and button states. The two sync
 * switches work as an exclusive pair: checking one unchecks the other while that switch's listener
 * is detached. Analytics start in onStart and end in onPause under the same screen name, and sync
 * data is reloaded on every resume.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cryptonews.R
import com.pribevik.cryptonews.App
import app.news.core.base.BaseActivity2
import app.shared.core.presentation.settings.sync.model.BackupInfo
import app.shared.core.presentation.settings.sync.model.BackupPipe
import app.shared.core.presentation.settings.sync.model.BackupStatus
import app.shared.core.presentation.settings.sync.model.SyncMode
import app.shared.core.presentation.settings.sync.SyncSettingsView
import com.google.android.material.button.MaterialButton
import app.common.android.support.helpers.ActivityInjector
import support.dialogs.ConfirmDialogs
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import moxy.presenter.InjectPresenter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements SyncSettingsView so the presenter can drive every visible state of the screen through
 * the overrides below.
 */
class SyncSettingsActivity : BaseActivity2(), SyncSettingsView {

    @InjectPresenter
    lateinit var presenter: SyncSettingsPresenter

    lateinit var presenterProvider:
        javax.inject.Provider<SyncSettingsPresenter>

    /**
     * Runs at construction, before any lifecycle callback.
     */
    init
    {
        App.getAppComponent()
            .inject()
    }

    override fun onStart()
    {
        super.onStart()
        // The screen name must match the one passed to endScreen in onPause so both calls refer to
        // the same screen.
        presenter.analytics
            .startScreen("Settings Backups")
    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume rather than once in onCreate, so sync data is read again each time
        // the screen returns to the foreground.
        presenter.initSyncData()
    }

    override fun onPause()
    {
        super.onPause()
        presenter.analytics.endScreen(
            "Settings Backups",
            null
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )
    {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    )
    {
        // Injection runs before super.onCreate, so whatever it supplies is in place before the
        // base class setup.
        ActivityInjector
            .inject(this)
        super.onCreate(
            savedInstanceState
        )
        setContentView(R.layout.activity_sync_settings)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.makeBackup)
            .setOnClickListener {
                // When api is null the click does nothing. When the user is not signed in, only
                // sign-in starts, and a later click is needed to make the backup.
                presenter.api?.let {
                    if (it.isSignedIn().not()) presenter.signIn() else {
                        val manufacturer = Build.MANUFACTURER
                        val model = Build.MODEL
                        // The name is the local time to the second, then "&", then a device label.
                        // For manufacturer "acme" and model "X1", model does not start with
                        // "acme", so the label is "Acme X1". For model "acme X1", the label is
                        // just the capitalized model, "Acme X1".
                        val backupName = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss"
                        ).format(Date()) + "&" + (if (model.startsWith(manufacturer)) model.capitalize() else manufacturer.capitalize() + " " + model)
                        // starts the backup job in the presenter's coroutine scope
                        presenter.scope.launch(
                            EmptyCoroutineContext,
                            CoroutineStart.DEFAULT,
                            MakeBackupAction(presenter, backupName),
                        )
                    }
                }
            }
        findViewById<Button>(R.id.manageBackups)
            .setOnClickListener {
                // The dialog opens at once and the mapper is cleared before loading, so entries
                // from an earlier load are not shown. When api is null, the list stays empty.
                presenter.viewState.showBackupsDialog(presenter.backupMapper)
                presenter.backupMapper.submit(emptyList())
                if (presenter.api != null) {
                    // loads the backup list in the presenter's coroutine scope
                    presenter.scope.launch(
                        EmptyCoroutineContext,
                        CoroutineStart.DEFAULT,
                        LoadBackupsAction(presenter),
                    )
                }
            }
        // The listeners are the shared fields below, because each switch's listener detaches and
        // reattaches the other switch's listener by reference.
        findViewById<SwitchCompat>(R.id.dropBoxSync)
            .setOnCheckedChangeListener(
                dropBoxListener
            )
        findViewById<SwitchCompat>(R.id.googleDriveSync)
            .setOnCheckedChangeListener(
                googleDriveListener
            )
    }

    override fun setLoading(
        loading: Boolean
    )
    {
        // The progress bar and the root's enabled flag always take opposite states.
        findViewById<ProgressBar>(R.id.progressBar)
            .visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.root).isEnabled =
            loading.not()
    }

    override fun showBackupsDialog(
        pipe: BackupPipe
    )
    {
        // The dialog gets the pipe that supplies its list and two callbacks. Restore takes one id,
        // delete takes a list of ids, and both ask for confirmation before reaching the presenter.
        BackupsDialog(
            pipe,
            ::restore,
            ::delete
        ).show(
            supportFragmentManager,
            "BACKUPS_DIALOG_TAG"
        )
    }

    override fun setBackupStatus(
        status: BackupStatus
    )
    {
        // IDLE hides the status text. STARTED shows the text and the spinner. COMPLETED shows the
        // text without the spinner.
        findViewById<TextView>(R.id.backupStatus)
            .visibility = if (status != BackupStatus.IDLE) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.backupStatus)
            .visibility = if (status != BackupStatus.IDLE) View.VISIBLE else View.GONE
        findViewById<ProgressBar>(R.id.backupStatusProgress)
            .visibility = if (status == BackupStatus.STARTED) View.VISIBLE else View.GONE
        // mutate() gives this button its own drawable state, so the tint set below does not carry
        // over to other users of the same resource.
        findViewById<MaterialButton>(R.id.makeBackup)
            .icon = when (status)
        {
            BackupStatus.IDLE -> null
            BackupStatus.STARTED -> ContextCompat.getDrawable(
                this,
                R.drawable.ic_cloud_upload
            )?.mutate()
            BackupStatus.COMPLETED -> ContextCompat.getDrawable(
                this,
                R.drawable.ic_backup_created
            )?.mutate()
        }
        // Only COMPLETED is tinted. Null in the other cases clears any tint left from an earlier
        // COMPLETED.
        findViewById<MaterialButton>(R.id.makeBackup)
            .iconTint = when (status)
        {
            BackupStatus.IDLE -> null
            BackupStatus.STARTED -> null
            BackupStatus.COMPLETED -> ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.completed_color
                )
            )
        }
    }

    override fun showLastBackupInfo(
        info: BackupInfo
    )
    {
        // The trailing let turns the when into an expression, so the compiler requires every
        // BackupInfo case to be handled.
        when (info)
        {
            is BackupInfo.None ->
            {
                // INVISIBLE rather than GONE keeps the space these views take, so the layout does
                // not shift between the two cases.
                findViewById<TextView>(R.id.lastBackup)
                    .visibility = View.INVISIBLE
                findViewById<TextView>(R.id.lastBackupTitle)
                    .visibility = View.INVISIBLE
                val manageBackups =
                    findViewById<Button>(R.id.manageBackups)
                manageBackups.text = getString(R.string.settings_backup_manage_backup)
            }
            is BackupInfo.Last ->
            {
                findViewById<TextView>(R.id.lastBackup)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.lastBackupTitle)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.lastBackup)
                    .text = info.date
                val manageBackups =
                    findViewById<Button>(R.id.manageBackups)
                // With count 3, the button reads the manage label followed by " (3)".
                manageBackups.text = getString(R.string.settings_backup_manage_backup) + " (" + info.count + ")"
            }
        }.let { }
    }

    override fun setSyncMode(
        mode: SyncMode
    )
    {
        // Any mode other than the two providers, for example NONE, leaves both switches unchecked.
        when (mode)
        {
            SyncMode.DROPBOX ->
            {
                findViewById<SwitchCompat>(R.id.dropBoxSync)
                    .isChecked = true
                findViewById<SwitchCompat>(R.id.googleDriveSync)
                    .isChecked = false
            }
            SyncMode.GOOGLE_DRIVE ->
            {
                findViewById<SwitchCompat>(R.id.dropBoxSync)
                    .isChecked = false
                findViewById<SwitchCompat>(R.id.googleDriveSync)
                    .isChecked = true
            }
            else ->
            {
                findViewById<SwitchCompat>(R.id.dropBoxSync)
                    .isChecked = false
                findViewById<SwitchCompat>(R.id.googleDriveSync)
                    .isChecked = false
            }
        }
    }

    override fun setButtonsEnabled(
        makeEnabled: Boolean,
        manageEnabled: Boolean
    )
    {
        findViewById<Button>(R.id.makeBackup)
            .isEnabled = makeEnabled
        findViewById<Button>(R.id.manageBackups)
            .isEnabled = manageEnabled
        // This reads isEnabled after the assignments above, so disabled buttons get 0.75 alpha and
        // enabled ones get full opacity.
        arrayOf(
            findViewById<Button>(R.id.makeBackup),
            findViewById<Button>(R.id.manageBackups)
        )
            .forEach { it.alpha = if (it.isEnabled) 1f else 0.75f }
    }

    override fun showMessage(
        message: String
    )
    {
        Toast.makeText(
            this,
            message,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Restoring happens only after the user confirms the dialog.
     */
    private fun restore(
        id: String
    ) = ConfirmDialogs.confirm(
        this,
        getString(R.string.dialog_backup_list_restore)
    ) { presenter.restoreBackup(id) }

    /**
     * All selected ids are passed together to one deleteBackup call after a single confirmation.
     */
    private fun delete(
        ids: List<String>
    ) = ConfirmDialogs.confirm(
        this,
        getString(R.string.dialog_backup_list_delete)
    ) { presenter.deleteBackup(ids) }

    /**
     * Checking reports DROPBOX first, then unchecks the Drive switch with its listener removed.
     * Without the detach, Drive's unchecked branch would send NONE right after DROPBOX. Unchecking
     * reports NONE.
     */
    private val dropBoxListener: (
        CompoundButton,
        Boolean
    ) -> Unit = { _, isChecked ->
        if (isChecked)
        {
            presenter.setSyncMode(SyncMode.DROPBOX)
            findViewById<SwitchCompat>(R.id.googleDriveSync)
                .setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.googleDriveSync)
                .isChecked = false
            findViewById<SwitchCompat>(R.id.googleDriveSync)
                .setOnCheckedChangeListener(
                    googleDriveListener
                )
        }
        else
        {
            presenter.setSyncMode(SyncMode.NONE)
        }
    }

    /**
     * This mirrors dropBoxListener, but it reports GOOGLE_DRIVE after the Dropbox switch is reset.
     * The order has no effect, because the detached Dropbox listener sends nothing in between.
     */
    private val googleDriveListener: (
        CompoundButton,
        Boolean
    ) -> Unit = { _, isChecked ->
        if (isChecked)
        {
            findViewById<SwitchCompat>(R.id.dropBoxSync)
                .setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.dropBoxSync)
                .isChecked = false
            findViewById<SwitchCompat>(R.id.dropBoxSync)
                .setOnCheckedChangeListener(
                    dropBoxListener
                )
            presenter.setSyncMode(SyncMode.GOOGLE_DRIVE)
        }
        else
        {
            presenter.setSyncMode(SyncMode.NONE)
        }
    }
}
