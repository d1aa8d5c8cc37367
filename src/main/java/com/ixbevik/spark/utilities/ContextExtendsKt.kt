/*
 * Context and activity helpers for app-private folders, Bluetooth permission checks and prompts,
 * settings and store navigation, URL opening and guarded service starts. Permission logic splits
 * at Android 12 (API S): older releases need fine location, newer ones the Bluetooth set.
 * checkBluetoothPermission records the result and, when denied, shows a dialog that either opens
 * app settings or requests the permissions. Folder getters build paths under filesDir and create
 * them on demand.
 */
package com.ixbevik.spark.utilities

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.ixbevik.spark.R
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.permission.PermissionEventTracker
import kotlinx.coroutines.delay
import logging.Logger
import java.io.File

private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

private val bluetoothPermissions = arrayOf(
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_CONNECT,
    Manifest.permission.BLUETOOTH,
    Manifest.permission.BLUETOOTH_ADMIN
)

/**
 * Returns filesDir/.import_music and calls mkdirs when no directory is there yet; the jam history,
 * midi and tmp getters follow the same pattern.
 */
fun Context.getImportMusicDir(): File {
    val importMusicDirPath = filesDir?.absolutePath + "/" + ".import_music"
    val importMusicDir = File(importMusicDirPath)
    if (!importMusicDir.exists() || !importMusicDir.isDirectory) {
        importMusicDir.mkdirs()
    }
    return importMusicDir
}

/**
 * Rationale text that matches getRequiredPermissions: location wording below API S, the other
 * string from S on.
 */
fun getPermissionRationaleStringRes(): Int {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        R.string.permission_ask_m
    } else {
        R.string.permission_ask
    }
}

fun getRequiredPermissions(): Array<String> {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        locationPermissions
    } else {
        bluetoothPermissions
    }
}

/**
 * Checks the permission needed to connect (fine location below API S, BLUETOOTH_CONNECT from S);
 * when granted it runs callback synchronously before returning true, and never runs it otherwise.
 */
fun Context.hasConnectPermission(callback: (() -> Unit)? = null): Boolean {
    val permissionGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    } else {
        this.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }
    if (permissionGranted) {
        callback?.invoke()
        return true
    }
    return false
}

fun AppCompatActivity.checkBluetoothPermission(requestCode: Int): Boolean {
    // Granted only when every permission in the API-dependent list is held; a single missing one
    // makes the whole check false.
    val permissionGranted = getRequiredPermissions().all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    trackScanPermissionResult(permissionGranted)

    if (!permissionGranted) {
        // The function returns false at once; the dialog comes later from a coroutine that waits
        // 500 ms and then switches to the UI thread to show it.
        ScopeLauncher.launchInScope {
            delay(500L)
            runOnUiThread {
                MessageDialogFragment()
                    .setMessageRes(getPermissionRationaleStringRes())
                    .apply {
                        // Only the first permission is asked about; when a rationale is due, the
                        // grant button opens app settings, otherwise it requests the permissions
                        // with requestCode.
                        if (this@checkBluetoothPermission.shouldShowRequestPermissionRationale(getRequiredPermissions().first())) {
                            setPositiveButtonRes(R.string.permission_to_grant) {
                                this@checkBluetoothPermission.openAppSettings()
                            }.setNegativeButtonRes(R.string.cancel) {}
                        } else {
                            setPositiveButtonRes(R.string.permission_to_grant) {
                                this@checkBluetoothPermission.requestPermissions(getRequiredPermissions(), requestCode)
                            }.setNeutralButtonRes(R.string.cancel) {}
                        }
                    }
                    .show(this@checkBluetoothPermission.supportFragmentManager, "permission")
            }
        }
        return false
    }
    return true
}

/**
 * Same shape as hasConnectPermission, but checks BLUETOOTH_SCAN from API S.
 */
fun Context.hasScanPermission(callback: (() -> Unit)? = null): Boolean {
    val permissionGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    } else {
        this.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    }
    if (permissionGranted) {
        callback?.invoke()
        return true
    }
    return false
}

fun Context.getFeedbackDir(): File {
    val feedbackDir = File(getTmpDir(), "feedback")
    if (!feedbackDir.exists() || !feedbackDir.isDirectory) {
        feedbackDir.mkdirs()
    }
    return feedbackDir
}

fun AppCompatActivity.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // A package: URI naming this app opens its own details page in system settings.
    intent.setData(Uri.fromParts("package", this.packageName, null))
    startActivity(intent)
}

