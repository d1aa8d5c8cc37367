/*
 * Stand-in for the music streaming service's sign-in SDK, which no registry serves. It builds the
 * intent that asks the user to let the app reach their music library; the activity that answers it
 * is the service's own app, which is not on this machine, so the sign-in never completes here. Once
 * the user allows it, that app answers RESULT_OK with the user's token under [EXTRA_USER_TOKEN].
 */
package authorization

import android.content.Context
import android.content.Intent

class AuthorizationIntentBuilder private constructor(private val context: Context) {
    private var developerToken: String? = null
    private var enabled = false

    fun setDeveloperToken(token: String): AuthorizationIntentBuilder = apply { developerToken = token }

    fun setEnabled(enabled: Boolean): AuthorizationIntentBuilder = apply { this.enabled = enabled }

    fun build(): Intent = Intent(ACTION_AUTHORIZE)
        .putExtra(EXTRA_DEVELOPER_TOKEN, developerToken)
        .putExtra(EXTRA_ENABLED, enabled)
        .putExtra(EXTRA_PACKAGE, context.packageName)

    companion object {
        const val ACTION_AUTHORIZE = "authorization.action.AUTHORIZE"
        const val EXTRA_DEVELOPER_TOKEN = "developer_token"
        const val EXTRA_ENABLED = "enabled"
        const val EXTRA_PACKAGE = "package"
        const val EXTRA_USER_TOKEN = "user_token"

        fun from(context: Context): AuthorizationIntentBuilder = AuthorizationIntentBuilder(context)
    }
}
