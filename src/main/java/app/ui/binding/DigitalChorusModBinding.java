/*
 * Abstract data-binding base for a panel with four knobs, two toggles, a logo image and ten
 * guidelines. A generated subclass passes each view into the constructor, which stores it in a
 * public final field. The subclass also implements setViewModel, which fills the protected
 * viewModel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class DigitalChorusModBinding extends ViewDataBinding {
    public final Guideline guideline;
    public final Guideline guideline2;
    public final ToggleButton toggleButton;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline guideline8;
    public final Guideline guideline9;
    public final Guideline guideline10;
    public final Knob knob1;
    public final Knob knob2;
    public final Knob knob3;
    public final Knob knob4;
    public final ImageView logo2;
    public final ToggleButton muteToggle;
    /**
     * Null until the subclass's setViewModel runs; any binding code reading it must tolerate null.
     */
    protected FxModel viewModel;

    /**
     * Arguments map one to one onto the fields in declaration order. The first ToggleButton sits
     * between the second and third Guideline and becomes toggleButton, and the last one becomes
     * muteToggle. Reordering arguments of the same type compiles but binds the wrong view.
     */
    protected DigitalChorusModBinding(Object obj, View view, int i, Guideline guideline11, Guideline guideline12, ToggleButton toggleButton3, Guideline guideline13, Guideline guideline14, Guideline guideline15, Guideline guideline16, Guideline guideline17, Guideline guideline18, Guideline guideline19, Guideline guideline20, Knob knob5, Knob knob6, Knob knob7, Knob knob8, ImageView imageView, ToggleButton toggleButton4) {
        super(obj, view, i);
        this.guideline = guideline11;
        this.guideline2 = guideline12;
        this.toggleButton = toggleButton3;
        this.guideline3 = guideline13;
        this.guideline4 = guideline14;
        this.guideline5 = guideline15;
        this.guideline6 = guideline16;
        this.guideline7 = guideline17;
        this.guideline8 = guideline18;
        this.guideline9 = guideline19;
        this.guideline10 = guideline20;
        this.knob1 = knob5;
        this.knob2 = knob6;
        this.knob3 = knob7;
        this.knob4 = knob8;
        this.logo2 = imageView;
        this.muteToggle = toggleButton4;
    }

    /**
     * The subclass implements this to store the model and schedule the views to refresh from it.
     */
    public abstract void setViewModel(FxModel panelViewModel);
}
