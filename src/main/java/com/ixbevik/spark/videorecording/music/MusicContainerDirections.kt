/*
 * Builds the navigation request from the music container screen to the trim screen, carrying one
 * music Uri. Callers get it only through toTrimAction. The private action class packs that Uri
 * into a fresh Bundle under the key "music_uri" each time its arguments are read.
 */
package com.ixbevik.spark.videorecording.music

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixbevik.spark.R
import java.io.Serializable

abstract class MusicContainerDirections private constructor() {

    private data class ActionMusicContainerToTrim(val musicUri: Uri) : NavDirections {
        override val actionId: Int = R.id.action_musicContainer_to_trim

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // android.net.Uri implements Parcelable, so the Uri is stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putParcelable("music_uri", musicUri as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putSerializable("music_uri", musicUri as Serializable)
                } else {
                    throw UnsupportedOperationException(
                            Uri::class.java.name +
                                    " must implement Parcelable or Serializable or must" +
                                    " be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toTrimAction(musicUri: Uri): NavDirections {
            return ActionMusicContainerToTrim(musicUri)
        }
    }
}
