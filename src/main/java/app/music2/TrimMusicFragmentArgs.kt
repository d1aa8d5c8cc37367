/*
 * Carries the single required navigation argument, a music Uri, and rebuilds it from a Bundle
 * under the key "music_uri". fromBundle throws IllegalArgumentException when the key is absent or
 * holds null. Equality, hash code and the string form depend only on the Uri.
 */
package app.music2

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class TrimMusicFragmentArgs(
    val musicUri: Uri
) : NavArgs {

    @Suppress("unchecked_cast", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrimMusicFragmentArgs {
            // Setting the class loader lets the parcelled Uri be unmarshalled with this class's
            // loader.
            bundle.classLoader = TrimMusicFragmentArgs::class.java.classLoader
            val __musicUri : Uri?
            if (bundle.containsKey("music_uri")) {
                // Uri implements Parcelable, so this branch is always taken and the
                // UnsupportedOperationException branch is not reached.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                        Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    // The cast throws ClassCastException if the key holds a value of another type.
                    __musicUri = bundle.get("music_uri") as Uri?
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This covers the case where the key is present but was stored with a null value.
                if (__musicUri == null) {
                    throw IllegalArgumentException("Argument \"music_uri\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"music_uri\" is missing and does not have an android:defaultValue")
            }
            return TrimMusicFragmentArgs(__musicUri)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrimMusicFragmentArgs) return false

        if (musicUri != other.musicUri) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing only the Uri keeps this consistent with equals.
        val result = musicUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrimMusicFragmentArgs(musicUri=$musicUri)"
    }
}
