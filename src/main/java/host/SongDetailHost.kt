package host

import android.content.Intent

/**
 * A screen that takes the result of a dialog it opened, the way an activity result is handed on.
 */
interface SongDetailHost {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun deliverResult(requestCode: Int, resultCode: Int, data: Intent? = null) =
        handleActivityResult(requestCode, resultCode, data)
}
