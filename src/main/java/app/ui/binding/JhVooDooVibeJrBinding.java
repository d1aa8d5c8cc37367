/*
 * Holds typed references to every view in an effect panel with four knobs, two toggles, an icon
 * and a set of guidelines, plus the FxModel it shows. The constructor takes the already-located
 * views and stores each one in a final public field. Concrete subclasses locate those views, pass
 * them up, and implement setViewModel to store the model and refresh the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

/**
 * Extends ViewDataBinding, so the dirty-flag, rebind and observable-registration machinery comes
 * from that class; this type adds only view fields and the model slot.
 */
public abstract class JhVooDooVibeJrBinding extends ViewDataBinding {

    public final Guideline topGuideline;
    public final Guideline bottomGuideline;
    public final ToggleButton enableToggle;
    public final ImageView iconImage;
    public final Guideline guidelineOne;
    public final Guideline guidelineTwo;
    public final Guideline guidelineThree;
    public final Guideline guidelineFour;
    public final Guideline guidelineFive;
    public final Guideline guidelineSix;
    public final Guideline guidelineSeven;
    public final Guideline guidelineEight;


    public final Guideline guidelineNine;


    public final Guideline guidelineTen;


    public final Guideline guidelineEleven;
    public final Guideline guidelineTwelve;
    public final Guideline guidelineThirteen;
    public final Guideline guidelineFourteen;
    public final Knob knobFirst;
    public final Knob knobSecond;
    public final Knob knobThird;
    public final Knob knobFourth;
    public final ToggleButton secondaryToggle;
    /**
     * Left for setViewModel to fill; it stays null until a model is given.
     */
    protected FxModel mViewModel;

    /**
     * Stores each view argument in the field of the same name without checking for null. The first
     * three arguments go straight to ViewDataBinding, including the count of observed fields that
     * the subclass registers.
     */
    protected JhVooDooVibeJrBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline topGuideline,
                                        Guideline bottomGuideline, ToggleButton enableToggle, ImageView iconImage, Guideline guidelineOne, Guideline guidelineTwo,
                                        Guideline guidelineThree, Guideline guidelineFour,
                                        Guideline guidelineFive, Guideline guidelineSix, Guideline guidelineSeven, Guideline guidelineEight, Guideline guidelineNine, Guideline guidelineTen, Guideline guidelineEleven, Guideline guidelineTwelve, Guideline guidelineThirteen, Guideline guidelineFourteen, Knob knobFirst, Knob knobSecond, Knob knobThird, Knob knobFourth, ToggleButton secondaryToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.enableToggle = enableToggle;
        this.iconImage = iconImage;
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        this.guidelineFour = guidelineFour;
        this.guidelineFive = guidelineFive;
        this.guidelineSix = guidelineSix;
        this.guidelineSeven = guidelineSeven;
        this.guidelineEight = guidelineEight;
        this.guidelineNine = guidelineNine;
        this.guidelineTen = guidelineTen;
        this.guidelineEleven = guidelineEleven;
        this.guidelineTwelve = guidelineTwelve;
        this.guidelineThirteen = guidelineThirteen;
        this.guidelineFourteen = guidelineFourteen;
        this.knobFirst = knobFirst;
        this.knobSecond = knobSecond;
        this.knobThird = knobThird;
        this.knobFourth = knobFourth;
        this.secondaryToggle = secondaryToggle;
    }

    /**
     * Subclasses must store the model in mViewModel and schedule a rebind, so that the views
     * reflect the new model's values.
     */
    public abstract void setViewModel(FxModel ViewModel);

}
