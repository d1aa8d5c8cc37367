/*
 * Contract for analytics backends: a Context-taking initialize and an event sink with placement,
 * optional bundle and target; argument checks and user properties do nothing by default.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.os.Bundle
import com.ixbevik.spark.architecture.analytics.AnalyticTarget

interface AnalyticsTracker {
    fun initialize(context: Context)

    fun trackEvent(eventName: String, placement: String, bundle: Bundle?, target: AnalyticTarget)

    fun checkEventArgs(bundle: Bundle, target: AnalyticTarget) {
        // nothing to do by default
    }

    fun setUserProperty(key: String?, value: String?) {}
}
