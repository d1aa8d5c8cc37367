/*
 * Holds final references to the views of one layout: ten constraint guidelines, two Knob controls,
 * an image view and two toggle buttons, plus a protected FxModel slot. A subclass finds the views
 * and hands them to the constructor once. It must also implement setViewModel, because this class
 * never reads or writes the model itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

public abstract class JhAxisFuzzBinding extends ViewDataBinding {

    final public androidx.constraintlayout.widget.Guideline firstGuideline;

    final public androidx.constraintlayout.widget.Guideline secondGuideline;

    public final com.ixbevik.controls.Knob knob1;

    public final com.ixbevik.controls.Knob knob2;

    /**
     * Assigned only by subclasses; this class never sets it, so it stays null until a subclass
     * stores a model.
     */
    protected app.model.FxModel viewModel;

    public final ImageView imageView;

    public final androidx.constraintlayout.widget.Guideline fifthGuideline;

    public final androidx.constraintlayout.widget.Guideline eighthGuideline;

    public final androidx.constraintlayout.widget.Guideline fourthGuideline;

    public final ToggleButton bypassButton;

    public final androidx.constraintlayout.widget.Guideline ninthGuideline;

    public final androidx.constraintlayout.widget.Guideline seventhGuideline;

    public final androidx.constraintlayout.widget.Guideline sixthGuideline;

    public final androidx.constraintlayout.widget.Guideline tenthGuideline;

    public final androidx.constraintlayout.widget.Guideline thirdGuideline;

    public final ToggleButton toggleButton;

    /**
     * Parameter order differs from field order: the first toggle is third and the second toggle is
     * last, right after the two knobs. A subclass must pass views in exactly this sequence, since
     * swapping two arguments of the same type compiles but binds the wrong view.
     */
    protected JhAxisFuzzBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.Guideline firstGuideline, androidx.constraintlayout.widget.Guideline secondGuideline, ToggleButton firstToggle, ImageView imageView, androidx.constraintlayout.widget.Guideline thirdGuideline, androidx.constraintlayout.widget.Guideline fourthGuideline, androidx.constraintlayout.widget.Guideline fifthGuideline, androidx.constraintlayout.widget.Guideline sixthGuideline, androidx.constraintlayout.widget.Guideline seventhGuideline, androidx.constraintlayout.widget.Guideline eighthGuideline, androidx.constraintlayout.widget.Guideline ninthGuideline, androidx.constraintlayout.widget.Guideline tenthGuideline, com.ixbevik.controls.Knob firstKnob, com.ixbevik.controls.Knob secondKnob, ToggleButton secondToggle)
    {
        super(bindingComponent, root, localFieldCount);
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        // The first toggle argument becomes bypassButton, and the last one, assigned below,
        // becomes toggleButton.
        this.bypassButton = firstToggle;
        this.imageView = imageView;
        this.thirdGuideline = thirdGuideline;
        this.fourthGuideline = fourthGuideline;
        this.fifthGuideline = fifthGuideline;
        this.sixthGuideline = sixthGuideline;
        this.seventhGuideline = seventhGuideline;
        this.eighthGuideline = eighthGuideline;
        this.ninthGuideline = ninthGuideline;
        this.tenthGuideline = tenthGuideline;
        this.knob1 = firstKnob;
        this.knob2 = secondKnob;
        this.toggleButton = secondToggle;
        return;
    }

    /**
     * Each concrete binding supplies how the model is stored and any rebinding that storing
     * triggers.
     */
    public abstract void setViewModel(app.model.FxModel viewModel);
}
