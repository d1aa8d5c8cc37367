/*
 * Steps the calibration dialog moves through: the down phase, the up phase, done, then finish.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

enum class ExpCalibrationState {
    CALIBRATION_DOWN_BEGIN,
    CALIBRATION_DOWN_FAIL,
    CALIBRATION_DOWN_DONE,
    CALIBRATION_UP_BEGIN,
    CALIBRATION_UP_FAIL,
    CALIBRATION_DONE,
    CALIBRATION_FINISH,
}
