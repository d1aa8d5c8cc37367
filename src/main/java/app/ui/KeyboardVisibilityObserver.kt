/*
 * Reports whether an activity's keyboard is visible. The constructor reports the current state
 * right away, then adds a global layout listener to the content view. That listener calls back
 * only when ViewUtils gives a different answer from the last one it saw. dispose() removes the
 * listener; until then, the view tree keeps the activity and the callback reachable.
 */
package app.ui

import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity

class KeyboardVisibilityObserver(
    private val activity: AppCompatActivity,
    private val callback: (isVisible: Boolean) -> Unit
) {

    private val listener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            // Keep track of previous visibility state.
            private var wasVisible: Boolean = ViewUtils.isKeyboardVisible(activity)

            override fun onGlobalLayout() {
                val isVisible: Boolean = ViewUtils.isKeyboardVisible(activity)
                // Layout passes that leave the state unchanged are ignored, so the callback fires
                // once per show or hide.
                if (isVisible != wasVisible) {
                    dispatchVisibility(isVisible = isVisible)
                    wasVisible = isVisible
                }
            }
        }

    /**
     * The listener is declared above init, so its starting state is already captured when it is
     * registered.
     */
    init {
        // Initialize callback with keyboard state.
        dispatchVisibility(isVisible = ViewUtils.isKeyboardVisible(activity))
        registerListener()
    }

    private fun dispatchVisibility(isVisible: Boolean) {
        when {
            isVisible -> callback(true)
            !isVisible -> callback(false)
        }
    }

    private fun registerListener() {
        ViewUtils.getContentView(activity).viewTreeObserver
            .addOnGlobalLayoutListener(listener)
    }

    private fun unregisterListener() {
        ViewUtils.getContentView(activity).viewTreeObserver
            .removeOnGlobalLayoutListener(listener)
    }

    fun dispose() {
        unregisterListener()
    }
}
