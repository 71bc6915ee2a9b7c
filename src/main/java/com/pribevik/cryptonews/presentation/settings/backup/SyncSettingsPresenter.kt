/*
 * Runs the backup settings screen: it keeps the chosen cloud storage in preferences, picks the
 * matching SyncApi, tracks storage connect and disconnect events, and shows the newest backup with
 * the number of backups. Control enters through Moxy's attach callbacks, which select api from the
 * stored mode, and through setSyncMode, which stores a new mode, signs the old api out and signs
 * the new one in. Backup work runs in scope on the main dispatcher, with storage and database
 * calls moved to Dispatchers.IO, and results go to viewState. makeBackup and deleteBackup refresh
 * the last-backup line when they finish, and loadBackups and deleteBackup refill backupMapper.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import com.pribevik.cryptonews.analytics.Analytics
import app.core.main.data.interactor.PortfolioInteractor
import app.core.shared.data.entity.portfolio.CoinHolding
import app.shared.common.domain.entity.portfolio.CoinPurchase
import app.core.shared.data.repository.CoinInformationRepository
import app.client.core.domain.repository.Preferences
import app.shared.core.presentation.settings.sync.BackupResources
import app.shared.core.presentation.settings.sync.SyncSettingsView
import app.shared.core.presentation.settings.sync.api.DropboxSyncApi
import app.shared.core.presentation.settings.sync.api.GoogleDriveSyncApi
import app.shared.core.presentation.settings.sync.api.SyncApi
import app.shared.core.presentation.settings.sync.model.BackupData
import app.shared.core.presentation.settings.sync.model.BackupInfo
import app.shared.core.presentation.settings.sync.model.BackupMapper
import app.shared.core.presentation.settings.sync.model.BackupStatus
import app.shared.core.presentation.settings.sync.model.SyncMode
import java.io.FileNotFoundException
import app.core.main.analytics.track
import app.shared.core.presentation.settings.sync.model.BackupHolding
import app.shared.core.presentation.settings.sync.model.BackupItem
import java.util.UUID
import timber.log.Timber
import java.text.SimpleDateFormat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SyncSettingsPresenter(private val pref: Preferences,
                            private val portfolioInteractor: PortfolioInteractor,
                            private val coinInformationRepository: CoinInformationRepository,
                            private val dropboxApi: javax.inject.Provider<SyncApi>,
                            private val driveApi: javax.inject.Provider<SyncApi>,
                            private val backupResources: BackupResources,
                            private val analytic: Analytics): MvpPresenter<SyncSettingsView>() {

  /**
   * Receives each fetched backup list through submit; loadBackups and deleteBackup feed it here.
   */
  val backupMapper: BackupMapper = BackupMapper()

  /**
   * Set only by selectApi. Code outside the isInitialized checks assumes a mode other than NONE
   * was selected first, or the access throws UninitializedPropertyAccessException.
   */
  lateinit var api: SyncApi

  /**
   * Formats the newest backup's createDate as day, full month name, year and 24-hour time in the
   * default locale. It is only used on the main thread after withContext returns, because
   * SimpleDateFormat is not thread-safe.
   */
  private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss")
  /**
   * The handler logs, so a failure inside a launched coroutine is not swallowed. SupervisorJob
   * keeps one failed child from cancelling the others.
   */
  private val exceptionHandler = CoroutineExceptionHandler { _, exception -> Timber.e(exception) }
  /**
   * Main.immediate runs a launched block at once when the caller is already on the main thread, so
   * view calls keep the caller's order.
   */
  val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)

  /**
   * Takes a fresh instance from the provider on each call. NONE falls to the throw, so callers
   * check the mode first.
   */
  private fun selectApi() {
    api = when (pref.syncMode) {
      SyncMode.DROPBOX -> dropboxApi.get()
      SyncMode.GOOGLE_DRIVE -> driveApi.get()
      else -> throw IllegalStateException("Sync mode must be Dropbox or Google Drive")
    }
  }

  /**
   * Choosing the stored mode again only drops to NONE when the api exists and is no longer signed
   * in. A new mode is tracked, stored and applied. For example, DROPBOX to GOOGLE_DRIVE tracks a
   * Dropbox disconnect and then a Google Drive connect, signs Dropbox out and signs into Drive.
   * From NONE, only the connect event is sent.
   */
  fun setSyncMode(mode: SyncMode) {
    Timber.d("[SSP] setSyncMode $mode")
    if (mode == pref.syncMode) {
      if (::api.isInitialized && !api.isSignedIn()) {
        viewState.setSyncMode(SyncMode.NONE)
        pref.syncMode = SyncMode.NONE
      }
      return
    }
    val previousMode = pref.syncMode
    if (previousMode == SyncMode.NONE) {
      analytic.track("BackupSettings") {
        put("Action", "storage connect")
        put("Storage", when(mode) {
          SyncMode.DROPBOX -> "Dropbox"
          SyncMode.GOOGLE_DRIVE -> "Google Drive"
          SyncMode.NONE -> "None"
        })
      }
    } else {
      analytic.track("BackupSettings") {
        put("Storage", when (previousMode) {
          SyncMode.DROPBOX -> "Dropbox"
          SyncMode.GOOGLE_DRIVE -> "Google Drive"
          SyncMode.NONE -> "None"
        })
        put("Action", "storage disconnect")
      }
      analytic.track("BackupSettings") {
        put("Action", "storage connect")
        put("Storage", when(mode) {
          SyncMode.DROPBOX -> "Dropbox"
          SyncMode.GOOGLE_DRIVE -> "Google Drive"
          SyncMode.NONE -> "None"
        })
      }
    }
    pref.syncMode = mode
    // The launched block reads the api property when it runs. On the main thread, Main.immediate
    // starts signOut on the old api before selectApi replaces it.
    if (::api.isInitialized && api.isSignedIn()) {
      scope.launch {
        api.signOut()
      }
    }
    if (mode != SyncMode.NONE) {
      selectApi()
      signIn()
    }
  }

  /**
   * api is selected before super.attachView, so the first-attach callback and the rest of this
   * method can use it whenever the stored mode is not NONE.
   */
  override fun attachView(view: SyncSettingsView?) {
    if (pref.syncMode != SyncMode.NONE) {
      selectApi()
    }
    initSyncData()
    super.attachView(view)
    viewState.setSyncMode(pref.syncMode)
    // A signed-in api starts another backup-info load here, besides the one initSyncData may
    // already have started.
    if (::api.isInitialized && api.isSignedIn()) {
      loadBackupsInfo()
    }
  }

  /**
   * Does nothing until api is selected. If loadData throws, only the view falls back to NONE, the
   * stored preference is unchanged and no backup info is loaded.
   */
  fun initSyncData() {
    Timber.d("[SSP] initSyncData")
    if (::api.isInitialized) {
      try {
        api.loadData()
      } catch (e: Exception) {
        viewState.setSyncMode(SyncMode.NONE)
        return
      }
      loadBackupsInfo()
    }
  }

  /**
   * An empty list is routed through FileNotFoundException, so it gets the same handling as missing
   * backups. Found backups enable both buttons. None found enables only the make button. Any other
   * failure is tracked as a connection error with the language and storage, and the view drops to
   * NONE with both buttons off.
   */
  private fun loadBackupsInfo() {
    Timber.d("[SSP] loadBackupsInfo")
    scope.launch {
      try {
        val list = withContext(Dispatchers.IO) { api.getBackups() }
        if (list.isEmpty()) {
          throw FileNotFoundException("Backups not found.")
        } else {
          // The first item is shown as the latest, so the list is taken to be newest first.
          val latestBackupDate = dateFormat.format(list.first().createDate)
          val backupsCount = list.size
          viewState.showLastBackupInfo(BackupInfo.Last(latestBackupDate, backupsCount))
          viewState.setButtonsEnabled(makeEnabled = true, manageEnabled = true)
          applyApiMode()
        }
      } catch (e: Exception) {
        // a cancelled load (the screen is gone) just ends
        if (e is CancellationException) throw e
        if (e is FileNotFoundException) {
          applyApiMode()
          viewState.showLastBackupInfo(BackupInfo.None)
          viewState.setButtonsEnabled(makeEnabled = true, manageEnabled = false)
        } else {
          analytic.track("BackupSettings") {
            put("Language", pref.language)
            if (api is GoogleDriveSyncApi) {
              put("Storage", "Google Drive")
            } else if (api is DropboxSyncApi) {
              put("Storage", "Dropbox")
            }
            put("Action", "connection error")
          }
          viewState.setSyncMode(SyncMode.NONE)
          viewState.setButtonsEnabled(makeEnabled = false, manageEnabled = false)
        }
      }
    }
  }

  /**
   * Only Google Drive runs initSyncData at once; other modes get it from attachView.
   */
  fun signIn() {
    Timber.d("[SSP] signIn")
    api.signIn()
    if (pref.syncMode == SyncMode.GOOGLE_DRIVE) initSyncData()
  }

  /**
   * Cancels every coroutine in scope, so pending loads stop updating the view.
   */
  override fun onDestroy() {
    super.onDestroy()
    scope.cancel()
  }

  /**
   * setSyncMode is called with the mode already stored, so it takes the same-mode path. That path
   * only resets to NONE if the api has been signed out. The view is then told the mode.
   */
  private fun applyApiMode() {
    when (api) {
      is DropboxSyncApi -> {
        setSyncMode(SyncMode.DROPBOX)
        viewState.setSyncMode(SyncMode.DROPBOX)
      }
      is GoogleDriveSyncApi -> {
        setSyncMode(SyncMode.GOOGLE_DRIVE)
        viewState.setSyncMode(SyncMode.GOOGLE_DRIVE)
      }
    }
  }

  /**
   * isSignedIn is read again after initSyncData, so backup info loads whenever the api is signed
   * in by then.
   */
  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    val previousMode = pref.syncMode
    if (previousMode == SyncMode.NONE) {
      viewState.setButtonsEnabled(makeEnabled = false, manageEnabled = false)
      viewState.showLastBackupInfo(BackupInfo.None)
    } else {
      if (::api.isInitialized) {
        if (!api.isSignedIn()) initSyncData()
        if (api.isSignedIn()) loadBackupsInfo()
      } else {
        // No API was selected for the stored mode, so fall back to no sync
        setSyncMode(SyncMode.NONE)
        viewState.setSyncMode(SyncMode.NONE)
      }
    }
    // Every first attach starts with the backup status at IDLE.
    viewState.setBackupStatus(BackupStatus.IDLE)
  }

  /**
   * Coin info for all item ids is loaded, with the Rx result awaited, and saved before any holding
   * is added. Each item's list index becomes its coin position, and each holding's index becomes
   * its purchase position, so the order makeBackup wrote comes back. A non-numeric id makes toInt
   * throw, and the caller reports that as an error.
   */
  private suspend fun restoreBackup(backup: BackupData) {
    val requests = backup.items.map { it.id.toInt() }
    val inform = coinInformationRepository.loadCoinInfo(requests, pref.language).await()
    coinInformationRepository.saveCoinInfo(inform)
    backup.items.forEachIndexed { index, backupItem ->
      val purchases = backupItem.holdings.mapIndexed { holdingIndex, it ->
        CoinPurchase(it.id, it.exchange, it.amount, it.price, it.currency, holdingIndex)
      }
      portfolioInteractor.addCoinHolding(CoinHolding(backupItem.coinId, backupItem.id.toInt(), emptyList(), index), purchases)
    }
  }

  /**
   * Returns the same injected Analytics object as analytic.
   */
  val analytics: Analytics get() = analytic

  /** Uploads the portfolio's coins with their purchases as the backup [name], then shows it. */
  suspend fun makeBackup(name: String) {
    // STARTED is set before the IO work. Success sets COMPLETED and refreshes the backup info. Any
    // exception returns the status to IDLE and shows the error.
    viewState.setBackupStatus(BackupStatus.STARTED)
    try {
      withContext(Dispatchers.IO) {
        val purchases = portfolioInteractor.getPurchases()
        // Coins go in position order, each carrying only its own purchases (matched by
        // portfolioCoinId) in position order.
        val items = portfolioInteractor.getPortfolioCoins().sortedBy { it.position }.map { coin ->
          BackupItem(coin.coinId.toString(), coin.id, purchases.filter { it.portfolioCoinId == coin.id }
            .sortedBy { it.position }
            .map { BackupHolding(it.id, it.name, it.quantity, it.price, it.currency) })
        }
        // Each backup gets a random UUID and the current epoch time in milliseconds.
        api.upload(BackupData(UUID.randomUUID().toString(), name, System.currentTimeMillis(), items))
      }
      viewState.setBackupStatus(BackupStatus.COMPLETED)
      loadBackupsInfo()
    } catch (e: Exception) {
      viewState.setBackupStatus(BackupStatus.IDLE)
      viewState.showMessage(backupResources.error)
    }
  }

  /** The stored backups into the backups dialog. */
  suspend fun loadBackups() {
    // setLoading(false) follows the try, so the spinner clears after both success and failure.
    viewState.setLoading(true)
    try {
      backupMapper.submit(withContext(Dispatchers.IO) { api.getBackups() })
    } catch (e: Exception) {
      viewState.showMessage(backupResources.error)
    }
    viewState.setLoading(false)
  }

  /** Puts the coins and purchases of the backup [id] back into the portfolio. */
  fun restoreBackup(id: String) {
    // Runs in scope, so onDestroy cancels it. The spinner clears after both success and failure.
    scope.launch {
      viewState.setLoading(true)
      try {
        withContext(Dispatchers.IO) { restoreBackup(api.getBackup(id)) }
      } catch (e: Exception) {
        viewState.showMessage(backupResources.error)
      }
      viewState.setLoading(false)
    }
  }

  /**
   * Deleting and refetching share one IO block, so a failure in either call skips both the dialog
   * update and the last-backup refresh and shows the error.
   */
  fun deleteBackup(ids: List<String>) {
    scope.launch {
      viewState.setLoading(true)
      try {
        backupMapper.submit(withContext(Dispatchers.IO) {
          api.delete(ids)
          api.getBackups()
        })
        loadBackupsInfo()
      } catch (e: Exception) {
        viewState.showMessage(backupResources.error)
      }
      viewState.setLoading(false)
    }
  }
}
