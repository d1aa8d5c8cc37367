package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationState;

import flow.EventFlow;

/**
 * Exposes the screen's event flow and receives calibration state changes and the call to hide
 * progress.
 */
public interface ExpCalibrationView {

    EventFlow getViewModel();
    void onStateChanged(ExpCalibrationState state);

    void hideProgress();
}
