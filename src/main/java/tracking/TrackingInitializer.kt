package tracking

import android.app.Activity
import com.appsflyer.AppsFlyerLib

/**
 * Starts attribution tracking for the activity that launched the app, so that a OneLink deep link
 * that opened it is reported to the subscriber that the splash registers.
 */
object TrackingInitializer {
    fun init(activity: Activity) {
        AppsFlyerLib.getInstance().start(activity)
    }
}
