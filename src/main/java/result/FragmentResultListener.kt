package result

import android.content.Intent

/**
 * Gets the result that a dialog or screen opened from this one hands back.
 */
interface FragmentResultListener {
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent? = null)
}
