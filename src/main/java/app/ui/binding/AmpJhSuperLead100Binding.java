/*
 * Holds one panel's view references as public final fields and a protected viewModel shared with
 * its subclass. The constructor fills every field once from arguments the subclass takes from the
 * mapBindings array. It passes root, subtreeRoot and the observed-field count to ViewDataBinding.
 * The subclass shown here passes 3, one each for active, dsp id and params. That subclass's
 * setViewModel stores the model, and its binding pass and listeners read it back from this field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

/**
 * Base for a panel with five knobs, two toggles, two icons, a title and many guidelines.
 * setViewModel is abstract, so each subclass decides how a new model marks its bindings dirty.
 */
public abstract class AmpJhSuperLead100Binding extends ViewDataBinding {

    /**
     * Null until setViewModel runs. The subclass's listeners read this field on every change, so a
     * swapped model needs no reattached listeners, and a null one makes them drop the change.
     */
    protected FxModel viewModel;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final Guideline leftGuide;
    public final Guideline rightGuide;
    public final Guideline topGuide;
    public final Guideline bottomGuide;

    public final TextView titleText;
    public final Guideline startGuide;
    public final Guideline endGuide;
    public final Guideline upperGuide;

    public final Guideline lowerGuide;
    public final Guideline midGuide;
    public final Guideline edgeGuideStart;
    public final Guideline edgeGuideEnd;

    public final Guideline innerGuideStart;
    public final Guideline innerGuideEnd;
    public final Guideline outerGuideStart;
    public final Guideline outerGuideEnd;

    public final Guideline knobGuideStart;
    public final Guideline knobGuideEnd;
    /**
     * In the subclass shown, knobOne to knobFive write params indices 1, 0, 2, 3 and 4. Each
     * knob's style lookup uses the same index, so a remap must change both.
     */
    public final Knob knobOne;
    public final Knob knobTwo;

    public final Knob knobThree;
    public final Knob knobFour;
    public final Knob knobFive;
    /**
     * The subclass binds both toggles to the same active flag, so checking one also sets the other
     * on the next pass.
     */
    public final ToggleButton toggleOne;

    public final ToggleButton toggleTwo;

    /**
     * Argument order is the contract with subclasses. Most parameters share the Guideline or Knob
     * type, so swapping two of them compiles without error and silently moves a guide or rewires a
     * knob.
     */
    protected AmpJhSuperLead100Binding(Object root, View subtreeRoot, int localFieldCount, ImageView leftIcon, ImageView rightIcon, Guideline leftGuide, Guideline rightGuide, Guideline topGuide, Guideline bottomGuide, TextView titleText, Guideline startGuide, Guideline endGuide, Guideline upperGuide, Guideline lowerGuide, Guideline midGuide, Guideline edgeGuideStart, Guideline edgeGuideEnd, Guideline innerGuideStart, Guideline innerGuideEnd, Guideline outerGuideStart, Guideline outerGuideEnd, Guideline knobGuideStart, Guideline knobGuideEnd, Knob knobOne, Knob knobTwo, Knob knobThree, Knob knobFour, Knob knobFive, ToggleButton toggleOne, ToggleButton toggleTwo) {
        // localFieldCount must cover every registration id the subclass uses, here 0 to 2.
        super(root, subtreeRoot, localFieldCount);

        this.leftIcon = leftIcon;

        this.rightIcon = rightIcon;

        this.leftGuide = leftGuide;

        this.rightGuide = rightGuide;

        this.topGuide = topGuide;

        this.bottomGuide = bottomGuide;

        this.titleText = titleText;

        this.startGuide = startGuide;

        this.endGuide = endGuide;

        this.upperGuide = upperGuide;

        this.lowerGuide = lowerGuide;

        this.midGuide = midGuide;

        this.edgeGuideStart = edgeGuideStart;

        this.edgeGuideEnd = edgeGuideEnd;

        this.innerGuideStart = innerGuideStart;

        this.innerGuideEnd = innerGuideEnd;

        this.outerGuideStart = outerGuideStart;

        this.outerGuideEnd = outerGuideEnd;

        this.knobGuideStart = knobGuideStart;

        this.knobGuideEnd = knobGuideEnd;

        this.knobOne = knobOne;

        this.knobTwo = knobTwo;

        this.knobThree = knobThree;

        this.knobFour = knobFour;

        this.knobFive = knobFive;

        this.toggleOne = toggleOne;

        this.toggleTwo = toggleTwo;

    }

    /**
     * The subclass shown sets dirty flag 8 under its lock, notifies property 5 and then requests a
     * rebind.
     */
    public abstract void setViewModel(FxModel panelViewModel);

}
