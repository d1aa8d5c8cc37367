/*
 * Stand-in for the Exponea SDK (push messages and customer analytics), which no registry here serves.
 * It keeps in memory what the app hands it, so the app's code runs; nothing is sent anywhere.
 */
package com.exponea.sdk

import android.app.NotificationManager
import android.content.Context
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.PropertiesList

object Exponea {
    var configuration: ExponeaConfiguration? = null
        private set
    var pushToken: String? = null
        private set
    val customers = mutableListOf<Pair<CustomerIds, PropertiesList>>()
    val events = mutableListOf<Pair<String?, PropertiesList>>()
    val remoteMessages = mutableListOf<Map<String, String>>()

    fun init(context: Context, configuration: ExponeaConfiguration) {
        this.configuration = configuration
    }

    fun identifyCustomer(customerIds: CustomerIds, properties: PropertiesList) {
        customers += customerIds to properties
    }

    fun trackEvent(properties: PropertiesList, timestamp: Double? = null, eventType: String?) {
        events += eventType to properties
    }

    fun handleNewToken(context: Context, token: String) {
        pushToken = token
    }

    fun handleRemoteMessage(context: Context, messageData: Map<String, String>?, manager: NotificationManager): Boolean {
        if (messageData == null) return false
        remoteMessages += messageData
        return true
    }
}
