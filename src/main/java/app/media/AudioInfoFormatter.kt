package app.media

import android.media.AudioDeviceInfo
import android.media.AudioRecordingConfiguration
import android.os.Build
import com.ixbevik.spark.utilities.AppConfig

/**
 * Formats this [AudioDeviceInfo] into a human-readable string for debugging.
 *
 * When [AppConfig.isStaging] returns `true`, the result includes the device ID,
 * optional address (on API 28+), product name, device type, and source/sink
 * capabilities.
 *
 * @return a multi-line string describing the device's attributes, or an empty
 * string when [AppConfig.isStaging] returns `false`
 */
fun AudioDeviceInfo.describeAudioDevice(): String {
    // When AppConfig.isStaging() is false nothing is appended, so callers get an empty string.
    val builder = StringBuilder()

    if (AppConfig.isStaging()) {
        builder.append("[audio device]\n")
        builder.append("\tid: $id,\n")
        // available since API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.append("\taddress: $address,\n")
        }
        builder.append("\tproduct name: $productName,\n")
        // Type, isSource and isSink print as raw values, so type appears as the integer
        // AudioDeviceInfo constant rather than a name.
        builder.append("\ttype: $type, \n")
        builder.append("\tis source: $isSource, \n")
        builder.append("\tis sink: $isSink, \n")
    }

    return builder.toString()
}

/**
 * Formats this [AudioRecordingConfiguration] into a human-readable string for
 * debugging purposes.
 *
 * When [AppConfig.isStaging] returns `true`, the result includes the
 * configuration's session ID, audio source (API 29+), client audio source, routed
 * device, and silencing state (API 29+).
 *
 * @return a multi-line string describing the recording configuration,
 * or an empty string when [AppConfig.isStaging] returns `false`
 */
fun AudioRecordingConfiguration.describeRecordingConfiguration(): String {
    val builder = StringBuilder()

    if (AppConfig.isStaging()) {
        builder.append("[Recording Configuration]")
        // clientAudioSessionId is read on every API level, unlike the audio source and silencing
        // fields, so it has no version guard.
        builder.append("session: $clientAudioSessionId\n")

        // available in API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("audio source: $audioSource\n")
        }

        builder.append("client audio source: $clientAudioSource\n")
        // getAudioDevice() can return null, which is printed as "null".
        builder.append("audio device: $audioDevice\n")

        // available since API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("is silenced: $isClientSilenced\n")
        }
    }

    return builder.toString()
}
