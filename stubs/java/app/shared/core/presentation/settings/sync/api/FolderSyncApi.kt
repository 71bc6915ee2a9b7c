// Stand-in for the cloud services' storage (Dropbox, Google Drive), which can't be had here: the
// sign-in always succeeds on this machine and each backup is a JSON file in a local folder.
package app.shared.core.presentation.settings.sync.api

import app.shared.core.presentation.settings.sync.model.BackupData
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException

abstract class FolderSyncApi(private val folder: File) : SyncApi() {
    private val gson = Gson()
    private val session = File(folder, "session")

    override fun isSignedIn() = session.exists()

    override fun signIn() {
        folder.mkdirs()
        session.writeText("signed in")
    }

    override fun signOut() {
        session.delete()
    }

    override fun loadData() {
        if (!isSignedIn()) throw IllegalStateException("not signed in")
    }

    override fun getBackups(): List<BackupData> =
        (folder.listFiles { file -> file.name.endsWith(".json") } ?: emptyArray())
            .map { gson.fromJson(it.readText(), BackupData::class.java) }
            .sortedByDescending { it.createDate }

    override fun getBackup(id: String): BackupData {
        val file = File(folder, "$id.json")
        if (!file.exists()) throw FileNotFoundException(id)
        return gson.fromJson(file.readText(), BackupData::class.java)
    }

    override fun upload(backup: BackupData) {
        File(folder, "${backup.id}.json").writeText(gson.toJson(backup))
    }

    override fun delete(ids: List<String>) {
        ids.forEach { File(folder, "$it.json").delete() }
    }
}
