/*
 * Mutable holder for one tuner reading: its note name, cent value and tone status.
 */
package com.ixbevik.spark.architecture.viewmodel.tuner

data class TunerData(
    var note: String,
    var cent: Float,
    var toneStatus: TunerViewModelImpl.ToneStatus
)
