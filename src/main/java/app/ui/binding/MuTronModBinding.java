/*
 * Abstract base binding for an effect panel layout. It holds public final references to its
 * guidelines, toggles, knobs, switches and image, plus a protected FxModel slot. A subclass
 * supplies the views from its mapped bindings through the constructor and implements setViewModel
 * to store and bind the model. No getter for the model is declared here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class MuTronModBinding extends ViewDataBinding {
    // views
    public final Guideline guidelineHeader;
    public final Guideline guidelineFooter;
    public final ToggleButton powerToggle;
    public final ImageView imageView;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineSide;
    public final Knob knobGain;
    public final Knob knobTone;
    public final Knob knobLevel;
    public final Switch switchA;
    public final Switch switchB;
    public final ToggleButton toggleBypass;
    // variables
    protected FxModel viewModel;

    // methods
    public abstract void setViewModel(FxModel viewModel);

    /**
     * Each view argument is stored as-is in the matching final field. The parameter order alone
     * decides which mapped view lands in which field, so two same-typed views passed in swapped
     * order, such as two knobs, would compile but bind the wrong control.
     */
    protected MuTronModBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount
            // views
            , Guideline guidelineHeader
            , Guideline guidelineFooter
            , ToggleButton powerToggle
            , ImageView imageView
            , Guideline guidelineLeft
            , Guideline guidelineRight
            , Guideline guidelineTop
            , Guideline guidelineBottom
            , Guideline guidelineMiddle
            , Guideline guidelineSide
            , Knob knobGain
            , Knob knobTone
            , Knob knobLevel
            , Switch switchA
            , Switch switchB
            , ToggleButton toggleBypass
    ) {
        // _localFieldCount is passed on to ViewDataBinding, which uses it to size the table of
        // observables a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // views initialization
        this.guidelineHeader = guidelineHeader;
        this.guidelineFooter = guidelineFooter;
        this.powerToggle = powerToggle;
        this.imageView = imageView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineSide = guidelineSide;
        this.knobGain = knobGain;
        this.knobTone = knobTone;
        this.knobLevel = knobLevel;
        this.switchA = switchA;
        this.switchB = switchB;
        this.toggleBypass = toggleBypass;

    }
}
