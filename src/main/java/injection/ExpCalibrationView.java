/*
 * Contract for a calibration screen: it exposes a shared flow of calibration states, reacts to
 * each new state and can hide its progress indicator.
 */
package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationState;

import kotlinx.coroutines.flow.SharedFlow;

public interface ExpCalibrationView {

    SharedFlow<ExpCalibrationState> getViewModel();
    void onStateChanged(ExpCalibrationState state);

    void hideProgress();
}
