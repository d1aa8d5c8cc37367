/*
 * Models recording as singleton states, and the four finished states share one sealed parent so a
 * single branch can match them all.
 */
package com.ixbevik.spark.videorecording

import androidx.annotation.Keep

@Keep
sealed class RecordState {
    object Idle : RecordState()

    object Recording : RecordState()

    object Paused : RecordState()

    sealed class FinishedState : RecordState() {
        object DiscardedState : FinishedState()

        object InterruptedState : FinishedState()

        object Merging : FinishedState()

        object Done : FinishedState()
    }
}
