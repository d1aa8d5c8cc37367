/*
 * Copies the sensitivity knob's value into FxModel parameter 4 whenever the observed property
 * changes. sender and propertyId are ignored, and the value is always read back from the group's
 * knob.
 */
package com.ixbevik.spark.architecture.view.widget.tone;

import app.model.FxModel;

import androidx.databinding.Observable;
import androidx.databinding.ObservableFloat;

import com.ixbevik.controls.Knob;

public final class JheWahKnobOneCallback extends Observable.OnPropertyChangedCallback {
    final JheWahControllerGroup controllerGroup;

    JheWahKnobOneCallback(JheWahControllerGroup jheWahControllerGroup) {
        this.controllerGroup = jheWahControllerGroup;
    }

    @Override // androidx.databinding.Observable.OnPropertyChangedCallback
    public void onPropertyChanged(Observable sender, int propertyId) {
        ObservableFloat observableFloat;
        Knob knob = this.controllerGroup.getSensitivityKnob();
        // A missing knob, knob value or FxModel skips the update without error, so parameter 4
        // keeps its previous value.
        if (knob != null && (observableFloat = knob.getKnobValue()) != null) {
            float value = observableFloat.get();
            FxModel fxModel = this.controllerGroup.getFxModel();
            if (fxModel != null) {
                fxModel.getParams().put(4, Float.valueOf(value));
            }
        }
    }
}
