/*
 * Abstract data-binding base for a layout with two toggles, two knobs, an image and ten
 * guidelines, exposing one FxModel variable. The constructor passes bindingComponent, root and
 * localFieldCount to ViewDataBinding and stores each view. Its parameters come in a different
 * order from the field declarations, and ten of them share the Guideline type, so a subclass must
 * pass views in exactly the constructor's order; a misplaced guideline still compiles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class MicCompBinding extends ViewDataBinding {
    public final Guideline guideline1;
    public final Guideline guideline10;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline guideline8;
    public final Guideline guideline9;
    public final ImageView imageView;
    public final Knob knob1;
    public final Knob knob2;
    public final ToggleButton toggle;
    public final ToggleButton toggle1;
    /**
     * Starts null because the constructor leaves it unset, so binding code in a subclass has to
     * handle a missing model.
     */
    protected FxModel viewModel;

    protected MicCompBinding(Object bindingComponent, View root, int localFieldCount,
            Guideline guideline1, Guideline guideline2, ToggleButton toggle, ImageView imageView,
            Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6,
            Guideline guideline7, Guideline guideline8, Guideline guideline9, Guideline guideline10,
            Knob knob1, Knob knob2, ToggleButton toggle1) {
        super(bindingComponent, root, localFieldCount);
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.toggle = toggle;
        this.imageView = imageView;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.guideline10 = guideline10;
        this.knob1 = knob1;
        this.knob2 = knob2;
        this.toggle1 = toggle1;
    }

    /**
     * Abstract, so the subclass decides how the model is stored and when the views refresh.
     */
    public abstract void setViewModel(FxModel vm);
}
