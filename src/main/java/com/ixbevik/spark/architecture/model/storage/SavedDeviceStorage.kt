/*
 * Stores the saved-device list as a single Gson JSON array in SharedPreferences, with devices
 * matched by address and the most recent addition first. Each change reads the whole list, edits a
 * copy and writes it back through saveDeviceList. addDevice and removeDevice then emit a null
 * signal on deviceEvents, which getDeviceEvents exposes so observers can reload with
 * getDeviceList. Construction also deletes a leftover hint-info key.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.data.SavedDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * This class manage all saved devices in SharedPreferences. It can notify along with the changes.
 */
class SavedDeviceStorage(
        private val preferences: SharedPreferences,
        private val gson: Gson,
) {

    private val DEVICE_LIST_KEY = "KEY_SAVED_DEVICES"
    private val LAST_MINOR_UPDATE_HINT_INFO_KEY = "KEY_LAST_MINOR_UPDATE_HINT_INFO"

    /**
     * With no replay or buffer, an emission is dropped when nothing is collecting. Every emitted
     * value is null; it serves only as a change signal.
     */
    private val deviceEvents = MutableSharedFlow<Any?>()

    init {
        // This runs on every construction. The contains check skips the edit when the key is
        // already gone.
        removeLegacyHintInfo()
    }

    fun getDeviceList(): List<SavedDeviceInfo> {
        // The default "" is parsed by Gson as null, so a missing key yields an empty list.
        val json = preferences.getString(DEVICE_LIST_KEY, "")
        if (json != null) {
            val deviceList =
                    gson.fromJson<List<SavedDeviceInfo>?>(json,
                            object : TypeToken<List<SavedDeviceInfo?>?>() {}.type)
            if (deviceList != null) {
                return deviceList
            }
        }
        return emptyList()
    }

    fun saveDeviceList(list: List<SavedDeviceInfo>) {
        preferences.edit().putString(DEVICE_LIST_KEY, gson.toJson(list)).apply()
    }

    fun addDevice(data: SavedDeviceInfo) {
        // find the same address device
        val deviceList = getDeviceList().toMutableList()

        // Only the first entry with the same address is removed, and the new entry goes to the
        // front. Example: [A, B, C] with a new B' becomes [B', A, C].
        val device = deviceList.find { it.address == data.address }
        if (device != null) {
            deviceList.remove(device)
        }

        deviceList.add(0, data)
        saveDeviceList(deviceList)

        // A fresh scope on the Default dispatcher lets non-suspending callers emit. Each call
        // launches its own coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            this@SavedDeviceStorage.deviceEvents.emit(null)
        }
    }

    fun updateDevice(data: SavedDeviceInfo) {
        val deviceList = getDeviceList().toMutableList()
        var oldDevice: SavedDeviceInfo? = null
        var index = -1

        // If several entries share the address, the last match wins. If none match, the list is
        // saved unchanged. The updated entry keeps its position, and no event is emitted.
        deviceList.forEachIndexed { i, savedDeviceInfo ->
            if (savedDeviceInfo.address == data.address) {
                oldDevice = savedDeviceInfo
                index = i
            }
        }
        oldDevice?.let {
            deviceList.remove(it)
            deviceList.add(index, data)
        }

        saveDeviceList(deviceList)
    }

    fun removeDevice(address: String) {
        // Drops every entry with this address. An unknown address still rewrites the list and
        // emits a signal.
        val deviceList = getDeviceList().filter { it.address != address }

        saveDeviceList(deviceList)

        CoroutineScope(Dispatchers.Default).launch {
            this@SavedDeviceStorage.deviceEvents.emit(null)
        }
    }


    fun removeLegacyHintInfo() {
        if (!preferences.contains(LAST_MINOR_UPDATE_HINT_INFO_KEY)) return
        preferences.edit().remove(LAST_MINOR_UPDATE_HINT_INFO_KEY).apply()
    }

    fun getDeviceEvents(): Flow<Any?> {
        return deviceEvents
    }

}
