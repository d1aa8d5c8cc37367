/*
 * Copies the ms knob's value into FxModel parameter 2 on each property change. It reads the value
 * from the group's knob, not from the sender, and ignores propertyId.
 */
package com.ixbevik.spark.architecture.view.widget.tone;

import app.model.FxModel;

import androidx.databinding.Observable;
import androidx.databinding.ObservableFloat;

import com.ixbevik.controls.Knob;

public final class JheWahKnobTwoCallback extends Observable.OnPropertyChangedCallback {
    final JheWahControllerGroup controllerGroup;

    JheWahKnobTwoCallback(JheWahControllerGroup jheWahControllerGroup) {
        this.controllerGroup = jheWahControllerGroup;
    }

    @Override // androidx.databinding.Observable.OnPropertyChangedCallback
    public void onPropertyChanged(Observable sender, int propertyId) {
        ObservableFloat observableFloat;
        Knob knob = this.controllerGroup.getMsKnob();
        // A null knob, knob value or FxModel ends the call with no write, so parameter 2 keeps its
        // earlier value.
        if (knob != null && (observableFloat = knob.getKnobValue()) != null) {
            float value = observableFloat.get();
            FxModel fxModel = this.controllerGroup.getFxModel();
            if (fxModel != null) {
                fxModel.getParams().put(2, Float.valueOf(value));
            }
        }
    }
}
