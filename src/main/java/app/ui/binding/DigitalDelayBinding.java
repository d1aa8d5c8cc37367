/*
 * Declares the view references and the model slot for a panel binding. The constructor receives
 * each guideline, toggle, icon and knob already found in the layout and stores it in a public
 * final field, so the references never change after construction. A concrete subclass must
 * implement setViewModel and do the actual binding. The protected viewModel field is where that
 * subclass can keep the model for its own binding code.
 */
package app.ui.binding;

import android.view.View;

import app.model.FxModel;

public abstract class DigitalDelayBinding extends androidx.databinding.ViewDataBinding {

    // View Holders
    public final androidx.constraintlayout.widget.Guideline leftGuide1;
    public final androidx.constraintlayout.widget.Guideline leftGuide2;
    public final android.widget.ToggleButton enableToggle;
    public final android.widget.ImageView iconImage;
    public final androidx.constraintlayout.widget.Guideline topGuide1;
    public final androidx.constraintlayout.widget.Guideline topGuide2;
    public final androidx.constraintlayout.widget.Guideline centerGuide1;
    public final androidx.constraintlayout.widget.Guideline centerGuide2;
    public final androidx.constraintlayout.widget.Guideline centerGuide3;
    public final androidx.constraintlayout.widget.Guideline centerGuide4;
    public final androidx.constraintlayout.widget.Guideline bottomGuide1;
    public final androidx.constraintlayout.widget.Guideline bottomGuide2;
    /**
     * Four Knob controls; this class neither reads nor writes their values and only holds them for
     * a subclass and for callers.
     */
    public final com.ixbevik.controls.Knob leftKnob;
    public final com.ixbevik.controls.Knob rightKnob;
    public final com.ixbevik.controls.Knob centerKnob;
    public final com.ixbevik.controls.Knob bottomKnob;
    /**
     * Two more toggles, held like the others with no listener attached in this class.
     */
    public final android.widget.ToggleButton bypassToggle;
    public final android.widget.ToggleButton modeToggle;

    // View Properties
    protected FxModel viewModel;

    /**
     * Many parameters share the Guideline or ToggleButton type, so arguments passed in the wrong
     * order still compile but point fields at the wrong views. _localFieldCount goes to
     * ViewDataBinding unchanged and sets how many observable slots the subclass may register.
     */
    protected DigitalDelayBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline leftGuide1, androidx.constraintlayout.widget.Guideline leftGuide2, android.widget.ToggleButton enableToggle, android.widget.ImageView iconImage, androidx.constraintlayout.widget.Guideline topGuide1, androidx.constraintlayout.widget.Guideline topGuide2, androidx.constraintlayout.widget.Guideline centerGuide1, androidx.constraintlayout.widget.Guideline centerGuide2, androidx.constraintlayout.widget.Guideline centerGuide3, androidx.constraintlayout.widget.Guideline centerGuide4, androidx.constraintlayout.widget.Guideline bottomGuide1, androidx.constraintlayout.widget.Guideline bottomGuide2, com.ixbevik.controls.Knob leftKnob, com.ixbevik.controls.Knob rightKnob, com.ixbevik.controls.Knob centerKnob, com.ixbevik.controls.Knob bottomKnob, android.widget.ToggleButton bypassToggle, android.widget.ToggleButton modeToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftGuide1 = leftGuide1;
        this.leftGuide2 = leftGuide2;
        this.enableToggle = enableToggle;
        this.iconImage = iconImage;
        this.topGuide1 = topGuide1;
        this.topGuide2 = topGuide2;
        this.centerGuide1 = centerGuide1;
        this.centerGuide2 = centerGuide2;
        this.centerGuide3 = centerGuide3;
        this.centerGuide4 = centerGuide4;
        this.bottomGuide1 = bottomGuide1;
        this.bottomGuide2 = bottomGuide2;
        this.leftKnob = leftKnob;
        this.rightKnob = rightKnob;
        this.centerKnob = centerKnob;
        this.bottomKnob = bottomKnob;
        this.bypassToggle = bypassToggle;
        this.modeToggle = modeToggle;

    }

    /**
     * Abstract, so this class never receives a model by itself; the implementing subclass decides
     * how the model reaches the views.
     */
    public abstract void setViewModel(FxModel viewModel);

}
