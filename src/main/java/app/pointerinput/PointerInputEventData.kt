/*
 * Holds one pointer's state within an input event, with value equality across all eleven
 * properties. Two snapshots compare equal only when every field matches. equals, hashCode and
 * toString are written by hand and walk the fields in the same order.
 */
package app.pointerinput

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerType

/**
 * Data captured for each pointer of a pointer input event.
 */

class PointerInputEventData(
    val id: PointerId,
    val uptime: Long,
    val positionOnScreen: Offset,
    val position: Offset,
    val down: Boolean,
    val pressure: Float,
    val type: PointerType,

    val activeHover: Boolean,
    val historical: List<HistoricalChange>,
    val scrollDelta: Offset,
    val originalEventPosition: Offset
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointerInputEventData) return false

        if (id != other.id) return false
        if (uptime != other.uptime) return false
        if (positionOnScreen != other.positionOnScreen) return false
        if (position != other.position) return false
        if (down != other.down) return false
        // Pressure is compared with compareTo rather than ==. Two NaN pressures therefore count as
        // equal, and 0.0 and -0.0 do not, which keeps equals consistent with Float.hashCode.
        if (pressure.compareTo(other.pressure) != 0) return false
        if (type != other.type) return false

        if (activeHover != other.activeHover) return false
        // List equality compares the historical entries in order and requires the two lists to be
        // the same size.
        if (historical != other.historical) return false
        if (scrollDelta != other.scrollDelta) return false
        if (originalEventPosition != other.originalEventPosition) return false

        return true
    }

    override fun hashCode(): Int {
        // Builds a 31-multiplier hash over the same eleven fields as equals, so equal objects hash
        // alike. For example, an id hash of 1 and an uptime of 2 give 31*1+2 = 33 after the second
        // step.
        var result = id.hashCode()
        result = 31 * result + uptime.hashCode()
        result = 31 * result + positionOnScreen.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + down.hashCode()
        result = 31 * result + pressure.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + activeHover.hashCode()
        result = 31 * result + historical.hashCode()
        result = 31 * result + scrollDelta.hashCode()
        result = 31 * result + originalEventPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointerInputEventData(id=$id, uptime=$uptime, positionOnScreen=$positionOnScreen, " +
            "position=$position, down=$down, pressure=$pressure, type=$type, activeHover=$activeHover, " +
            "historical=$historical, scrollDelta=$scrollDelta, originalEventPosition=$originalEventPosition)"
    }
}
