/*
 * Holds the views of an effect panel: four knobs, two toggles, an icon and ten guidelines. Binding
 * them to an FxModel is left to a subclass through setViewModel; this class only keeps the
 * references for that subclass and for callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class SustainCompBinding extends ViewDataBinding {

    public final ImageView icon;
    /**
     * Stays null until a subclass stores a model; nothing in this class reads it.
     */
    protected FxModel viewModel;
    public final Guideline centerGuideline;
    public final Guideline leftGuideline;
    public final Guideline gridGuideline;
    public final Knob gainKnob;
    public final Guideline startGuideline;
    public final Guideline rightGuideline;
    public final Guideline endGuideline;
    public final Knob driveKnob;
    public final Knob levelKnob;
    public final Guideline topGuideline;
    public final Guideline midGuideline;
    public final ToggleButton bypassToggle;
    public final Guideline lowerGuideline;
    public final ToggleButton enableToggle;
    public final Knob toneKnob;
    public final Guideline bottomGuideline;

    /**
     * Parameters run as ten guidelines, with the bypass toggle and icon placed among them, then
     * the four knobs, and finally the enable toggle. Many parameters share a type, so a subclass
     * that passes views out of this order still compiles but stores the wrong view in a field.
     */
    protected SustainCompBinding(Object bindingComponent, View root, int localFieldCount
            , Guideline centerGuideline
            , Guideline leftGuideline
            , ToggleButton bypassToggle
            , ImageView icon
            , Guideline gridGuideline
            , Guideline startGuideline
            , Guideline rightGuideline
            , Guideline endGuideline
            , Guideline topGuideline
            , Guideline midGuideline
            , Guideline lowerGuideline
            , Guideline bottomGuideline
            , Knob gainKnob
            , Knob driveKnob
            , Knob levelKnob
            , Knob toneKnob
            , ToggleButton enableToggle
    ) {
        // localFieldCount tells the base class how many observables the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.centerGuideline = centerGuideline;
        this.leftGuideline = leftGuideline;
        this.gridGuideline = gridGuideline;
        this.gainKnob = gainKnob;
        this.startGuideline = startGuideline;
        this.rightGuideline = rightGuideline;
        this.endGuideline = endGuideline;
        this.driveKnob = driveKnob;
        this.levelKnob = levelKnob;
        this.topGuideline = topGuideline;
        this.midGuideline = midGuideline;
        this.bypassToggle = bypassToggle;
        this.lowerGuideline = lowerGuideline;
        this.enableToggle = enableToggle;
        this.toneKnob = toneKnob;
        this.bottomGuideline = bottomGuideline;
        this.icon = icon;
    }

    /**
     * Abstract, so all reading of viewModel, dirty tracking and view updates live in the subclass.
     */
    public abstract void setViewModel(FxModel viewModel);

}
