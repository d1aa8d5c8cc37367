/*
 * An abstract base for an effect panel binding with three knobs, two toggles, a preview image and
 * eight guidelines, holding an FxModel for subclasses to bind. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding and stores each view, and
 * setViewModel is left to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class VocalBrilliantReverbBinding extends ViewDataBinding {

    /**
     * Starts null; subclasses assign it in setViewModel and read it when binding.
     */
    protected FxModel viewModel;

    public final Guideline topGuideline;

    public final Guideline bottomGuideline;

    public final Knob volumeKnob;

    public final ToggleButton firstToggle;

    public final ImageView previewImage;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final Guideline centerGuideline;

    public final Guideline upperGuideline;

    public final Knob toneKnob;

    public final Knob gainKnob;

    public final Guideline lowerGuideline;

    public final ToggleButton secondToggle;

    public final Guideline innerGuideline;

    /**
     * The constructor's parameter order is not the field order: two guidelines, then firstToggle
     * and previewImage, then six more guidelines, then the volume, tone and gain knobs, and
     * secondToggle last. A subclass passing views by position must follow this order.
     */
    protected VocalBrilliantReverbBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline topGuideline, Guideline bottomGuideline,
                                 ToggleButton firstToggle, ImageView previewImage,
                                 Guideline startGuideline, Guideline endGuideline, Guideline centerGuideline,
                                 Guideline upperGuideline, Guideline lowerGuideline, Guideline innerGuideline,
                                 Knob volumeKnob,
                                 Knob toneKnob, Knob gainKnob, ToggleButton secondToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.firstToggle = firstToggle;
        this.previewImage = previewImage;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.centerGuideline = centerGuideline;
        this.upperGuideline = upperGuideline;
        this.lowerGuideline = lowerGuideline;
        this.innerGuideline = innerGuideline;
        this.volumeKnob = volumeKnob;
        this.toneKnob = toneKnob;
        this.gainKnob = gainKnob;
        this.secondToggle = secondToggle;
    }

    /**
     * Implementations store the model in viewModel and mark the binding for a rebind.
     */
    public abstract void setViewModel(FxModel viewModel);

}
