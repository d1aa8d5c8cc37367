/*
 * Keeps final references to one layout's views (ten guidelines, four knobs, three toggles and an
 * icon) plus a protected FxModel for a subclass to bind. The constructor forwards its first three
 * arguments to ViewDataBinding and assigns each view. setViewModel is abstract, so the subclass
 * supplies the way a model reaches the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class EchoTapeDelayBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final Guideline startGuide;
    public final Guideline endGuide;

    public final ToggleButton muteToggle;
    public final ToggleButton bypassToggle;

    public final ToggleButton powerToggle;

    public final Guideline topGuide;

    public final Guideline bottomGuide;

    public final Knob bassKnob;

    public final Knob midKnob;

    public final Knob trebleKnob;

    public final Knob gainKnob;

    public final Guideline centerGuide;

    public final Guideline leftGuide;

    public final Guideline rightGuide;

    public final Guideline innerGuide;

    public final Guideline outerGuide;

    public final Guideline edgeGuide;

    /**
     * Stays null until a subclass's setViewModel stores a model.
     */
    protected FxModel viewModel;

    /**
     * Argument order differs from field order, and ten parameters are Guidelines, four are Knobs
     * and three are ToggleButtons. Mixing up two of the same type compiles silently and binds the
     * wrong view, so callers must follow this list exactly.
     */
    protected EchoTapeDelayBinding(Object bindingComponent, View root
            , int localFieldCount
            , Guideline topGuide
            , Guideline bottomGuide
            , ToggleButton powerToggle
            , ImageView iconView
            , Guideline startGuide
            , Guideline endGuide
            , Guideline centerGuide
            , Guideline leftGuide
            , Guideline rightGuide
            , Guideline innerGuide
            , Guideline outerGuide
            , Guideline edgeGuide
            , Knob bassKnob
            , Knob midKnob
            , Knob trebleKnob
            , Knob gainKnob
            , ToggleButton muteToggle
            , ToggleButton bypassToggle) {
        super(bindingComponent, root, localFieldCount);
        this.topGuide = topGuide;
        this.bottomGuide = bottomGuide;
        this.powerToggle = powerToggle;
        this.iconView = iconView;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.centerGuide = centerGuide;
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.innerGuide = innerGuide;
        this.outerGuide = outerGuide;
        this.edgeGuide = edgeGuide;
        this.bassKnob = bassKnob;
        this.midKnob = midKnob;
        this.trebleKnob = trebleKnob;
        this.gainKnob = gainKnob;
        this.muteToggle = muteToggle;
        this.bypassToggle = bypassToggle;
    }

    /**
     * Each subclass decides how a newly stored model triggers a refresh.
     */
    public abstract void setViewModel(FxModel model);

}
