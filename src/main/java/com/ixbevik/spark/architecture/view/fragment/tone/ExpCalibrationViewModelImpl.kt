/*
 * Holds the calibration state and republishes it through a shared flow that replays the latest
 * value to new collectors. onStateChanged records the state and then emits it from viewModelScope.
 * hideProgress picks the next state from the current one and feeds it back through onStateChanged.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import injection.ExpCalibrationView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ExpCalibrationViewModelImpl: ViewModel(), ExpCalibrationView {
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent state. The
     * flow is exposed read-only and cast back to mutable only for emitting.
     */
    private var stateFlow: SharedFlow<ExpCalibrationState> = MutableSharedFlow<ExpCalibrationState>(replay = 1)
    override fun getViewModel(): SharedFlow<ExpCalibrationState> = stateFlow
    /**
     * The state starts at CALIBRATION_FINISH, which hideProgress leaves unchanged, and nothing is
     * emitted until onStateChanged is first called.
     */
    private var state = ExpCalibrationState.CALIBRATION_FINISH
    override fun onStateChanged(state: ExpCalibrationState) {
        this.state = state
        // The current state is read when the coroutine runs, not when it is launched
        viewModelScope.launch {
            (stateFlow as MutableSharedFlow<ExpCalibrationState>).emit(this@ExpCalibrationViewModelImpl.state)
        }
    }

    // Moves on from a finished or failed calibration step
    override fun hideProgress() {
        // Example: CALIBRATION_DOWN_DONE moves on to CALIBRATION_UP_BEGIN, while a failure
        // restarts its own phase, so CALIBRATION_DOWN_FAIL becomes CALIBRATION_DOWN_BEGIN; every
        // other state is ignored.
        when(state) {
            ExpCalibrationState.CALIBRATION_DOWN_FAIL -> onStateChanged(ExpCalibrationState.CALIBRATION_DOWN_BEGIN)
            ExpCalibrationState.CALIBRATION_DOWN_DONE -> onStateChanged(ExpCalibrationState.CALIBRATION_UP_BEGIN)
            ExpCalibrationState.CALIBRATION_UP_FAIL -> onStateChanged(ExpCalibrationState.CALIBRATION_UP_BEGIN)
            ExpCalibrationState.CALIBRATION_DONE -> onStateChanged(ExpCalibrationState.CALIBRATION_FINISH)
            else -> return
        }
    }
}
