/*
 * Checks whether the server reports a newer app version and passes that version info to the
 * activity, but only on Wi-Fi.
 */
package com.ixbevik.spark

import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterThan
import com.ixbevik.spark.utilities.NetworkChecker
import logging.Logger as PgLogger

class LatestVersionChecker(
    private val versionString: String,
    private val activity: MainActivity,
) {

    fun check() {
        // Dots become underscores for the fetch token, so "1.2.3" is sent as "1_2_3".
        val token = versionString.replace('.', '_')
        val versionInfo = VersionInfoFetcher.fetchVersionInfo(token)

        // Keeps the server's info only when it reports a newer version than the installed one
        val isLatestVersion = versionInfo?.let { info ->
            val latestVersion = Version(info.version)
            // The comparison uses the installed versionString.
            val currentVersion = Version(versionString)
            PgLogger.info("[hasLatestVersion]: current = ${currentVersion.version}, from server = ${latestVersion.version}")
            if (latestVersion.isGreaterThan(currentVersion)) info else null
        }

        val networkMonitor = NetworkChecker.getInstance(activity)
        // Both conditions must hold: with no newer version, or when not on Wi-Fi, the activity is
        // not notified.
        if (isLatestVersion != null && networkMonitor.isWifi()) {
            MainActivity.handleVersionInfo(activity, isLatestVersion)
        }
    }
}