fun AppCompatActivity.openBluetoothSettings() {
    val intent = Intent()
    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS)
    startActivity(intent)
}

fun Context.openAmazonRatingPage() {
    // To open Amazon rating page
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PGWebConfig.AmazonRating.value())))
}

/**
 * Rate app via PlayStore
 */
fun Context.rateApp() {
    // Staging package names must contain "debug" after one separator: for "com.x.app.debug",
    // indexOf minus one drops the dot, leaving "com.x.app".
    val productPackageName = if (AppConfig.isStaging()) {
        packageName.substring(0, packageName.indexOf("debug") - 1)
    } else {
        packageName
    }
    val googlePlayStorePackageName = "com.android.vending"
    val uriString = "market://details?id=$productPackageName"
    val rateIntent = Intent(Intent.ACTION_VIEW, uriString.toUri())
    // Finds the activities that handle the market URI so the Play Store one can be targeted
    // explicitly; with no match the web page opens instead.
    val resInfoList = packageManager.queryIntentActivities(rateIntent, 0)

    val playStoreAvailable = resInfoList.any { it.activityInfo.applicationInfo.packageName == googlePlayStorePackageName }

    if (playStoreAvailable) {
        val resInfo = resInfoList.first { it.activityInfo.applicationInfo.packageName == googlePlayStorePackageName }
        val android_market_review_prod =
            ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name)
        rateIntent.apply {
            // NEW_TASK lets a non-activity Context start the store; the other two flags reset or
            // clear an existing store task so the details page comes up on top.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            component = android_market_review_prod
        }
        startActivity(rateIntent)
    } else {
        // open in web browser
        val myWebLink = Intent(
            Intent.ACTION_VIEW,
            "https://play.google.com/store/apps/details?id=$productPackageName".toUri()
        )

        startActivity(myWebLink)
    }
}

fun Context.getJamHistoryDir(): File {
    val jamHistPath = filesDir?.absolutePath + "/" + ".jam_history"
    val jamHistDir = File(jamHistPath)
    if (!jamHistDir.exists() || !jamHistDir.isDirectory) {
        jamHistDir.mkdirs()
    }
    return jamHistDir
}

fun Context.getMidiDir(): File {
    val midiDirPath = filesDir?.absolutePath + "/" + ".midi"
    val midiDir = File(midiDirPath)
    if (!midiDir.exists() || !midiDir.isDirectory) {
        midiDir.mkdirs()
    }
    return midiDir
}

fun Context.openUrl(urlStr: String) {
    // A failure to start, such as no app handling the URL, is only logged at debug level and
    // swallowed.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
    try {
        startActivity(intent)
    } catch (e: Exception) {
        Logger.debug("", e)
    }
}

/**
 * Plain-function form for Java callers, given its own JVM name because the extension above
 * compiles to the same static signature.
 */
@JvmName("openUrlIn")
fun openUrl(context: Context, url: String) = context.openUrl(url)

/**
 * Track connect permission result
 */
fun trackConnectPermissionResult(isGranted: Boolean) {
    // Reports the permission hasConnectPermission checks on this API level;
    // trackScanPermissionResult does the same for hasScanPermission.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        PermissionEventTracker.trackPermission(isGranted, Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        PermissionEventTracker.trackPermission(isGranted, Manifest.permission.BLUETOOTH_CONNECT)
    }
}

/**
 * Track scan permission result
 */
fun trackScanPermissionResult(isGranted: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        PermissionEventTracker.trackPermission(isGranted, Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        PermissionEventTracker.trackPermission(isGranted, Manifest.permission.BLUETOOTH_SCAN)
    }
}

/**
 * Safely start a service, returning false if the app is in background
 * and the service cannot be started
 */
fun Context.startServiceSafely(intent: Intent): Boolean {
    // startService throws IllegalStateException when background start limits apply; that case is
    // logged with the component class name and returned as false, while other exceptions still
    // propagate.
    return try {
        startService(intent)
        true
    } catch (e: IllegalStateException) {
        Logger.warn(e, "startService blocked (app in background): %s", intent.component?.className)
        false
    }
}

fun Context.getTmpDir(): File {
    val tmpDirPath = filesDir?.absolutePath + "/" + ".tmp"
    val tmpDir = File(tmpDirPath)
    if (!tmpDir.exists() || !tmpDir.isDirectory) {
        tmpDir.mkdirs()
    }
    return tmpDir
}
