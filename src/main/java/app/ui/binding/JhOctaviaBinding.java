/*
 * Keeps the views of one effect panel and the FxModel they show, as a ViewDataBinding that a
 * subclass fills in. The constructor hands the binding component, root and localFieldCount to
 * ViewDataBinding, then stores each view once in a public final field. The protected viewModel
 * stays mutable: setViewModel replaces it, and the subclass's inverse listeners read it each time
 * they fire, so swapping the model needs no listener re-attachment.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.model.FxModel;

/**
 * Abstract holder for a panel with two knobs, a bypass toggle, a mute toggle, an icon and ten
 * guidelines, plus its FxModel. Subclasses supply the views and setViewModel.
 */
abstract public class JhOctaviaBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineTop;
    /**
     * JhOctaviaBindingImpl binds this toggle and muteToggle to the same active flag, so each pass
     * sets both to one value.
     */
    public final android.widget.ToggleButton bypassToggle;
    public final android.widget.ImageView iconView;
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerStart;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerEnd;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerTop;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineCenter;
    /**
     * JhOctaviaBindingImpl binds this knob to params slot 0 in both directions, and toneKnob to
     * slot 1.
     */
    public final com.ixbevik.controls.Knob gainKnob;
    public final com.ixbevik.controls.Knob toneKnob;
    public final android.widget.ToggleButton muteToggle;
    // variables
    protected FxModel viewModel;

    /**
     * Fields are assigned by position. Ten Guideline, two Knob and two ToggleButton parameters
     * share types, so swapping two of the same type compiles and binds the wrong view.
     */
    protected JhOctaviaBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineTop
        , android.widget.ToggleButton bypassToggle
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.Guideline guidelineLeft
        , androidx.constraintlayout.widget.Guideline guidelineRight
        , androidx.constraintlayout.widget.Guideline guidelineBottom
        , androidx.constraintlayout.widget.Guideline guidelineInnerStart
        , androidx.constraintlayout.widget.Guideline guidelineInnerEnd
        , androidx.constraintlayout.widget.Guideline guidelineInnerTop
        , androidx.constraintlayout.widget.Guideline guidelineInnerBottom
        , androidx.constraintlayout.widget.Guideline guidelineCenter
        , com.ixbevik.controls.Knob gainKnob
        , com.ixbevik.controls.Knob toneKnob
        , android.widget.ToggleButton muteToggle
        ) {
        // localFieldCount is forwarded unchanged.
        super(bindingComponent, root, localFieldCount);
        // These fields are final, so this is their only assignment and a subclass cannot point
        // them at other views later.
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.bypassToggle = bypassToggle;
        this.iconView = iconView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineBottom = guidelineBottom;
        this.guidelineInnerStart = guidelineInnerStart;
        this.guidelineInnerEnd = guidelineInnerEnd;
        this.guidelineInnerTop = guidelineInnerTop;
        this.guidelineInnerBottom = guidelineInnerBottom;
        this.guidelineCenter = guidelineCenter;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        this.muteToggle = muteToggle;
    }

    /**
     * JhOctaviaBindingImpl stores the model, sets dirty bit 4 and requests a rebind. With null,
     * the next pass registers null for both observables, and the inverse listeners write nothing.
     */
    public abstract void setViewModel(@Nullable app.model.FxModel ViewModel);
}
