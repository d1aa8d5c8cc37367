/*
 * Declares the abstract data-binding base for a panel with two icons, a title, five knobs, two
 * toggle buttons and a set of guidelines, keeping a final reference to each view. A subclass
 * passes every view to the constructor. The constructor forwards the binding component, root and
 * observed-field count to ViewDataBinding and stores the rest. The bound model is kept in the
 * protected viewModel field, and setViewModel is left abstract for the concrete binding.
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

public abstract class Comp76Binding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    /**
     * The guidelines are only stored so layout code can reach them; this class reads none of them.
     */
    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final Guideline guidelineTop;

    public final Guideline guidelineBottom;

    public final TextView title;

    public final Guideline guidelineKnobStart;

    public final Guideline guidelineKnobEnd;

    public final Guideline guidelineKnobTop;

    public final Guideline guidelineKnobBottom;

    public final Guideline guidelineCenter;

    public final Guideline guidelineFirst;

    public final Guideline guidelineSecond;

    public final Guideline guidelineThird;

    public final Guideline guidelineFourth;

    public final Guideline guidelineFifth;

    public final Guideline guidelineSixth;

    public final Guideline guidelineSeventh;

    public final Guideline guidelineEighth;

    public final Knob knobOne;

    public final Knob knobTwo;

    public final Knob knobThree;

    public final Knob knobFour;

    public final Knob knobFive;

    public final ToggleButton power;

    public final ToggleButton mute;

    protected FxModel viewModel;

    /**
     * Parameters arrive positionally and several are renamed on storage: titleText becomes title,
     * toggleOne becomes power and toggleTwo becomes mute. A caller must therefore pass the toggles
     * in that order.
     */
    protected Comp76Binding(Object bindingComponent, View root, int localFieldCount, ImageView leftIcon, ImageView rightIcon, Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineTop, Guideline guidelineBottom, TextView titleText, Guideline guidelineKnobStart, Guideline guidelineKnobEnd, Guideline guidelineKnobTop, Guideline guidelineKnobBottom, Guideline guidelineCenter, Guideline guidelineFirst, Guideline guidelineSecond, Guideline guidelineThird, Guideline guidelineFourth, Guideline guidelineFifth, Guideline guidelineSixth, Guideline guidelineSeventh, Guideline guidelineEighth, Knob knobOne, Knob knobTwo, Knob knobThree, Knob knobFour, Knob knobFive, ToggleButton toggleOne, ToggleButton toggleTwo) {

        // localFieldCount tells ViewDataBinding how many observable slots to reserve for later
        // updateRegistration calls.
        super(bindingComponent, root, localFieldCount);

        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.title = titleText;
        this.guidelineKnobStart = guidelineKnobStart;
        this.guidelineKnobEnd = guidelineKnobEnd;
        this.guidelineKnobTop = guidelineKnobTop;
        this.guidelineKnobBottom = guidelineKnobBottom;
        this.guidelineCenter = guidelineCenter;
        this.guidelineFirst = guidelineFirst;
        this.guidelineSecond = guidelineSecond;
        this.guidelineThird = guidelineThird;
        this.guidelineFourth = guidelineFourth;
        this.guidelineFifth = guidelineFifth;
        this.guidelineSixth = guidelineSixth;
        this.guidelineSeventh = guidelineSeventh;
        this.guidelineEighth = guidelineEighth;
        this.knobOne = knobOne;
        this.knobTwo = knobTwo;
        this.knobThree = knobThree;
        this.knobFour = knobFour;
        this.knobFive = knobFive;
        this.power = toggleOne;
        this.mute = toggleTwo;
    }

    /**
     * Left abstract: storing the model and scheduling any rebind is up to the concrete binding.
     */
    public abstract void setViewModel(FxModel viewModel);
}
