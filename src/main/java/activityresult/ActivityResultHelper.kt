package activityresult

import android.content.Intent
import android.os.Bundle

/**
 * Reads the results that the cloud account screens deliver through FragmentResultListener: request
 * 101 is sign-in and 102 sign-up; result 1 is success, 2 a skip or close, 4 and 5 an attempt
 * notice, and any other code a failure.
 */
object ActivityResultHelper {
    private const val REQUEST_SIGN_IN = 101
    private const val REQUEST_SIGN_UP = 102

    fun isCloudRequest(requestCode: Int): Boolean =
        requestCode == REQUEST_SIGN_IN || requestCode == REQUEST_SIGN_UP

    fun requestName(requestCode: Int): String = if (requestCode == REQUEST_SIGN_UP) "SignUp" else "Login"

    fun isErrorCode(resultCode: Int): Boolean = resultCode !in setOf(1, 2, 4, 5)

    /** Copies the result's string extra [key] into [bundle]; a missing one is put as "". */
    fun putDataExtra(bundle: Bundle, key: String, data: Intent?) {
        bundle.putString(key, data?.getStringExtra(key) ?: "")
    }
}
