/*
 * Parses a stored preference map from a stream as protobuf, through a companion function that
 * needs no instance.
 */
package app.prefs

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesSerializer {

    companion object {

        @Throws(CorruptionException::class)
        fun readFrom(input: InputStream): PreferencesProto.PreferenceMap = try {
            PreferencesProto.PreferenceMap.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // A malformed stream is rethrown as CorruptionException, the type DataStore treats as
            // corrupt data, with the parse error kept as its cause.
            throw CorruptionException("Unable to parse preferences proto.", exception)
        }
    }
}
