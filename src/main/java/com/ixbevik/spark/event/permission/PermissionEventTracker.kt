package com.ixbevik.spark.event.permission

import android.Manifest
import android.os.Bundle
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher

object PermissionEventTracker {
    /**
     * Type system permission.
     * It only contains type we want to track
     */
    enum class PermissionEvent(val systemName: String) {
        /**
         * Only these permission strings are tracked. Any other string passed in is ignored.
         */
        Microphone(Manifest.permission.RECORD_AUDIO),
        Photo(Manifest.permission.READ_EXTERNAL_STORAGE),
        Camera(Manifest.permission.CAMERA),
        Location(Manifest.permission.ACCESS_FINE_LOCATION),
        Bluetooth(Manifest.permission.BLUETOOTH_SCAN)
        ;
    }

    /**
     * Track system permission.
     * @param isAllowed: true if permission is granted.
     * @param permissions: the permission strings
     */
    fun trackPermission(isAllowed: Boolean, vararg permissions: String) {
        permissions.forEach {
            // The match uses the exact Manifest permission string.
            val eventName = PermissionEvent.values().find { name ->
                name.systemName == it
            }
            if (eventName != null) {
                AnalyticsDispatcher.logEvent(
                    EventCategory.categoryName(EventCategory.Global), "Permission",
                    Bundle().apply {
                        // The key is the enum name, e.g. "Microphone" -> "Yes". A permission
                        // passed twice is logged twice.
                        putString(eventName.name, if (isAllowed) "Yes" else "No")
                    })
            }
        }
    }
}
