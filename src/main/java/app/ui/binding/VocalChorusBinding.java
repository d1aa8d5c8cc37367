/*
 * Holds typed references to a panel's views (three knobs, two toggles, a logo image and eight
 * guidelines) plus a protected FxModel field for subclasses. The constructor only assigns
 * arguments to fields, and several arguments land in fields with a different name or position. A
 * subclass must therefore pass views in exactly the order the constructor expects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Abstract holder like OctaBassModBinding, with two side guidelines and a third knob added. The
 * model field is left for subclasses to bind.
 */
public abstract class VocalChorusBinding extends ViewDataBinding {

    public final Guideline sideGuideline2;

    public final Knob knob1;

    public final Guideline sideGuideline;

    public final ToggleButton toggleButton;

    public final Guideline endGuideline;

    public final Knob knob2;

    protected FxModel viewModel;

    public final Guideline topGuideline;

    public final Guideline centerGuideline;

    public final ToggleButton bypassToggle;

    public final ImageView logoImage;

    public final Guideline bottomGuideline;

    public final Knob knob3;

    public final Guideline startGuideline;

    public final Guideline middleGuideline;

    protected VocalChorusBinding(Object obj, View view, int numberOfVariables,
                             Guideline startGuideline, Guideline endGuideline, ToggleButton firstToggle,
                             ImageView logoImage,
                             Guideline topGuideline, Guideline middleGuideline, Guideline centerGuideline
            , Guideline bottomGuideline, Guideline sideGuideline, Guideline sideGuideline2
            , Knob firstKnob, Knob secondKnob, Knob thirdKnob, ToggleButton fourthToggle) {
        // numberOfVariables goes to ViewDataBinding as the local field count, the number of
        // observable slots a subclass may register.
        super(obj, view, numberOfVariables);

        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        // firstToggle is stored in bypassToggle, and fourthToggle later in toggleButton.
        this.bypassToggle = firstToggle;
        this.logoImage = logoImage;
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.centerGuideline = centerGuideline;
        this.bottomGuideline = bottomGuideline;
        this.sideGuideline = sideGuideline;
        this.sideGuideline2 = sideGuideline2;
        // The knob arguments cross over: secondKnob goes to knob3 and thirdKnob to knob2, so the
        // view meant for knob3 must be passed second.
        this.knob1 = firstKnob;
        this.knob3 = secondKnob;
        this.knob2 = thirdKnob;
        this.toggleButton = fourthToggle;
    }

    /**
     * Declared abstract, so each subclass decides how the model reaches viewModel and the views.
     */
    public abstract void setViewModel(FxModel panelViewModel);
}
