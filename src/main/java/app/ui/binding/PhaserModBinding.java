/*
 * Keeps final references to six guidelines, two toggles, an image and two knobs, which the
 * constructor assigns once from positional arguments, plus a model reference that can change. A
 * subclass finds the views, passes them up in order, and implements setViewModel to store the
 * model and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

/**
 * Holds the views shared by knob-and-toggle layouts, plus the model they bind to. Subclasses
 * supply setViewModel and the binding passes.
 */
public abstract class PhaserModBinding extends ViewDataBinding {

    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final android.widget.ToggleButton toggleButtonA;
    public final android.widget.ImageView imageView;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineEnd;
    public final com.ixbevik.controls.Knob knobA;
    public final com.ixbevik.controls.Knob knobB;
    public final android.widget.ToggleButton toggleButtonB;

    /**
     * Unlike the views, this is not final. It stays null until setViewModel assigns it, and the
     * subclass listeners and binding pass read it on each use, treating null as no model.
     */
    protected FxModel mViewModel;

    /**
     * Six parameters are Guidelines, so swapping two still compiles but wires the wrong guideline.
     * The order must match the subclass's casts from its bindings array.
     */
    protected PhaserModBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline guidelineTop, Guideline guidelineBottom, android.widget.ToggleButton toggleButtonA,
        android.widget.ImageView imageView, Guideline guidelineLeft,
        Guideline guidelineRight, Guideline guidelineMiddle, Guideline guidelineEnd,
        com.ixbevik.controls.Knob knobA, com.ixbevik.controls.Knob knobB,
        android.widget.ToggleButton toggleButtonB) {
        // _localFieldCount sizes the subclass's observable registrations. It must cover every id
        // the subclass passes to updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.toggleButtonA = toggleButtonA;
        this.imageView = imageView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineEnd = guidelineEnd;
        this.knobA = knobA;
        this.knobB = knobB;
        this.toggleButtonB = toggleButtonB;
    }

    public abstract void setViewModel(app.model.FxModel viewModel);
}
