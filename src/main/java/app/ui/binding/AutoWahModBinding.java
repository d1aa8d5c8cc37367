/*
 * Keeps typed references to an effect panel's views so a subclass can bind them to an FxModel. The
 * constructor takes each view once, in a fixed parameter order, and stores it in a public final
 * field. Implementing setViewModel is left to the subclass. Nothing runs here except those
 * assignments and the base ViewDataBinding setup.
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
 * Base for a panel with four knobs (gain, tone, bass, treble), power and bypass toggles, an icon
 * and eight guidelines. Its constructor matches GuitarMuffDriveBinding's, except that trebleKnob
 * sits between bassKnob and bypassToggle.
 */
public abstract class AutoWahModBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Knob levelKnob;
    @NonNull
    public final Knob gainKnob;
    @NonNull
    public final Knob toneKnob;
    @NonNull
    public final ToggleButton bypassButton;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final Knob presenceKnob;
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
    public final ToggleButton powerButton;
    @NonNull
    public final Guideline topGuideline;
    // variables
    protected FxModel viewModel;

    /**
     * Views are matched by position, not by name. The parameter names don't match the fields they
     * fill, so callers must pass views in exactly this order.
     */
    protected AutoWahModBinding(Object _bindingComponent, View _root, int _localFieldCount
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
        , Knob trebleKnob
        , ToggleButton bypassToggle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.powerButton = powerToggle;
        this.iconView = iconView;
        this.sliderGuide1 = sliderGuide1;
        this.sliderGuide2 = sliderGuide2;
        this.sliderGuide3 = sliderGuide3;
        this.sliderGuide4 = sliderGuide4;
        this.sliderGuide5 = sliderGuide5;
        this.sliderGuide6 = sliderGuide6;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        // The bass knob is exposed as levelKnob and the treble knob as presenceKnob. Code looking
        // for either knob must use these field names.
        this.levelKnob = bassKnob;
        this.presenceKnob = trebleKnob;
        this.bypassButton = bypassToggle;
    }
    /**
     * The parameter is declared nullable, so a subclass must handle a null model when it rebinds.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);

}
