/*
 * Clears Compose focus on any tap, which dismisses the keyboard. It is installed once with
 * pointerInput on the fragment's root column and holds the FocusManager passed in at creation.
 */
package app.symeto

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 处理点击手势的 PointerInputEventHandler 实现。
 * 用于在用户点击屏幕时清除输入框的焦点，收起键盘。
 *
 * @param focusManager 用于管理焦点的 FocusManager 实例。
 */
class TapGestureHandler(private val focusManager: FocusManager) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { clearFocus(focusManager) })
    }

    private fun clearFocus(focusManager: FocusManager) {
        focusManager.clearFocus()
    }
}
