// Stand-in for Google Drive (its cloud and Google sign-in can't be had here): backups are kept as
// files in a local folder, see FolderSyncApi.
package app.shared.core.presentation.settings.sync.api

import java.io.File

class GoogleDriveSyncApi(folder: File) : FolderSyncApi(folder)
