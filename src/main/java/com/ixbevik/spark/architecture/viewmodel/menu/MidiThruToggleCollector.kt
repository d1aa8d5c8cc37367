package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects MidiThruToggle updates and stores them in the view model field.
 */
internal class MidiThruToggleCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Boolean> {

    /**
     * Updates the MidiThruToggle field.
     * @param value The emitted value.
     */
    suspend fun updateMidiThruToggle(value: Boolean) {
        // Stored as received; each emission overwrites the previous value.
        model.midiThruToggleField.setValue(value)

    }

    override suspend fun emit(value: Boolean) {
        updateMidiThruToggle(value)
    }
}
