/*
 * Creates the tuner view model from the activity's control source, and returns that same
 * implementation for whatever class is requested.
 */
package com.ixbevik.spark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerViewModelImpl

class TunerViewModelFactory internal constructor(private val activity: MainActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TunerViewModelImpl(activity.controlSource) as T
    }
}
