/*
 * Abstract data-binding base for a panel with five knobs, two toggles, two icons, a title and
 * seventeen layout guidelines. A generated subclass supplies every view through the constructor
 * and implements setViewModel. The view model sits in the protected mViewModel field until then.
 * Each view is held in a public final field, so callers reach a view directly and it never changes
 * for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class AmpJhJtm45Binding extends ViewDataBinding {
    public final Guideline guidelineBottom;
    public final Guideline guidelineCenterX;
    public final Guideline guidelineInnerBottom;
    public final Guideline guidelineInnerLeft;
    public final Guideline guidelineInnerRight;
    public final Guideline guidelineInnerTop;
    public final Guideline guidelineLeft;
    public final Guideline guidelineMidBottom;
    public final Guideline guidelineMidLeft;
    public final Guideline guidelineMidRight;
    public final Guideline guidelineMidTop;
    public final Guideline guidelineOuterBottom;
    public final Guideline guidelineOuterLeft;
    public final Guideline guidelineOuterRight;
    public final Guideline guidelineOuterTop;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final Knob knobOne;
    public final Knob knobTwo;
    public final Knob knobThree;
    public final Knob knobFour;
    public final Knob knobFive;
    public final ImageView endIcon;
    public final ImageView startIcon;
    public final TextView titleText;
    /**
     * Holds whatever the subclass's setViewModel stores here; it stays null until that is called,
     * so subclass code must handle the null case.
     */
    protected FxModel mViewModel;
    public final ToggleButton toggleOne;
    public final ToggleButton toggleTwo;

    /**
     * Arguments are positional and do not follow the field declaration order. The first ImageView
     * becomes endIcon and the second startIcon. The first four Guidelines fill the bottom, left,
     * right and top guides, the next four the inner ones, and so on. Most arguments share the
     * Guideline type, so a swapped argument still compiles and silently places the wrong guide.
     */
    protected AmpJhJtm45Binding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, TextView textView, Guideline guideline5, Guideline guideline6, Guideline guideline7, Guideline guideline8, Guideline guideline9, Guideline guideline10, Guideline guideline11, Guideline guideline12, Guideline guideline13, Guideline guideline14, Guideline guideline15, Guideline guideline16, Guideline guideline17, Knob knob, Knob knob2, Knob knob3, Knob knob4, Knob knob5, ToggleButton toggleButton, ToggleButton toggleButton2) {
        // obj, view and i are forwarded unchanged to ViewDataBinding before any view field is
        // assigned.
        super(obj, view, i);
        this.endIcon = imageView;
        this.startIcon = imageView2;
        this.guidelineBottom = guideline;
        this.guidelineLeft = guideline2;
        this.guidelineRight = guideline3;
        this.guidelineTop = guideline4;
        this.titleText = textView;
        this.guidelineInnerBottom = guideline5;
        this.guidelineInnerLeft = guideline6;
        this.guidelineInnerRight = guideline7;
        this.guidelineInnerTop = guideline8;
        this.guidelineCenterX = guideline9;
        this.guidelineMidBottom = guideline10;
        this.guidelineMidLeft = guideline11;
        this.guidelineMidTop = guideline12;
        this.guidelineMidRight = guideline13;
        this.guidelineOuterBottom = guideline14;
        this.guidelineOuterLeft = guideline15;
        this.guidelineOuterRight = guideline16;
        this.guidelineOuterTop = guideline17;
        this.knobOne = knob;
        this.knobTwo = knob2;
        this.knobThree = knob3;
        this.knobFour = knob4;
        this.knobFive = knob5;
        this.toggleOne = toggleButton;
        this.toggleTwo = toggleButton2;
    }

    /**
     * Left to the subclass, which decides how storing a new model triggers a rebind.
     */
    public abstract void setViewModel(FxModel panelViewModel);
}
