/*
 * Exposes a two-knob effect panel's views as public final fields: three toggles, an icon and six
 * guidelines. A subclass implements setViewModel to bind them to an FxModel.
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

public abstract class LaCompBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ToggleButton muteButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final Knob gainKnob;
    @NonNull
    public final ToggleButton bypassButton;
    @NonNull
    public final ToggleButton enableButton;
    @NonNull
    public final Guideline sliderGuide1;
    @NonNull
    public final Guideline sliderGuide2;
    @NonNull
    public final Guideline sliderGuide3;
    @NonNull
    public final Guideline sliderGuide4;
    @NonNull
    public final Knob toneKnob;
    @NonNull
    public final Guideline topGuideline;
    // variables
    protected FxModel viewModel;

    /**
     * Views are matched by position, and the parameter names differ from the fields. powerToggle
     * becomes enableButton, modeToggle becomes bypassButton and ampToggle becomes muteButton. Code
     * using these fields must follow this mapping, not the names.
     */
    protected LaCompBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline topGuideline
        , Guideline bottomGuideline
        , ToggleButton powerToggle
        , ImageView iconView
        , Guideline sliderGuide1
        , Guideline sliderGuide2
        , Guideline sliderGuide3
        , Guideline sliderGuide4
        , Knob gainKnob
        , Knob toneKnob
        , ToggleButton modeToggle
        , ToggleButton ampToggle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.enableButton = powerToggle;
        this.iconView = iconView;
        this.sliderGuide1 = sliderGuide1;
        this.sliderGuide2 = sliderGuide2;
        this.sliderGuide3 = sliderGuide3;
        this.sliderGuide4 = sliderGuide4;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        this.bypassButton = modeToggle;
        this.muteButton = ampToggle;
    }
    /**
     * The parameter is nullable, so a subclass has to handle a null model when it rebinds.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);
}
