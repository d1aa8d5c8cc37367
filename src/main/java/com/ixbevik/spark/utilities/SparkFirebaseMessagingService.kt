/*
 * Receives Firebase Cloud Messaging callbacks and forwards each message's data map and each new
 * registration token to the Exponea SDK, passing the system NotificationManager with messages.
 */
package com.ixbevik.spark.utilities

import android.app.NotificationManager
import android.content.Context
import com.exponea.sdk.Exponea
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class SparkFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * This is fetched lazily on first use, after the service has a context.
     */
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Exponea.handleRemoteMessage(applicationContext, message.data, notificationManager)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Exponea.handleNewToken(applicationContext, token)
    }
}
