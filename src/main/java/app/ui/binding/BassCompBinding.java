/*
 * Holds the views of an effect panel: two knobs, a bypass toggle, an enable toggle, an icon and
 * six guidelines. Filling them from an FxModel is left to a subclass through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class BassCompBinding extends ViewDataBinding {

    public final Guideline leftGuideline;
    /**
     * Stays null until a subclass's setViewModel stores a model; this class never reads it.
     */
    protected FxModel viewModel;
    public final Knob leftKnob;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final Knob rightKnob;
    public final ToggleButton bypassToggle;
    public final Guideline bottomGuideline;
    public final Guideline rightGuideline;
    public final ToggleButton enableToggle;
    public final Guideline topGuideline;
    public final ImageView icon;

    /**
     * The parameter order differs from the field order, and several parameters share a type. A
     * subclass must pass views in this parameter order, or a swapped pair still compiles but
     * stores the wrong view.
     */
    protected BassCompBinding(Object bindingComponent, View root, int localFieldCount
            , Guideline leftGuideline
            , Guideline startGuideline
            , ToggleButton bypassToggle
            , ImageView icon
            , Guideline endGuideline
            , Guideline bottomGuideline
            , Guideline rightGuideline
            , Guideline topGuideline
            , Knob leftKnob
            , Knob rightKnob
            , ToggleButton enableToggle
    ) {
        // localFieldCount tells the base class how many observables the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.leftGuideline = leftGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.rightKnob = rightKnob;
        this.bypassToggle = bypassToggle;
        this.bottomGuideline = bottomGuideline;
        this.rightGuideline = rightGuideline;
        this.enableToggle = enableToggle;
        this.topGuideline = topGuideline;
        this.leftKnob = leftKnob;
        this.icon = icon;
    }

    public abstract void setViewModel(FxModel viewModel);

}
