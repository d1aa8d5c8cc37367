package app.pointerinput

import androidx.compose.ui.geometry.Offset

/**
 * A historical value, collected during an intermediate move.
 *
 * @param uptimeMillis The time in ms when the position was captured
 * @param position The position of the pointer
 * @param originalPosition The original position of the pointer event
 */
public class HistoricalChange(
    public val uptimeMillis: Long,
    public val position: Offset,
    public val originalPosition: Offset = Offset.Zero
) {
    /**
     * originalPosition is left out, so two changes that differ only there print the same text.
     */
    override fun toString(): String {
        return "HistoricalChange(uptimeMillis=$uptimeMillis, position=$position)"
    }
}
