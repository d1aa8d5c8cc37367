/*
 * Abstract data-binding base for a tremolo-style panel: it holds typed references to three knobs,
 * two toggles, an image and nine guidelines, plus a nullable FxModel view model. The constructor
 * passes the binding component, the root and the observable slot count to ViewDataBinding, then
 * stores each view. Subclasses must implement setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class TremoloSquareModBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Knob bassKnob;
    @NonNull
    public final Guideline bottomEdgeGuideline;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final ToggleButton toggleOne;
    @NonNull
    public final ToggleButton toggleTwo;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final Knob midKnob;
    @NonNull
    public final Knob trebleKnob;
    // variables
    @Nullable
    protected FxModel viewModel;

    /**
     * Parameters are positional and in a different order from the field declarations, so callers
     * must pass views in exactly this order; for example, the third argument becomes toggleOne and
     * the last becomes toggleTwo.
     */
    protected TremoloSquareModBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline topGuideline, Guideline bottomGuideline, ToggleButton toggleOne, ImageView imageView, Guideline startGuideline, Guideline endGuideline, Guideline centerGuideline, Guideline leftGuideline, Guideline rightGuideline, Guideline bottomEdgeGuideline, Knob bassKnob, Knob midKnob, Knob trebleKnob, ToggleButton toggleTwo
    ) {
        // _localFieldCount sets how many observable slots ViewDataBinding reserves for the
        // subclass's updateRegistration calls.
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.toggleOne = toggleOne;
        this.imageView = imageView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.centerGuideline = centerGuideline;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.bottomEdgeGuideline = bottomEdgeGuideline;
        this.bassKnob = bassKnob;
        this.midKnob = midKnob;
        this.trebleKnob = trebleKnob;
        this.toggleTwo = toggleTwo;
    }
    /**
     * Abstract, so each concrete binding decides how storing a model marks its views dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);
}
