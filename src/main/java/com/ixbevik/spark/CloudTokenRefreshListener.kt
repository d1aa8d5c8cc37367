/*
 * Receives the outcome of a cloud token refresh. A failure is only written to the debug log, while
 * a success sends the user's email and the current login time to one analytics target.
 */
package com.ixbevik.spark

import android.os.Bundle
import auth.AuthCallback
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.evretia.UserInfo
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import logging.Logger as PgLogger

class CloudTokenRefreshListener : AuthCallback {

    /**
     * No retry or user message happens here; the code and info only go to the debug log.
     */
    override fun onError(code: Int, info: Any?) {
        PgLogger.debug("[Refresh] china refresh token failed code=$code info=$info")
    }

    override fun onSuccess(userInfo: UserInfo) {
        val bundle = Bundle()
        bundle.putString("email_id", userInfo.email)
        // The time is epoch milliseconds at the moment the callback runs.
        bundle.putLong("login time", System.currentTimeMillis())
        AnalyticsDispatcher.sendBundle(bundle, AnalyticTarget.Exponea)
    }
}
