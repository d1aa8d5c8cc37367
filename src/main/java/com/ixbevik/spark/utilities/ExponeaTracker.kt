/*
 * Forwards analytics to the Exponea SDK, but only for calls whose target is
 * AnalyticTarget.Exponea. initialize must run first so that Exponea is configured. checkEventArgs
 * turns a bundle into a customer identity plus string properties, and trackEvent sends a bundle as
 * an event whose name can carry a category prefix. getInstance hands out one shared instance.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.os.Bundle

import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.PropertiesList
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.event.EventCategory

class ExponeaTracker : AnalyticsTracker {

    override fun initialize(context: Context) {
        Exponea.init(
            context,
            ExponeaConfiguration(
                projectToken = "<project-token>",
                authorization = "Token <api-key>",
                baseURL = "https://api.us1.exponea.com",
                requirePushAuthorization = true
            )
        )
    }

    override fun checkEventArgs(bundle: Bundle, target: AnalyticTarget) {
        // Any other target returns here, so this tracker acts only on Exponea calls.
        if (target != AnalyticTarget.Exponea) {
            return
        }

        // The safe cast gives null when the key is missing or the value is not a String, and the
        // customer is then identified with no email id.
        val email = bundle.get("email_id") as? String
        val customerIds = if (email == null) CustomerIds() else CustomerIds().withId("email_id", email)
        // This changes the caller's bundle: email_id is gone after the call, so it is never sent
        // as a property.
        bundle.remove("email_id")

        val hashMap: HashMap<String, Any> = HashMap()
        // Each value is turned into text through a template, so a null value becomes the text
        // "null".
        bundle.keySet().forEach { key -> hashMap[key] = "${bundle.get(key)}" }
        val propertiesList = PropertiesList(hashMap)
        Exponea.identifyCustomer(customerIds = customerIds, properties = propertiesList)
    }

    override fun trackEvent(category: String, eventName: String, bundle: Bundle?, target: AnalyticTarget) {
        if (target != AnalyticTarget.Exponea) {
            return
        }

        // Category "search" with event "open" gives "search_open". The Default category or an
        // empty category gives just "open".
        val fullEventName: String =
            if (category == EventCategory.langStringId(EventCategory.Default) || category.isEmpty()) eventName else "${category}_${eventName}"

        // When the bundle is null, no event is sent at all.
        if (bundle != null) {
            val hashMap: HashMap<String, Any> = HashMap()
            // Bundle.getString returns null for values that are not Strings, so those entries are
            // sent as empty strings.
            bundle.keySet().forEach { key -> hashMap[key] = (bundle.getString(key) ?: "") }
            val propertiesList = PropertiesList(hashMap)
            Exponea.trackEvent(properties = propertiesList, eventType = fullEventName)
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: ExponeaTracker? = null

        /**
         * The lambda stores the new tracker in INSTANCE and returns it.
         */
        fun getInstance(): ExponeaTracker = getOrInitSynchronized(INSTANCE, this) {
            INSTANCE = ExponeaTracker()
            INSTANCE!!
        }
    }
}
