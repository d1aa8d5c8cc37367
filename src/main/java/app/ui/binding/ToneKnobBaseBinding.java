package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Abstract holder like KnobPanelBinding19, with two side guidelines and a third knob added. The
 * model field is left for subclasses to bind.
 */
public abstract class ToneKnobBaseBinding extends ViewDataBinding {

    public final Guideline sideGuideline2;

    public final Knob firstKnob;

    public final Guideline sideGuideline;

    public final ToggleButton fourthToggle;

    public final Guideline endGuideline;

    public final Knob thirdKnob;

    protected FxModel viewModel;

    public final Guideline topGuideline;

    public final Guideline centerGuideline;

    public final ToggleButton firstToggle;

    public final ImageView logoImage;

    public final Guideline bottomGuideline;

    public final Knob secondKnob;

    public final Guideline startGuideline;

    public final Guideline middleGuideline;

    /**
     * Views are assigned in parameter order, which differs from declaration order. Many parameters
     * share the Guideline type, so a swapped argument still compiles but places the wrong view.
     */
    protected ToneKnobBaseBinding(Object obj, View view, int numberOfVariables,
                             Guideline startGuideline, Guideline endGuideline, ToggleButton firstToggle,
                             ImageView logoImage,
                             Guideline topGuideline, Guideline middleGuideline, Guideline centerGuideline
            , Guideline bottomGuideline, Guideline sideGuideline, Guideline sideGuideline2
            , Knob firstKnob, Knob secondKnob, Knob thirdKnob, ToggleButton fourthToggle) {
        super(obj, view, numberOfVariables);

        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.firstToggle = firstToggle;
        this.logoImage = logoImage;
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.centerGuideline = centerGuideline;
        this.bottomGuideline = bottomGuideline;
        this.sideGuideline = sideGuideline;
        this.sideGuideline2 = sideGuideline2;
        this.firstKnob = firstKnob;
        this.secondKnob = secondKnob;
        this.thirdKnob = thirdKnob;
        this.fourthToggle = fourthToggle;
    }

    public abstract void setViewModel(FxModel panelViewModel);
}
