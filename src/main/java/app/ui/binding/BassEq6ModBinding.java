/*
 * Holds the views of a panel with seven sliders, two toggles, a logo image and many guidelines,
 * plus a view model, for a subclass that supplies the views and implements setViewModel. The
 * subclass passes each view once to the constructor. The constructor hands the binding component,
 * root and local field count to ViewDataBinding, then stores every view in its matching final
 * field. After construction the views are fixed; only the model field can change, through
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.architecture.view.widget.tone.Slider;

import app.model.FxModel;

/**
 * Base data binding for a tone panel with seven sliders, two toggles and a grid of guidelines.
 * Subclasses map layout views to these fields and bind an FxModel.
 */
public abstract class BassEq6ModBinding extends ViewDataBinding {

    public final Guideline guidelineStartLeft;

    public final Guideline guidelineStartRight;

    /**
     * toggleBypass and toggleAutoWah are both plain ToggleButtons with nothing in this class
     * linking them, so their wiring to the model rests wholly on the subclass.
     */
    public final ToggleButton toggleBypass;

    public final ImageView imageLogo;

    /**
     * The seven sliders are stored in parameter order, so a subclass must pass them in order from
     * gain first to volume last.
     */
    public final Slider sliderGain;

    public final Slider sliderBass;

    public final Slider sliderMid;

    public final Slider sliderTreble;

    public final Slider sliderPresence;

    public final Slider sliderLevel;

    public final Slider sliderVolume;

    /**
     * No method in this class reads the guidelines; they are kept only so code holding the binding
     * can reach them.
     */
    public final Guideline guidelineTop;

    public final Guideline guidelineBottom;

    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final Guideline guidelineCenterH;

    public final Guideline guidelineCenterV;

    public final Guideline guidelineInnerTop;

    public final Guideline guidelineInnerBottom;

    public final Guideline guidelineInnerLeft;

    public final Guideline guidelineInnerRight;

    public final Guideline guidelineMarginTop;

    public final Guideline guidelineMarginBottom;

    public final Guideline guidelineMarginLeft;

    public final Guideline guidelineMarginRight;

    public final Guideline guidelineSpacerH;

    public final Guideline guidelineSpacerV;

    public final ToggleButton toggleAutoWah;

    /**
     * Holds the model for subclasses; the setViewModel signature allows null.
     */
    protected FxModel mViewModel;

    /**
     * Views are assigned by position, so arguments of the same type can be swapped without any
     * error. For example, passing the bass slider where gain is expected compiles and runs, but
     * binds the wrong slider.
     */
    protected BassEq6ModBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline guidelineStartLeft, Guideline guidelineStartRight, ToggleButton toggleBypass,
        ImageView imageLogo, Slider sliderGain, Slider sliderBass, Slider sliderMid,
        Slider sliderTreble, Slider sliderPresence, Slider sliderLevel, Slider sliderVolume,
        Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineLeft,
        Guideline guidelineRight, Guideline guidelineCenterH, Guideline guidelineCenterV,
        Guideline guidelineInnerTop, Guideline guidelineInnerBottom, Guideline guidelineInnerLeft,
        Guideline guidelineInnerRight, Guideline guidelineMarginTop,
        Guideline guidelineMarginBottom, Guideline guidelineMarginLeft,
        Guideline guidelineMarginRight, Guideline guidelineSpacerH, Guideline guidelineSpacerV,
        ToggleButton toggleAutoWah) {
        // The local field count passes to ViewDataBinding unchanged and sizes its observer slots,
        // so it must be larger than every local id a subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment stores its argument as given, with no null check, so a null view from
        // the subclass stays null in its field.
        this.guidelineStartLeft = guidelineStartLeft;
        this.guidelineStartRight = guidelineStartRight;
        this.toggleBypass = toggleBypass;
        this.imageLogo = imageLogo;
        this.sliderGain = sliderGain;
        this.sliderBass = sliderBass;
        this.sliderMid = sliderMid;
        this.sliderTreble = sliderTreble;
        this.sliderPresence = sliderPresence;
        this.sliderLevel = sliderLevel;
        this.sliderVolume = sliderVolume;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineCenterH = guidelineCenterH;
        this.guidelineCenterV = guidelineCenterV;
        this.guidelineInnerTop = guidelineInnerTop;
        this.guidelineInnerBottom = guidelineInnerBottom;
        this.guidelineInnerLeft = guidelineInnerLeft;
        this.guidelineInnerRight = guidelineInnerRight;
        this.guidelineMarginTop = guidelineMarginTop;
        this.guidelineMarginBottom = guidelineMarginBottom;
        this.guidelineMarginLeft = guidelineMarginLeft;
        this.guidelineMarginRight = guidelineMarginRight;
        this.guidelineSpacerH = guidelineSpacerH;
        this.guidelineSpacerV = guidelineSpacerV;
        // toggleAutoWah is the last constructor argument, after every guideline, while
        // toggleBypass is the third, so the two toggles sit far apart in the argument list.
        this.toggleAutoWah = toggleAutoWah;
    }

    /**
     * Accepts null, so subclasses reading the model must handle its absence.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);
}
