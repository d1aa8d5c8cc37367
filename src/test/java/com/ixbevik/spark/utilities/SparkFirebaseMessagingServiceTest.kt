/*
 * Creates the messaging service through Robolectric, feeds it one push message and one new token,
 * and checks what Exponea's remoteMessages and pushToken then hold.
 */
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

/** A push message and a new token reach the messaging service and are handed to Exponea. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SparkFirebaseMessagingServiceTest {

    @Test
    fun pushMessageAndTokenAreHandedToExponea() {
        val service = Robolectric.buildService(SparkFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "New tones").build())
        service.onNewToken("token-1")

        // Only the message's data map is expected to arrive, compared against the last recorded
        // entry.
        assertEquals(mapOf("title" to "New tones"), Exponea.remoteMessages.last())
        assertEquals("token-1", Exponea.pushToken)
    }
}
