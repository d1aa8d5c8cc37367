package auth

import com.ixbevik.spark.evretia.UserInfo

/** The answer of a cloud account call: the signed-in user, or an error code with what the server said. */
interface AuthCallback {
    fun onSuccess(userInfo: UserInfo)

    fun onError(code: Int, info: Any?)
}
