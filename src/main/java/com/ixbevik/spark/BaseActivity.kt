package com.ixbevik.spark

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Custom base activity with basic setup for orientation and lifecycle state tracking.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Indicates whether the activity has reached the STARTED state.
     */
    private var mStateEnable: Boolean = false

    /**
     * Orientation is requested before super.onCreate, so the first layout already uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set screen orientation based on resources
        requestedOrientation =
            if (resources.getBoolean(R.bool.allow_rotation)) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
    }

    /**
     * Mark state as enabled when activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // The flag is true only between onStart and onStop.
        mStateEnable = true
    }

    /**
     * Mark state as disabled when activity stops.
     */
    override fun onStop() {
        super.onStop()
        mStateEnable = false
    }

    /**
     * Waits for the activity to enter the STARTED state before invoking a callback.
     */
    fun invokeWhenStateEnabled(function: () -> Unit) {
        // Runs in lifecycleScope, so if the activity is destroyed while waiting, the callback
        // never runs.
        lifecycleScope.launch {
            // Wait until activity is started or max 10 seconds pass
            var count = 0
            // Polls every 100 ms and gives up after 100 waits, about 10 seconds.
            while (!mStateEnable) {
                count++
                if (count > 100) break
                delay(100)
            }

            // Checked again because the loop can also end on timeout.
            if (mStateEnable) {
                function()
            } else {
                Logger.d("mStateEnable == false")
            }
        }
    }
}
