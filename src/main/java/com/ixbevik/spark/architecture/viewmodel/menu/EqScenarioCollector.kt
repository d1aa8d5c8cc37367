/*
 * Handles the result of setting an EQ scenario on the given model and logs that result in both
 * cases.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.FlowCollector

private class EqScenarioCollector(val model: SparkDeviceDetailViewModel, val type: EQScenarioType) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(model) {
            // A true result stores the type into hiZModeState, and a false result assigns Unit to
            // systemState.
            if (value) {
                hiZModeState.value = type
            } else {
                systemState.value = Unit
            }
            Logger.log("[setEQScenario]: $value")
        }
    }
}
