package app.menu3

import android.content.Context
import kotlinx.coroutines.flow.Flow

/** Backing up and restoring the local presets to the user's linked cloud storage. */
interface BackupRepository {
    fun isLinked(): Boolean

    fun linkDropbox(context: Context)

    fun restoreFromDropbox(): Flow<Unit>

    fun storeAuthResult()

    fun backupToDropbox(): Flow<Unit>

    fun unLinkDropbox(): Flow<Unit>
}
