/*
 * Stand-in for the WeChat sign-in SDK (not rebuilt): WeChat is never installed here, so the login
 * dialog shows the Facebook button in its place.
 */
package auth

object WeChatSupport {
    fun isEnabled(): Boolean = false
}
