/*
 * Stand-in for the WeChat sign-in SDK (not rebuilt): there is no WeChat app to hand the sign-in to,
 * so launching it does nothing and the dialog stays open.
 */
package auth

import android.app.Activity
import androidx.fragment.app.Fragment

object WeChatLauncher {
    fun launch(fragment: Fragment, activity: Activity) {}
}
