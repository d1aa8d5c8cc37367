/*
 * Wraps FirebaseAnalytics for the shared tracker interface. initialize must run before any other
 * method, because mInstance is lateinit and reading it earlier throws. trackEvent logs for every
 * target, while checkEventArgs skips only Exponea.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.event.EventCategory

class FirebaseTracker : AnalyticsTracker {
    private lateinit var mInstance: FirebaseAnalytics

    override fun initialize(context: Context) {
        mInstance = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Skips only the Exponea target. Each bundle entry becomes a user property as a string.
     */
    override fun checkEventArgs(bundle: Bundle, target: AnalyticTarget) {
        if (target == AnalyticTarget.Exponea) {
            return
        }

        bundle.keySet().forEach { key ->
            mInstance.setUserProperty(key, "${bundle.get(key)}")
        }
    }

    /**
     * Null values are passed straight through to Firebase.
     */
    override fun setUserProperty(userId: String?, email: String?) {
        mInstance.setUserId(userId)
        mInstance.setUserProperty("email", email)
    }

    override fun trackEvent(category: String, eventName: String, bundle: Bundle?, target: AnalyticTarget) {
        // Unlike the Exponea tracker, an empty category is not treated specially here: "" with
        // "open" gives "_open". The bundle is passed through unchanged.
        val fullEventName: String = if (category == EventCategory.langStringId(EventCategory.Default)) eventName else "${category}_${eventName}"
        mInstance.logEvent(fullEventName, bundle)
    }

    companion object {
        @Volatile
        private var INSTANCE: FirebaseTracker? = null
        fun getInstance(): FirebaseTracker = getOrInitSynchronized(INSTANCE, this) {
            INSTANCE = FirebaseTracker()
            INSTANCE!!
        }
    }
}
