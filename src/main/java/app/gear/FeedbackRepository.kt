package app.gear

import java.io.File
import kotlinx.coroutines.flow.Flow

/** Sends a live jam's history, zipped, to the backend as the user's feedback on that jam. */
interface FeedbackRepository {
    fun packLiveJamZipForUploading(uuid: String, jammingHistoryDirectory: File): Flow<Unit>
}
