package com.ixbevik.spark

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Tracks activity lifecycle events and notifies the app router.
 * Specifically, this class listens to resume events to keep track of the
 * current active activity in the app. It ensures that the `AppRouter`
 * always reflects the latest resumed activity.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Only resume events matter, so the other callbacks are empty.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * as? passes null to the router for activities that are not a FragmentActivity.
     */
    override fun onActivityResumed(activity: Activity) {
        // Inform the AppRouter that a new activity is in the foreground.

        AppRouter.activity = activity as? FragmentActivity // Cast to FragmentActivity

        // Reset MainActivity's flag whenever another activity is resumed
        if (activity !is MainActivity) {
            // Resuming MainActivity itself leaves the flag untouched here.
            MainActivity.setActive(false)
        }
    }
}
