/*
 * Holds view helpers; isKeyboardVisible infers an on-screen keyboard from how far the visible
 * window frame falls short of the root view's height.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

object ViewUtils {
    fun getContentView(activity: Activity): View {
        return activity.findViewById<View>(android.R.id.content)!!
    }

    fun isKeyboardVisible(activity: Activity): Boolean {
        // A gap over 50dp between root view height and visible frame bottom counts as a keyboard.
        val keyboardThreshold: Int = activity.dpToPx(dp = 50f).roundToInt()

        val rect = Rect()
        getContentView(activity).getWindowVisibleDisplayFrame(rect)
        val screenHeight: Int = getContentView(activity).rootView.height

        // Calculate keyboard height
        val keyboardHeight: Int = screenHeight - rect.bottom
        return keyboardHeight > keyboardThreshold
    }

    private fun Context.dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }
}
