/*
 * Declares the typed view slots and the model reference for a delay panel built with androidx data
 * binding. A concrete subclass supplies the views from its layout through the constructor, and the
 * base ViewDataBinding handles rebind scheduling. The panel holds ten Guidelines, one ImageView,
 * three ToggleButtons and four Knob controls. The model is set only through the abstract
 * `setViewModel`, so each subclass decides which views react to which model fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import app.model.FxModel;

public abstract class MultiHeadDelayBinding extends androidx.databinding.ViewDataBinding {

    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ToggleButton toggleButton;
    public final ImageView imageView;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineCenter;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineInner;
    public final Guideline guidelineOuter;
    public final com.ixbevik.controls.Knob knobFirst;
    public final com.ixbevik.controls.Knob knobSecond;
    public final com.ixbevik.controls.Knob knobThird;
    public final com.ixbevik.controls.Knob knobFourth;
    public final ToggleButton toggleOne;
    public final ToggleButton toggleTwo;

    /**
     * Protected so the concrete subclass can read it while binding; it changes only when a
     * subclass's `setViewModel` stores a new model.
     */
    protected FxModel viewModel;

    /**
     * `_localFieldCount` is forwarded to ViewDataBinding, which uses it to size the table of
     * observable fields the subclass registers. The view arguments are stored as given, so their
     * order must match the subclass's call.
     */
    protected MultiHeadDelayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Guideline guidelineStart, Guideline guidelineEnd, ToggleButton toggleButton,
                               ImageView imageView, Guideline guidelineTop, Guideline guidelineBottom,
                               Guideline guidelineLeft, Guideline guidelineRight,
                               Guideline guidelineCenter, Guideline guidelineMiddle,
                               Guideline guidelineInner, Guideline guidelineOuter,
                               com.ixbevik.controls.Knob knobFirst,
                               com.ixbevik.controls.Knob knobSecond,
                               com.ixbevik.controls.Knob knobThird,
                               com.ixbevik.controls.Knob knobFourth,
                               ToggleButton toggleOne,
                               ToggleButton toggleTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleButton = toggleButton;
        this.imageView = imageView;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineCenter = guidelineCenter;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineInner = guidelineInner;
        this.guidelineOuter = guidelineOuter;
        this.knobFirst = knobFirst;
        this.knobSecond = knobSecond;
        this.knobThird = knobThird;
        this.knobFourth = knobFourth;
        this.toggleOne = toggleOne;
        this.toggleTwo = toggleTwo;
    }

    /**
     * The subclass must store the model and schedule a rebind; callers switch models only through
     * this method.
     */
    public abstract void setViewModel(FxModel viewModel);

}
