/*
 * Declares the typed view slots and model reference for a vibrato/modulation panel built with
 * androidx data binding. The panel has six Guidelines, an ImageView, two ToggleButtons and two
 * Knob controls. A concrete subclass passes the views in through the constructor and implements
 * `setViewModel` to store the model and schedule updates. The base ViewDataBinding handles the
 * rebind cycle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import app.model.FxModel;

public abstract class VibratoModBinding extends androidx.databinding.ViewDataBinding {

    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ToggleButton toggleButton;
    public final ImageView imageView;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final com.ixbevik.controls.Knob knobFirst;
    public final com.ixbevik.controls.Knob knobSecond;
    public final ToggleButton toggleFirst;

    /**
     * Protected so the concrete subclass can read it during binding; it is replaced only through
     * `setViewModel`.
     */
    protected FxModel viewModel;

    /**
     * `_localFieldCount` goes to ViewDataBinding to size the table of observables the subclass
     * tracks. The view arguments are stored in the order received, so the subclass must pass them
     * in this order.
     */
    protected VibratoModBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Guideline guidelineStart, Guideline guidelineEnd, ToggleButton toggleButton,
                               ImageView imageView, Guideline guidelineTop, Guideline guidelineBottom,
                               Guideline guidelineLeft, Guideline guidelineRight,
                               com.ixbevik.controls.Knob knobFirst,
                               com.ixbevik.controls.Knob knobSecond,
                               ToggleButton toggleFirst) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleButton = toggleButton;
        this.imageView = imageView;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.knobFirst = knobFirst;
        this.knobSecond = knobSecond;
        this.toggleFirst = toggleFirst;
    }

    /**
     * Subclasses decide how the model feeds the knobs and toggles. Callers change the model only
     * through this method.
     */
    public abstract void setViewModel(FxModel viewModel);

}
