package gesture

import android.view.MotionEvent

/**
 * Datatype to wrap an [MotionEvent]
 * into a [TouchEventSource].
 */
class TouchEventData(
    private val timestamp: Long,
    private val timeSinceLaunch: Long,
    private val pointerID: Int,
    private val motionEvent: MotionEvent
) : TouchEventSource
