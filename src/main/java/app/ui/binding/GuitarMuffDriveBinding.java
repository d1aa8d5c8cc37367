/*
 * Holds the views of a drive panel and the FxModel that a generated subclass binds to them. The
 * subclass constructor hands the views over by position, and the observer count goes on to
 * ViewDataBinding. setViewModel then stores the model and schedules the rebind that fills the
 * views. Only the model can change after construction, because the view fields are final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Base for a panel with three knobs (gain, tone, bass), power and bypass toggles, an icon and
 * eight guidelines. Unlike AutoWahModBinding it has no trebleKnob.
 */
public abstract class GuitarMuffDriveBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Knob bassKnob;
    /**
     * The Impl subclass writes this knob to params key 0.
     */
    @NonNull
    public final Knob gainKnob;
    /**
     * The Impl subclass writes this knob to params key 2.
     */
    @NonNull
    public final Knob toneKnob;
    /**
     * In the Impl, this toggle and powerToggle both show and write the one active flag, so they
     * always end up matching.
     */
    @NonNull
    public final ToggleButton bypassToggle;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final Guideline sliderGuide1;
    @NonNull
    public final Guideline sliderGuide2;
    @NonNull
    public final Guideline sliderGuide3;
    @NonNull
    public final Guideline sliderGuide4;
    @NonNull
    public final Guideline sliderGuide5;
    @NonNull
    public final Guideline sliderGuide6;
    @NonNull
    public final ToggleButton powerToggle;
    @NonNull
    public final Guideline topGuideline;
    // variables
    protected FxModel viewModel;

    /**
     * Subclasses pass views by position. Here bypassToggle follows bassKnob directly.
     * _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected GuitarMuffDriveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline topGuideline
        , Guideline bottomGuideline
        , ToggleButton powerToggle
        , ImageView iconView
        , Guideline sliderGuide1
        , Guideline sliderGuide2
        , Guideline sliderGuide3
        , Guideline sliderGuide4
        , Guideline sliderGuide5
        , Guideline sliderGuide6
        , Knob gainKnob
        , Knob toneKnob
        , Knob bassKnob
        , ToggleButton bypassToggle
    ) {
        // GuitarMuffDriveBindingImpl passes 2 here: slot 0 for the active flag and slot 1 for the
        // params map.
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.powerToggle = powerToggle;
        this.iconView = iconView;
        this.sliderGuide1 = sliderGuide1;
        this.sliderGuide2 = sliderGuide2;
        this.sliderGuide3 = sliderGuide3;
        this.sliderGuide4 = sliderGuide4;
        this.sliderGuide5 = sliderGuide5;
        this.sliderGuide6 = sliderGuide6;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        // The Impl binds this knob to params key 1, but reads it into a local named trebleValue.
        this.bassKnob = bassKnob;
        this.bypassToggle = bypassToggle;
    }
    /**
     * The Impl stores the model before it marks bit 4, so the pass that follows reads the new
     * model. A null model leaves both toggles unchecked.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);

}
