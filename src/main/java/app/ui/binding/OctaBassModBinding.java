/*
 * Holds typed references to a panel's views (two knobs, three toggles, a logo image and six
 * guidelines) plus a protected FxModel field for a concrete subclass to fill through setViewModel.
 * The constructor only assigns each view argument to its field, so a subclass must pass the views
 * in the constructor's own order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class OctaBassModBinding extends ViewDataBinding {

    public final ToggleButton firstToggle;

    public final Knob firstKnob;

    public final ToggleButton fourthToggle;

    public final Guideline centerGuideline;

    public final Guideline endGuideline;

    public final Guideline bottomGuideline;

    public final Knob secondKnob;

    public final ToggleButton thirdToggle;

    protected FxModel viewModel;

    public final Guideline topGuideline;

    public final ImageView logoImage;

    public final Guideline startGuideline;

    public final Guideline middleGuideline;

    protected OctaBassModBinding(Object bindingComponent, View view, int i,
                                   Guideline guideline, Guideline guideline2, ToggleButton toggleButton,
                                   ImageView imageView
            , Guideline guideline3, Guideline guideline4, Guideline guideline5
            , Guideline guideline6, Knob knob
            , Knob knob2, ToggleButton toggleButton2, ToggleButton toggleButton3) {
        // i goes to ViewDataBinding as the local field count, the number of observable slots a
        // subclass may register.
        super(bindingComponent, view, i);
        // Argument order differs from field order. Guidelines 1 and 2 become start and end, and 3
        // to 6 become top, middle, center and bottom; the three toggles become first, third and
        // fourth.
        this.startGuideline = guideline;
        this.endGuideline = guideline2;
        this.firstToggle = toggleButton;
        this.logoImage = imageView;
        this.topGuideline = guideline3;
        this.middleGuideline = guideline4;
        this.centerGuideline = guideline5;
        this.bottomGuideline = guideline6;
        this.firstKnob = knob;
        this.secondKnob = knob2;
        this.thirdToggle = toggleButton2;
        this.fourthToggle = toggleButton3;
    }

    /**
     * Declared abstract, so each subclass decides how the model reaches viewModel and the views.
     */
    public abstract void setViewModel(FxModel panelViewModel);
}
