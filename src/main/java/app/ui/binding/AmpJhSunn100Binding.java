/*
 * Holds final references to the views of one layout (fifteen guidelines, five knobs, two icons, a
 * title label and a power toggle) together with a protected FxModel that a concrete subclass binds
 * to them. A subclass hands the located views to the constructor, which passes bindingComponent,
 * root and localFieldCount to ViewDataBinding and then stores each view. setViewModel is left
 * abstract, so each subclass decides how a new model reaches these views.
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

public abstract class AmpJhSunn100Binding extends ViewDataBinding {

    public final Guideline bandGuideEnd;

    public final Guideline bandGuideStart;

    public final Knob bassKnob;

    public final Guideline bottomGuide;

    public final Guideline centerGuide;

    public final Guideline endGuide;

    public final ImageView endIcon;

    public final Knob gainKnob;

    public final Guideline innerGuide;

    public final Knob levelKnob;

    public final Guideline levelGuideEnd;

    public final Guideline levelGuideStart;

    public final Guideline leftGuide;

    public final Knob midKnob;

    public final Guideline outerGuide;

    public final ToggleButton powerToggle;

    public final Guideline rightGuide;

    public final Guideline sliderGuideEnd;

    public final Guideline sliderGuideStart;

    public final ImageView startIcon;

    public final Guideline startGuide;

    public final Guideline topGuide;

    public final Knob trebleKnob;

    public final TextView titleLabel;

    /**
     * Null until a subclass's setViewModel stores a model; nothing in this class assigns it, so
     * binding code that reads it has to handle null.
     */
    protected FxModel viewModel;

    /**
     * Parameters arrive in a different order from the field declarations, and fifteen of them
     * share the Guideline type and five the Knob type. A caller that swaps two of the same type
     * still compiles but wires the wrong view, so callers must follow this parameter list, not the
     * field list.
     */
    protected AmpJhSunn100Binding(Object bindingComponent, View root, int localFieldCount
            , ImageView startIcon
            , ImageView endIcon
            , Guideline startGuide
            , Guideline topGuide
            , Guideline centerGuide
            , Guideline bottomGuide
            , TextView titleLabel
            , Guideline leftGuide
            , Guideline rightGuide
            , Guideline innerGuide
            , Guideline outerGuide
            , Guideline endGuide
            , Guideline sliderGuideStart
            , Guideline sliderGuideEnd
            , Guideline bandGuideStart
            , Guideline bandGuideEnd
            , Guideline levelGuideStart
            , Guideline levelGuideEnd
            , Knob bassKnob
            , Knob midKnob
            , Knob trebleKnob
            , Knob gainKnob
            , Knob levelKnob
            , ToggleButton powerToggle) {

        // The super call has to run before any field is assigned; localFieldCount sets how many
        // observable slots a subclass may register with ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.startGuide = startGuide;
        this.topGuide = topGuide;
        this.centerGuide = centerGuide;
        this.bottomGuide = bottomGuide;
        this.titleLabel = titleLabel;
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.innerGuide = innerGuide;
        this.outerGuide = outerGuide;
        this.endGuide = endGuide;
        this.sliderGuideStart = sliderGuideStart;
        this.sliderGuideEnd = sliderGuideEnd;
        this.bandGuideStart = bandGuideStart;
        this.bandGuideEnd = bandGuideEnd;
        this.levelGuideStart = levelGuideStart;
        this.levelGuideEnd = levelGuideEnd;
        this. bassKnob = bassKnob;
        this.midKnob = midKnob;
        this.trebleKnob = trebleKnob;
        this.gainKnob = gainKnob;
        this.levelKnob = levelKnob;
        this.powerToggle = powerToggle;
    }

    /**
     * Abstract, so each subclass chooses how storing a model schedules a refresh of the views.
     */
    public abstract void setViewModel(FxModel model);
}
