/*
 * Holds the one required music Uri for the trim screen and rebuilds it from a navigation Bundle
 * under the key "music_uri". fromBundle throws instead of using a default: a missing key or a null
 * value raises IllegalArgumentException. equals, hashCode and toString depend only on musicUri.
 */
package ui.trimmusic

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

class TrimMusicFragmentArgs(val musicUri: Uri) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrimMusicFragmentArgs {
            // The class loader is set before reading so that the Parcelable Uri can be
            // unparcelled.
            bundle.classLoader = TrimMusicFragmentArgs::class.java.classLoader
            val __musicUri : Uri?
            if (bundle.containsKey("music_uri")) {
                // Uri implements Parcelable, so this condition holds and the
                // UnsupportedOperationException below is not reached.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                    Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    // A value of another type stored under the key makes this cast throw
                    // ClassCastException.
                    __musicUri =
                        bundle.get("music_uri") as Uri?
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__musicUri == null) {
                    throw IllegalArgumentException("Argument \"music_uri\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"music_uri\" is missing and does not have an android:defaultValue")
            }
            return TrimMusicFragmentArgs(musicUri = __musicUri)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrimMusicFragmentArgs) return false
        if (musicUri != other.musicUri) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is the Uri's hash, so it matches equals.
        var result = musicUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrimMusicFragmentArgs(musicUri=$musicUri)"
    }
}
