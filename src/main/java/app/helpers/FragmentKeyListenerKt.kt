/*
 * Lets a fragment react to the back key through its root view's key listener.
 */
package app.helpers

import android.view.KeyEvent
import androidx.fragment.app.Fragment

fun Fragment.setBackKeyAction(action: () -> Unit) {
    // Nothing is set up if the view does not exist yet. The view is made focusable and focused
    // because key listeners only receive events while their view has focus.
    view?.apply {
        isFocusableInTouchMode = true
        requestFocus()
        setOnKeyListener { _, keyCode, event ->
            onBackKey(action, keyCode, event)
        }
    }
}

private fun onBackKey(action: () -> Unit, keyCode: Int, event: KeyEvent) =
    when {
        // Only the down event of back runs the action and is consumed. The matching up event and
        // all other keys return false and pass on.
        keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN -> {
            action.invoke()
            true
        }

        else -> false
    }
