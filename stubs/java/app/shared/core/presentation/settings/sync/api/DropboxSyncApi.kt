// Stand-in for Dropbox (its cloud and sign-in can't be had here): backups are kept as files in a
// local folder, see FolderSyncApi.
package app.shared.core.presentation.settings.sync.api

import java.io.File

class DropboxSyncApi(folder: File) : FolderSyncApi(folder)
