/*
 * Declares the view fields of a binding for a panel with two images, a title, seventeen
 * guidelines, five knobs and two toggles, plus a protected FxModel slot. A subclass inflates the
 * layout, finds these views and passes them to the constructor, which forwards the root and
 * observable count to ViewDataBinding. The subclass also implements setViewModel. In
 * AmpJhMasterBindingImpl the knobs and toggles carry model values, the images and title follow the
 * dsp id, and the guidelines are only held.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Holds the views of one panel layout. Every field is final and set once by the constructor.
 */
public abstract class AmpJhMasterBinding extends androidx.databinding.ViewDataBinding {

    // View Holders
    public final ImageView topImage;
    /**
     * AmpJhMasterBindingImpl shows the cab resource for the dsp id here, while topImage gets the
     * background resource.
     */
    public final ImageView bottomImage;
    /**
     * None of the seventeen Guideline fields is read in executeBindings, so they carry no bound
     * state.
     */
    public final Guideline leftGuide1;
    public final Guideline leftGuide2;
    public final Guideline topGuide1;
    public final Guideline topGuide2;
    /**
     * Receives the dsp id string, which stays null when the model or its dsp id is missing.
     */
    public final TextView titleText;
    public final Guideline centerGuide1;
    public final Guideline centerGuide2;
    public final Guideline centerGuide3;
    public final Guideline centerGuide4;
    public final Guideline bottomGuide1;
    public final Guideline bottomGuide2;
    public final Guideline bottomGuide3;
    public final Guideline bottomGuide4;
    public final Guideline sideGuide1;
    public final Guideline sideGuide2;
    public final Guideline sideGuide3;
    public final Guideline sideGuide4;
    public final Guideline sideGuide5;
    /**
     * Each knob uses one index for both its params key and its style: right 0, left 1, center 2,
     * top 3, bottom 4. The right knob, not the left, holds key 0.
     */
    public final Knob leftKnob;
    public final Knob rightKnob;
    public final Knob centerKnob;
    public final Knob topKnob;
    public final Knob bottomKnob;
    /**
     * Has no flag of its own. It shares the model's active flag with rightToggle.
     */
    public final ToggleButton leftToggle;
    public final ToggleButton rightToggle;

    // View Properties
    protected FxModel viewModel;

    /**
     * Subclasses pass views by position. Many arguments share the Guideline type, so a reordered
     * argument still compiles but wires the wrong view to a field.
     */
    protected AmpJhMasterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView topImage, android.widget.ImageView bottomImage, androidx.constraintlayout.widget.Guideline leftGuide1, androidx.constraintlayout.widget.Guideline leftGuide2, androidx.constraintlayout.widget.Guideline topGuide1, androidx.constraintlayout.widget.Guideline topGuide2, android.widget.TextView titleText, androidx.constraintlayout.widget.Guideline centerGuide1, androidx.constraintlayout.widget.Guideline centerGuide2, androidx.constraintlayout.widget.Guideline centerGuide3, androidx.constraintlayout.widget.Guideline centerGuide4, androidx.constraintlayout.widget.Guideline bottomGuide1, androidx.constraintlayout.widget.Guideline bottomGuide2, androidx.constraintlayout.widget.Guideline bottomGuide3, androidx.constraintlayout.widget.Guideline bottomGuide4, androidx.constraintlayout.widget.Guideline sideGuide1, androidx.constraintlayout.widget.Guideline sideGuide2, androidx.constraintlayout.widget.Guideline sideGuide3, androidx.constraintlayout.widget.Guideline sideGuide4, androidx.constraintlayout.widget.Guideline sideGuide5, com.ixbevik.controls.Knob leftKnob, com.ixbevik.controls.Knob rightKnob, com.ixbevik.controls.Knob centerKnob, com.ixbevik.controls.Knob topKnob, com.ixbevik.controls.Knob bottomKnob, android.widget.ToggleButton leftToggle, android.widget.ToggleButton rightToggle) {
        // _localFieldCount is the number of observables the subclass registers. Its ids must stay
        // below it.
        super(_bindingComponent, _root, _localFieldCount);
        // Only references are copied. A null view is stored without complaint and fails later, for
        // example when AmpJhMasterBindingImpl calls setTag on it.
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.leftGuide1 = leftGuide1;
        this.leftGuide2 = leftGuide2;
        this.topGuide1 = topGuide1;
        this.topGuide2 = topGuide2;
        this.titleText = titleText;
        this.centerGuide1 = centerGuide1;
        this.centerGuide2 = centerGuide2;
        this.centerGuide3 = centerGuide3;
        this.centerGuide4 = centerGuide4;
        this.bottomGuide1 = bottomGuide1;
        this.bottomGuide2 = bottomGuide2;
        this.bottomGuide3 = bottomGuide3;
        this.bottomGuide4 = bottomGuide4;
        this.sideGuide1 = sideGuide1;
        this.sideGuide2 = sideGuide2;
        this.sideGuide3 = sideGuide3;
        this.sideGuide4 = sideGuide4;
        this.sideGuide5 = sideGuide5;
        // AmpJhMasterBindingImpl passes bindings slots 9, 6, 8, 7 and 10 for these five knobs in
        // this order, so the left knob is slot 9 and the right knob is slot 6.
        this.leftKnob = leftKnob;
        this.rightKnob = rightKnob;
        this.centerKnob = centerKnob;
        this.topKnob = topKnob;
        this.bottomKnob = bottomKnob;
        this.leftToggle = leftToggle;
        this.rightToggle = rightToggle;

    }

    /**
     * Implementations store the model and schedule a rebind. The protected field is read by their
     * inverse listeners.
     */
    public abstract void setViewModel(FxModel viewModel);

}
