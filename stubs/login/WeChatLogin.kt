/*
 * Stand-in for the WeChat sign-in SDK (not rebuilt): there is no WeChat app to hand the sign-in to,
 * so starting it does nothing and the sign-in screen stays as it is.
 */
package login

import android.app.Activity
import androidx.fragment.app.Fragment

object WeChatLogin {
    fun login(fragment: Fragment, activity: Activity) {}
}
