/*
 * Holds references to the views of a knob panel layout and to the FxModel it shows, as an abstract
 * ViewDataBinding whose subclass supplies both the views and the binding logic. The subclass
 * constructor passes each view, already looked up, to this constructor, which stores it in a
 * public final field that callers read directly. The subclass also implements setViewModel to fill
 * the protected viewModel field and schedule a rebind. Nothing here looks up, reads or changes a
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.model.FxModel;

public abstract class KnobPanelBinding22 extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineTop;
    /**
     * The three ToggleButtons, the ImageView and the four Knob fields are the views a subclass can
     * bind to the model. The Guideline fields are ConstraintLayout layout helpers with no value to
     * bind.
     */
    public final android.widget.ToggleButton enableToggle;
    public final android.widget.ImageView iconView;
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerStart;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerEnd;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerTop;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineCenter;
    public final com.ixbevik.controls.Knob leftKnob;
    public final com.ixbevik.controls.Knob rightKnob;
    public final com.ixbevik.controls.Knob centerKnob;
    public final com.ixbevik.controls.Knob bottomKnob;
    public final android.widget.ToggleButton bypassToggle;
    public final android.widget.ToggleButton modeToggle;
    // variables
    protected FxModel viewModel;

    /**
     * Views arrive in a fixed parameter order that does not group them by type. Many arguments
     * share the Guideline type, so a caller filling them from an index array must match each
     * position exactly, because a swap still compiles.
     */
    protected KnobPanelBinding22(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineTop
        , android.widget.ToggleButton enableToggle
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.Guideline guidelineLeft
        , androidx.constraintlayout.widget.Guideline guidelineRight
        , androidx.constraintlayout.widget.Guideline guidelineBottom
        , androidx.constraintlayout.widget.Guideline guidelineInnerStart
        , androidx.constraintlayout.widget.Guideline guidelineInnerEnd
        , androidx.constraintlayout.widget.Guideline guidelineInnerTop
        , androidx.constraintlayout.widget.Guideline guidelineInnerBottom
        , androidx.constraintlayout.widget.Guideline guidelineCenter
        , com.ixbevik.controls.Knob leftKnob
        , com.ixbevik.controls.Knob rightKnob
        , com.ixbevik.controls.Knob centerKnob
        , com.ixbevik.controls.Knob bottomKnob
        , android.widget.ToggleButton bypassToggle
        , android.widget.ToggleButton modeToggle
        ) {
        // localFieldCount sizes the ViewDataBinding table of observed fields, so it must cover
        // every local field id that a subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.enableToggle = enableToggle;
        this.iconView = iconView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineBottom = guidelineBottom;
        this.guidelineInnerStart = guidelineInnerStart;
        this.guidelineInnerEnd = guidelineInnerEnd;
        this.guidelineInnerTop = guidelineInnerTop;
        this.guidelineInnerBottom = guidelineInnerBottom;
        this.guidelineCenter = guidelineCenter;
        this.leftKnob = leftKnob;
        this.rightKnob = rightKnob;
        this.centerKnob = centerKnob;
        this.bottomKnob = bottomKnob;
        this.bypassToggle = bypassToggle;
        this.modeToggle = modeToggle;
    }

    /**
     * Left to the subclass to implement; the annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable app.model.FxModel ViewModel);
}
