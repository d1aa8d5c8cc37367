/*
 * Abstract base for a data binding over an effect panel with a power toggle, a lock toggle, two
 * knobs, a logo image and ten guidelines, plus the FxModel it shows. Subclasses pass the views
 * found in the layout to the constructor, and they supply setViewModel to store the model and
 * schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class JhSupaFuzzBinding extends ViewDataBinding {
    public final Guideline guidelineBias;
    public final Guideline guidelineBottom;
    public final Guideline guidelineCenterX;
    public final Guideline guidelineCenterY;
    public final Guideline guidelineEnd;
    public final Guideline guidelineLeft;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineRight;
    public final Guideline guidelineStart;
    public final Guideline guidelineTop;
    public final ImageView logoView;
    public final ToggleButton lockToggle;
    public final Knob leftKnob;
    public final Knob rightKnob;
    public final ToggleButton powerToggle;
    /**
     * The bound model, which the subclass sets through setViewModel. It may be null until a model
     * is supplied.
     */
    protected FxModel viewModel;

    /**
     * The parameter order differs from the field order, so subclasses must pass the views in
     * exactly this order. localFieldCount is handed to ViewDataBinding as the number of observable
     * fields the subclass will track.
     */
    protected JhSupaFuzzBinding(Object bindingComponent, View root, int localFieldCount, Guideline guidelineTop, Guideline guidelineBottom, ToggleButton powerToggle, ImageView logoView, Guideline guidelineStart, Guideline guidelineEnd, Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineCenterX, Guideline guidelineCenterY, Guideline guidelineMiddle, Guideline guidelineBias, Knob leftKnob, Knob rightKnob, ToggleButton lockToggle) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.powerToggle = powerToggle;
        this.logoView = logoView;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineCenterX = guidelineCenterX;
        this.guidelineCenterY = guidelineCenterY;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineBias = guidelineBias;
        this.leftKnob = leftKnob;
        this.rightKnob = rightKnob;
        this.lockToggle = lockToggle;
    }

    /**
     * Implementations store the model and update the views to match it.
     */
    public abstract void setViewModel(FxModel viewModel);
}
