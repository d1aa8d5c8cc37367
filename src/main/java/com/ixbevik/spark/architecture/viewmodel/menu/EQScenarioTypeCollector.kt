package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects EQScenarioType updates and stores them in the view model field.
 */
internal class EQScenarioTypeCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<EQScenarioType> {

    /**
     * Updates the EQScenarioType field and logs the value.
     * @param value The emitted value.
     */
    suspend fun updateEQScenarioType(value: EQScenarioType) {
        // The value is stored before logging, so a failing store skips the log line.
        model.hiZModeState.setValue(value)
        Logger.info("[getEQScenario]: $value")

    }

    /**
     * Flow entry point; it only delegates.
     */
    override suspend fun emit(value: EQScenarioType) {
        updateEQScenarioType(value)
    }
}
