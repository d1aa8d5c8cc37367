/*
 * Passes each received Boolean to o on the object returned by the view model's
 * getLineOutAutoMuteEnabledState.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

class SystemStateCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Boolean> {
    suspend fun emitBoolean(boolean: Boolean) {
        model.getLineOutAutoMuteEnabledState().o(boolean)
    }

    /**
     * Delegates to emitBoolean, so both entry points behave the same.
     */
    override suspend fun emit(value: Boolean) {
        emitBoolean(value)
    }
}
