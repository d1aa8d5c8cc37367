/*
 * Base for a binding with a NumberPicker and a guideline, fixed at construction, plus a
 * PresetChain model field for subclasses to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.PresetChain;

public abstract class PickerPanelBindingBase extends ViewDataBinding {
    public final NumberPicker picker;
    public final Guideline pickerGuide;
    protected PresetChain pickerViewModel;

    /**
     * i goes unchanged to ViewDataBinding as the number of observable fields it tracks.
     */
    protected PickerPanelBindingBase(Object obj, View view, int i, NumberPicker numberPicker, Guideline guideline) {
        super(obj, view, i);
        this.picker = numberPicker;
        this.pickerGuide = guideline;
    }
}
