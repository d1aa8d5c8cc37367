package app.pointerinput

import androidx.collection.t
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.util.fastForEach

/**
 * Turns [PointerInputEvent]s into [ResolvedPointerEvent]s, filling in the previous state of
 * each pointer.
 */
internal class PointerInputResolver() {
    /**
     * Previous state of every pointer that is still down, keyed by the pointer id.
     */
    private val previousStates = t<PreviousPointerState>()

    /**
     * Remove all internal data.
     */
    fun clear() {
        previousStates.b()
    }

    /**
     * Transform a [pointerInputEvent] on the root layout into a [ResolvedPointerEvent], creating
     * one [PointerInputChange] for every [PointerInputEventData] keyed by its [PointerId].
     */
    fun resolve(
        pointerInputEvent: PointerInputEvent,
        positionCalculator: PositionCalculator
    ): ResolvedPointerEvent {
        val pointers =
            t<PointerInputChange>(pointerInputEvent.pointers.size)
        val resolvedEventData = pointerInputEvent.pointers

        // Each pointer's previous values come from the state stored by an earlier resolve call for
        // the same id.
        resolvedEventData.fastForEach { eventData ->
            val previousState = previousStates.e(eventData.id.value)
            // A pointer with no stored state reports its own current time and position and an
            // unpressed previous state, so its first change shows zero movement and zero elapsed
            // time.
            val previousTime = previousState?.timeMillis ?: eventData.uptime
            val previousPosition =
                if (previousState != null)
                    // Stored positions are in screen space and are mapped through the calculator
                    // given to this call. A layout that moved since the last event still gets
                    // local coordinates.
                    positionCalculator.screenToLocal(previousState.screenPosition)
                else {
                    eventData.position
                }
            val previousPressed = previousState?.pressed ?: false

            val pointerInputChange =
                PointerInputChange(
                    eventData.id,
                    eventData.uptime,
                    eventData.position,
                    eventData.down,
                    eventData.pressure,
                    previousTime,
                    previousPosition,
                    previousPressed,
                    false,
                    eventData.type,
                    eventData.historical,
                    eventData.scrollDelta,
                    eventData.originalEventPosition
                )
            pointers.j(eventData.id.value, pointerInputChange)
            // Only pointers that are still down keep a previous state
            if (eventData.down) {
                // The screen position is stored, not the local one, so the next event can map it
                // through whatever calculator it receives.
                previousStates.j(
                    eventData.id.value,
                    PreviousPointerState(
                        eventData.uptime,
                        eventData.positionOnScreen,
                        eventData.down
                    )
                )
            } else {
                previousStates.l(eventData.id.value)
            }
        }
        return ResolvedPointerEvent(pointers, pointerInputEvent)
    }
}

/**
 * Holder for the time and position of a given [PointerInputChange].
 */
private class PreviousPointerState constructor(
    /**
     * The time of the pointer capture.
     */
    val timeMillis: Long,
    /**
     * The position of the pointer device at the capture, relative the screen
     */
    val screenPosition: Offset,
    /**
     * The state of the contact or proximity between the input device and the screen at the time
     * of capture.
     */
    val pressed: Boolean,
)
