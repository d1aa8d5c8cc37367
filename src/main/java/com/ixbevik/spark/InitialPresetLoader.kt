/*
 * Loads the initial presets through the device manager on every run except the first.
 */
package com.ixbevik.spark

internal class InitialPresetLoader(private val activity: MainActivity) {

    fun load() {
        // On the first run nothing is sent to the device manager.
        if (!activity.appPreferenceStorage.isFirstRun()) {
            MainActivity.notifyDeviceManager(activity, MainActivity.getPresetBridge(activity))
        }
    }
}
