package com.ixbevik.spark.utilities

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ixbevik.spark.SparkApplication
import com.ixbevik.spark.architecture.analytics.AnalyticTarget

/**
 * Implementation of [AnalyticsTracker] interface for AppsFlyer analytics.
 * This class provides functionality to track analytics events using the AppsFlyer platform.
 * It follows the Singleton pattern to ensure a single instance throughout the application.
 */
class AppsFlyerAnalytics : AnalyticsTracker {

    companion object AppsFlyerAnalyticsCompanion {
        /**
         * Volatile so a value written under the lock is visible to threads that read it without
         * the lock.
         */
        @Volatile
        private var instance: AppsFlyerAnalytics? = null

        /**
         * Gets the singleton instance of AppsFlyerAnalytics.
         * A new instance is created under a lock when none exists yet.
         *
         * @return The singleton instance of AppsFlyerAnalytics
         */
        fun getInstance(): AppsFlyerAnalytics =
            getOrInitSynchronized(instance, this) {
                // Stored here because getOrInitSynchronized does not assign the field itself.
                AppsFlyerAnalytics().also { instance = it }
            }
    }

    /** Instance of AppsFlyer analytics platform */
    private lateinit var mInstance: AppsFlyerLib
    // Get the simple class name for tagging
    private val eventName = AppsFlyerAnalytics::class.java.simpleName

    /**
     * Initializes AppsFlyer with the provided context and configuration.
     * Sets up conversion listeners and starts the AppsFlyer SDK.
     *
     * @param context The application context
     */
    override fun initialize(context: Context) {
        // Listener that logs the received attribution data
        val conversionDataListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                // eventName holds the class's simple name and serves as the log tag; a null map
                // logs nothing.
                override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                    conversionData?.let {
                        it.map { (key, value) ->
                            Log.i(eventName, "conversion_attribute:  $key = $value")
                        }
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log.e(eventName, "error onAttributionFailure :  $errorMessage")
                }

                // Logged at debug level, unlike conversion data, which is logged at info level.
                override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                    attributionData?.let {
                        it.map { (key, value) ->
                            Log.d(eventName, "onAppOpen_attribute: $key = $value")
                        }
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log.e(eventName, "error onAttributionFailure :  $errorMessage")
                }
            }

        // Initialize AppsFlyer SDK
        AppsFlyerLib.getInstance()
            .init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, context.applicationContext)

        // Start tracking with AppsFlyer
        AppsFlyerLib.getInstance().start(context.applicationContext as Application)

        // Assigned after init and start; calling trackEvent before initialize throws
        // UninitializedPropertyAccessException.
        mInstance = AppsFlyerLib.getInstance()
    }

    /**
     * Tracks an analytics event with the specified parameters.
     *
     * @param category The category of the event
     * @param categoryName The name of the event
     * @param properties Additional properties associated with the event
     * @param target The analytics target of the event
     */
    override fun trackEvent(
        category: String,
        categoryName: String,
        properties: Bundle?,
        target: AnalyticTarget,
    ) {
        // Prepare event name by combining category if not default
        val eventName =
            if (category != "default") "${category}_$categoryName" else categoryName

        // Track the event with AppsFlyer
        mInstance.logEvent(SparkApplication.context, eventName, properties?.toMap() ?: emptyMap())
    }
}
