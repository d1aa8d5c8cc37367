/*
 * Turns tuner readings from a ControlSource into LiveData for the UI. The enabled flag is
 * collected from construction for the ViewModel's whole lifetime. startTuner launches two jobs:
 * one combines the cent and note flows into TunerData snapshots, and the other relays the in-tune
 * flag. stopTuner cancels both jobs. Both calls switch the tuner flag on the current device
 * through deviceFinder, which must be assigned before either is called.
 */
package com.ixbevik.spark.architecture.viewmodel.tuner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.ble.JamUpDeviceFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import tuner.TunerViewModel

class TunerViewModelImpl(private val tunerSource: ControlSource) : ViewModel(), TunerViewModel {
    /**
     * Set from outside after construction; calling startTuner or stopTuner before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    companion object {}

    enum class ToneStatus {
        Correct, Incorrect, Invalid
    }

    /**
     * Holds the last reading sent to tunerDataLiveData and is never cleared on stop, so after a
     * restart a first reading equal to it is filtered out.
     */
    private var currentData: TunerData? = null
    private var tunerDataJob: Job? = null
    private var inTuneJob: Job? = null
    private val defaultData = TunerData(
        note = "",
        cent = -1F,
        toneStatus = ToneStatus.Invalid
    )

    private val tunerDataLiveData = MutableLiveData<TunerData>()
    private val inTuneLiveData = MutableLiveData<Boolean>()
    private val activeLiveData = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            tunerSource.observeEnabled()
                .flowOn(Dispatchers.Default)
                .collect { activeLiveData.value = it }
        }
    }

    /**
     * Worked cases: -1 gives Invalid, 0.5 gives Correct, both 0.46 and 0.54 are inclusive bounds,
     * and 0.55 gives Incorrect.
     */
    private fun computeToneStatus(cent: Float): ToneStatus {
        return when {
            cent == -1F -> ToneStatus.Invalid
            cent.toDouble() in 0.46..0.54 -> ToneStatus.Correct
            else -> ToneStatus.Incorrect
        }
    }

    override fun stopTuner() {
        deviceFinder.getCurrentJamUpDevice()?.tunerStatus = false
        tunerDataJob?.cancel()
        inTuneJob?.cancel()
    }

    override fun startTuner() {
        deviceFinder.getCurrentJamUpDevice()?.tunerStatus = true

        // Cancelling first stops a repeated startTuner from leaving duplicate collectors running.
        tunerDataJob?.cancel()
        inTuneJob?.cancel()
        tunerDataJob = viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again on every later
            // change of either one.
            combine(
                tunerSource.observeMode(),
                tunerSource.observeState()
            ) { cent, note ->
                defaultData.note = note
                defaultData.cent = cent
                defaultData.toneStatus = computeToneStatus(cent)
                // The same defaultData instance is mutated for every reading; a copy is emitted.
                defaultData.copy()
            }
                // Only pass on readings that differ from the last one delivered
                .filter { it != currentData }
                .flowOn(Dispatchers.Default)
                .collect {
                    Logger.factory.log("[Tuner data]:$it")
                    currentData = it.copy()
                    tunerDataLiveData.value = it
                }
        }

        inTuneJob = viewModelScope.launch {
            tunerSource.observeStatus()
                .distinctUntilChanged()
                .collect { inTuneLiveData.value = it }
        }
    }

    override fun getTunerData(): MutableLiveData<TunerData> = tunerDataLiveData

    override fun getActive(): MutableLiveData<Boolean> = activeLiveData

    override fun getInTune(): MutableLiveData<Boolean> = inTuneLiveData
}
