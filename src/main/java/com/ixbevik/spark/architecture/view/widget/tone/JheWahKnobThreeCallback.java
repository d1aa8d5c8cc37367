/*
 * Copies the bar knob's value into FxModel parameter 3 on each property change. The callback
 * ignores its sender and propertyId and reads the knob through the controller group instead.
 */
package com.ixbevik.spark.architecture.view.widget.tone;

import app.model.FxModel;

import androidx.databinding.Observable;
import androidx.databinding.ObservableFloat;

import com.ixbevik.controls.Knob;

public final class JheWahKnobThreeCallback extends Observable.OnPropertyChangedCallback {
    final JheWahControllerGroup controllerGroup;

    JheWahKnobThreeCallback(JheWahControllerGroup jheWahControllerGroup) {
        this.controllerGroup = jheWahControllerGroup;
    }

    @Override // androidx.databinding.Observable.OnPropertyChangedCallback
    public void onPropertyChanged(Observable sender, int propertyId) {
        ObservableFloat observableFloat;
        Knob knob = this.controllerGroup.getBarKnob();
        // If the knob, its value or the FxModel is null, nothing is written, so parameter 3 keeps
        // whatever it held before.
        if (knob != null && (observableFloat = knob.getKnobValue()) != null) {
            float value = observableFloat.get();
            FxModel fxModel = this.controllerGroup.getFxModel();
            if (fxModel != null) {
                fxModel.getParams().put(3, Float.valueOf(value));
            }
        }
    }
}
