/*
 * Collects non-null tone backup notices and passes each one to the outcome collector.
 */
package com.ixbevik.spark

import kotlinx.coroutines.flow.filterNotNull

internal class ToneBackupObserver(private val activity: MainActivity) {

    suspend fun observe() {
        // Null notices are dropped, and this call suspends for as long as the notice flow keeps
        // going.
        activity.toneBackupCoordinator.notice.filterNotNull().collect(ToneBackupOutcomeCollector(activity))
    }
}
