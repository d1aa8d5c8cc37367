/*
 * Reacts when the app's task is swiped out of recents: stops MIDI page playback, reports app
 * closure through the injected client, then stops the service. onBind returns null, so the service
 * is only ever started, never bound.
 */
package com.ixbevik.spark.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ixbevik.spark.GlobalPlayerController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import api.ApiClient

@AndroidEntryPoint
internal class OnClearFromRecentService : Hilt_OnClearFromRecentService() {

    @Inject
    lateinit var metronomeEventTracker: ApiClient

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        GlobalPlayerController.getInstance().stopMidiPage()
        metronomeEventTracker.onAppClosed()
        stopSelf()
    }
}
