package com.ixbevik.spark.utilities

import android.os.Build

/**
 * Checks if the current device is an emulator
 * @return true if running on emulator, false if running on real device
 */
fun isEmulator(): Boolean {
    // Check Build properties that are typically different on emulators
    if (Build.BRAND.startsWith("generic") && android.os.Build.DEVICE.startsWith("generic")) {
        // Any single matching check returns true; the order only decides which check matches
        // first.
        return true
    }

    // Check if fingerprint includes emulator identifiers
    if (Build.FINGERPRINT.startsWith("generic") ||
        Build.FINGERPRINT.startsWith("unknown")) {
        return true
    }

    // Check if hardware info indicates emulator
    if (Build.HARDWARE.contains("goldfish") ||
        Build.HARDWARE.contains("ranchu")) {
        return true
    }

    // Check model
    if (Build.MODEL.contains("google_sdk") ||
        Build.MODEL.contains("Emulator") ||
        Build.MODEL.contains("Android SDK built for x86")) {
        // contains is case-sensitive, so a lowercase "emulator" in MODEL does not match here.
        return true
    }

    // Check manufacturer
    if (Build.MANUFACTURER.contains("Genymotion")) {
        return true
    }

    // Check product
    if (Build.PRODUCT.contains("sdk_google") ||
        Build.PRODUCT.contains("google_sdk") ||
        Build.PRODUCT.contains("sdk") ||
        Build.PRODUCT.contains("sdk_x86") ||
        Build.PRODUCT.contains("vbox86p") ||
        Build.PRODUCT.contains("emulator") ||
        Build.PRODUCT.contains("simulator")) {
        // Any PRODUCT containing "sdk" matches, which already covers sdk_google, google_sdk and
        // sdk_x86.
        return true
    }

    // Reached only when no check matched.
    return false
}

/**
 * Checks if the current device is a real device (not an emulator)
 * @return true if running on real device, false if running on emulator
 */
fun isNotEmulator(): Boolean {
    return !isEmulator()
}
