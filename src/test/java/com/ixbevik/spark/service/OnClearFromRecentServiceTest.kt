package com.ixbevik.spark.service

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The service, injected by the app's component, stops playback and itself when the task is swiped away. */
@RunWith(RobolectricTestRunner::class)
class OnClearFromRecentServiceTest {

    @Test
    fun swipingTheTaskAwayStopsTheService() {
        val service = Robolectric.buildService(OnClearFromRecentService::class.java).create().get()
        service.onTaskRemoved(null)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
