/*
 * Abstract data-binding base for a layout with six guidelines, three toggles, a logo image and two
 * knobs, plus the FxModel those views display. A subclass implements setViewModel and the binding
 * logic. It passes its views through the protected constructor and reads viewModel when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class UniVibeModBinding extends ViewDataBinding {

    public final Guideline leftGuideline;
    public final Guideline topGuideline;
    public final ImageView logoView;
    public final Guideline rightGuideline;
    public final Guideline bottomGuideline;
    public final Guideline centerGuideline;
    public final Guideline endGuideline;
    public final ToggleButton powerToggle;
    public final ToggleButton bypassToggle;
    public final Knob gainKnob;
    public final Knob toneKnob;
    public final ToggleButton muteToggle;

    /**
     * Protected so that a subclass's setViewModel can store the model and its binding pass can
     * read it.
     */
    protected FxModel viewModel;

    /**
     * The parameter order differs from the field declaration order. Callers must pass views in
     * parameter order, because a swapped guideline, knob or toggle still compiles.
     */
    protected UniVibeModBinding(Object bindingComponent, View view, int localFieldCount, Guideline leftGuideline, Guideline topGuideline,
                                    ToggleButton powerToggle, ImageView logoView, Guideline rightGuideline, Guideline bottomGuideline,
                                    Guideline centerGuideline, Guideline endGuideline, Knob gainKnob, Knob toneKnob,
                                    ToggleButton bypassToggle, ToggleButton muteToggle) {
        // localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(bindingComponent, view, localFieldCount);
        this.leftGuideline = leftGuideline;
        this.topGuideline = topGuideline;
        this.powerToggle = powerToggle;
        this.logoView = logoView;
        this.rightGuideline = rightGuideline;
        this.bottomGuideline = bottomGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        this.bypassToggle = bypassToggle;
        this.muteToggle = muteToggle;
    }

    public abstract void setViewModel(@Nullable FxModel viewModel);
}
