/*
 * Refreshes the module manager on every emission, whatever the value is.
 */
package com.ixbevik.spark

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(
    private val activity: MainActivity,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        activity.moduleManager.refresh()
    }
}
