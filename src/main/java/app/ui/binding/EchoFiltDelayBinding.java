/*
 * Holds the views of the extended effect panel for data binding, along with a protected view
 * model. The constructor receives every view by position and hands the binding component, root and
 * local field count to ViewDataBinding. EchoFiltDelayBindingImpl supplies the views from its
 * mapped bindings array and implements setViewModel, which stores the model and schedules a
 * rebind.
 */
package app.ui.binding;

import android.view.View;

import app.model.FxModel;

/**
 * Holds the views of the extended effect panel: a power toggle, four knobs, a switch and a bypass
 * toggle over twelve guidelines. All references are final and set once.
 */
public abstract class EchoFiltDelayBinding extends androidx.databinding.ViewDataBinding {

    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    public final android.widget.ToggleButton powerToggle;
    public final android.widget.ImageView iconImage;
    public final androidx.constraintlayout.widget.Guideline guideline1;
    public final androidx.constraintlayout.widget.Guideline guideline2;
    public final androidx.constraintlayout.widget.Guideline guideline3;
    public final androidx.constraintlayout.widget.Guideline guideline4;
    public final androidx.constraintlayout.widget.Guideline guideline5;
    public final androidx.constraintlayout.widget.Guideline guideline6;
    public final androidx.constraintlayout.widget.Guideline guideline7;
    public final androidx.constraintlayout.widget.Guideline guideline8;
    public final com.ixbevik.controls.Knob firstKnob;
    public final com.ixbevik.controls.Knob secondKnob;
    public final com.ixbevik.controls.Knob thirdKnob;
    public final com.ixbevik.controls.Knob fourthKnob;
    public final android.widget.ToggleButton switchToggle;
    public final android.widget.ToggleButton bypassToggle;

    /**
     * This stays null until setViewModel is first called. The inverse listeners in
     * EchoFiltDelayBindingImpl read it on every change and drop the edit while it is null.
     */
    protected FxModel viewModel;

    /**
     * Views are matched by position. Ten parameters are Guidelines, four are Knobs and three are
     * ToggleButtons, so swapping two of the same type still compiles but binds the wrong view. The
     * local field count is the number of observables the subclass registers, which is two in
     * EchoFiltDelayBindingImpl.
     */
    protected EchoFiltDelayBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline guidelineStart, androidx.constraintlayout.widget.Guideline guidelineEnd, android.widget.ToggleButton powerToggle, android.widget.ImageView iconImage, androidx.constraintlayout.widget.Guideline guideline1, androidx.constraintlayout.widget.Guideline guideline2, androidx.constraintlayout.widget.Guideline guideline3, androidx.constraintlayout.widget.Guideline guideline4, androidx.constraintlayout.widget.Guideline guideline5, androidx.constraintlayout.widget.Guideline guideline6, androidx.constraintlayout.widget.Guideline guideline7, androidx.constraintlayout.widget.Guideline guideline8, com.ixbevik.controls.Knob firstKnob, com.ixbevik.controls.Knob secondKnob, com.ixbevik.controls.Knob thirdKnob, com.ixbevik.controls.Knob fourthKnob, android.widget.ToggleButton switchToggle, android.widget.ToggleButton bypassToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.powerToggle = powerToggle;
        this.iconImage = iconImage;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.firstKnob = firstKnob;
        this.secondKnob = secondKnob;
        this.thirdKnob = thirdKnob;
        this.fourthKnob = fourthKnob;
        this.switchToggle = switchToggle;
        this.bypassToggle = bypassToggle;
    }

    /**
     * Implementations mark the model dirty, so the next executeBindings re-registers observers and
     * refreshes each bound view from the new model.
     */
    public abstract void setViewModel(FxModel viewModel);
}
