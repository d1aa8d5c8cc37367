package com.ixbevik.spark.utilities

import android.app.Activity
import android.content.Intent
import android.provider.Settings

fun Activity.openBluetoothSettings() {
    // Create new intent to open the Bluetooth settings
    val settingsIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)

    // Default category; the settings screen is started as a new task.
    settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
    // Needed when the receiver is not an activity task; ACTION_BLUETOOTH_SETTINGS opens the system
    // screen.
    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    startActivity(settingsIntent)
}
