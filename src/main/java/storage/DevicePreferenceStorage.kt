package storage

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

/**
 * Device settings kept in the app's preferences: the address of the device being reset, the saved
 * device addresses, their audio pairing and the devices whose registration prompt was shown.
 */
class DevicePreferenceStorage @Inject constructor(@Named("app") private val preferences: SharedPreferences) {

    var address: String
        get() = preferences.getString(KEY_ADDRESS, "") ?: ""
        set(value) = preferences.edit().putString(KEY_ADDRESS, value).apply()

    fun saveDeviceAddress(address: String) = preferences.edit().putBoolean(KEY_DEVICE + address, true).apply()

    fun clearDevice(address: String) = preferences.edit().remove(KEY_DEVICE + address).apply()

    fun clearAudioDevice(address: String) = preferences.edit().remove(KEY_AUDIO_DEVICE + address).apply()

    fun isRegistrationShown(address: String): Boolean = preferences.getBoolean(KEY_REGISTRATION_SHOWN + address, false)

    private companion object {
        const val KEY_ADDRESS = "KEY_DEVICE_PREFERENCE_ADDRESS"
        const val KEY_DEVICE = "KEY_SAVED_DEVICE_"
        const val KEY_AUDIO_DEVICE = "KEY_AUDIO_DEVICE_"
        const val KEY_REGISTRATION_SHOWN = "KEY_REGISTRATION_SHOWN_"
    }
}
