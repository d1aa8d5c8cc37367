/*
 * Reports whether a view is VISIBLE; INVISIBLE and GONE both count as not visible.
 */
package app.device

import android.view.View

object ViewUtils {

    @JvmStatic
    fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }
}
