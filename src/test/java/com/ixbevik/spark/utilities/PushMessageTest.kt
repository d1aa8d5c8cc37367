package com.ixbevik.spark.utilities

import android.app.Application
import com.exponea.sdk.Exponea
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 60: a push message and a new push token reach the app's messaging service and go on to Exponea. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {

    @Test
    fun pushMessageAndTokenReachExponea() {
        val service = Robolectric.setupService(SparkFirebaseMessagingService::class.java)
        val data = mapOf("title" to "New presets", "url" to "sparkeditor://pagelink/news")

        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
        service.onNewToken("token-1")

        assertEquals(data, Exponea.remoteMessages.last())
        assertEquals("token-1", Exponea.pushToken)
    }
}
