package preferences

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

/**
 * The foot-switch controller remembered in the app's preferences: the MAC address of the last one
 * connected (reconnected at start) and the serial numbers of the controllers already set up.
 */
class DevicePreferences @Inject constructor(@Named("app") private val preferences: SharedPreferences) {

    fun storedMacAddress(): String? = preferences.getString(KEY_MAC_ADDRESS, null)

    fun saveMacAddress(macAddress: String) = preferences.edit().putString(KEY_MAC_ADDRESS, macAddress).apply()

    fun clearStoredDevice() = preferences.edit().remove(KEY_MAC_ADDRESS).apply()

    fun isDeviceSaved(serialNumber: String): Boolean = preferences.getBoolean(KEY_SERIAL_NUMBER + serialNumber, false)

    fun saveSerialNumber(serialNumber: String) = preferences.edit().putBoolean(KEY_SERIAL_NUMBER + serialNumber, true).apply()

    private companion object {
        const val KEY_MAC_ADDRESS = "KEY_FOOT_SWITCH_MAC_ADDRESS"
        const val KEY_SERIAL_NUMBER = "KEY_FOOT_SWITCH_SERIAL_"
    }
}
