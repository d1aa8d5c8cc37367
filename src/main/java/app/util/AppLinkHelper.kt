/*
 * Maps an incoming intent's data URI to an AppLinkType by scheme and host, and returns NoType when
 * nothing matches or the intent has no data.
 */
package app.util

import android.content.Intent
import logging.Logger
import com.ixbevik.spark.architecture.model.data.AppLinkType

object AppLinkHelper {
    fun getAppLinkType(intent: Intent): AppLinkType {
        var result: AppLinkType = AppLinkType.NoType
        val scheme = intent.data?.scheme
        val host = intent.data?.host
        Logger.log("[AppLinkHelper][getAppLinkType] $scheme, $host")

        // the last type matching both scheme and host wins
        AppLinkType.allTypes.forEach {
            // A type whose hosts list is null never matches, since the check requires true.
            if (it.scheme == scheme && it.hosts?.contains(host) == true) result = it
        }
        return result
    }
}
