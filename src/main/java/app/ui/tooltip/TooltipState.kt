package app.ui.tooltip

import android.util.Size
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset

/**
 * State class to define the tool tip.
 */
class TooltipState {

    /**
     * The mutable state is private, so only show and dismiss can change what observers read.
     */
    private val _state = mutableStateOf(TooltipInfo())
    val state: State<TooltipInfo> = _state

    /**
     * Should call when we want to show a tool tip.
     * @param text String to be shown.
     * @param anchorViewLocation Location of the anchor view; only its y coordinate is used.
     * @param anchorSize Width, height of the anchor.
     */
    fun show(text: String, anchorViewLocation: IntArray, anchorSize: Size) {
        // x is half the anchor width, not a screen position; a width of 120 gives 60. y comes from
        // anchorViewLocation[1].
        val centerX = anchorSize.width / 2
        _state.value =
            TooltipInfo(
                true,
                text,
                IntOffset(centerX, anchorViewLocation[1])
            )
    }

    /**
     * Should call when we want to dismiss a tool tip.
     */
    fun dismiss() {
        // Text and offset are kept; only visibility changes.
        _state.value = _state.value.copy(visible = false)
    }
}
