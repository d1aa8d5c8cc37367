/*
 * Maps a preferences name to its DataStore file; for example, "user" becomes user.preferences_pb
 * in the DataStore directory.
 */
package app.prefs

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun preferencesFile(
    context: Context,
    name: String
): File {
    return context.dataStoreFile("$name.preferences_pb")
}
