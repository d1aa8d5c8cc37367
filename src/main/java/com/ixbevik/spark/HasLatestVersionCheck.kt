/*
 * Runs as a suspend function that fetches the server's version info for the installed version
 * string and keeps it only when the server version compares greater. It then shows an update
 * prompt on the main scope. Accepting hands the info to the activity straight away when there is
 * internet capability over Wi-Fi. Otherwise a second dialog lets the user go ahead anyway or open
 * the Wi-Fi settings.
 */
package com.ixbevik.spark

import android.content.Intent
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterThan
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Shows an update prompt only when the server reports a version newer than the installed one.
 */
class HasLatestVersionCheck(private val rawVersion: String, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fetch key swaps dots for underscores, so "1.2.3" becomes "1_2_3". The comparison
        // below still parses the dotted rawVersion.
        val version = rawVersion.replace('.', '_')
        var versionInfo: VersionInfo? = VersionInfoFetcher.fetchVersionInfo(version)
        if (versionInfo != null) {
            val fetchedVersion = Version(versionInfo.version)
            val localVersion = Version(rawVersion)
            Logger.instance.debug("[hasLatestVersion]: current = " + localVersion.version + ", from server = " + fetchedVersion.version)
            // Unless isGreaterThan reports the fetched version as newer, the info is dropped and
            // no prompt follows.
            if (!fetchedVersion.isGreaterThan(localVersion)) {
                versionInfo = null
            }
        }
        // Returns without showing anything when the fetch gave null or the version was not newer.
        val update = versionInfo ?: return
        // The dialogs are built inside a new MainScope coroutine, which dispatches to the main
        // thread where fragments can be shown.
        MainScope().launch {
            MessageDialogFragment()
                .setMessageRes(R.string.Q4)
                .setPositiveButtonRes(R.string.Lh) {
                    Logger.instance.withTag("[VER]").info("download url: " + update.download_url)
                    val isConnected = NetworkChecker.getOrCreateInstance(activity).hasInternetCapability()
                    val onWifi = NetworkChecker.getOrCreateInstance(activity).isWifi()
                    Logger.instance.withTag("[VER]").info("is connected: " + isConnected + ", use wifi: " + onWifi)
                    // Both checks must pass. Mobile data or no connection falls through to the
                    // confirmation dialog.
                    if (isConnected && onWifi) {
                        this@HasLatestVersionCheck.activity.handleVersionInfo(update)
                    } else {
                        MessageDialogFragment()
                            .setMessageRes(R.string.A)
                            .setPositiveButtonRes(R.string.z) {
                                this@HasLatestVersionCheck.activity.handleVersionInfo(update)
                            }
                            .setNeutralButtonRes(R.string.B) {
                                // Opens the system Wi-Fi settings for a result with request code
                                // 3100. This branch does not call handleVersionInfo.
                                this@HasLatestVersionCheck.activity.startActivityForResult(Intent("android.settings.WIFI_SETTINGS"), 3100)
                            }
                            .show(this@HasLatestVersionCheck.activity.supportFragmentManager, "")
                    }
                }
                .setNegativeButtonRes(R.string.J) { }
                .show(activity.supportFragmentManager, "")
        }
    }
}
