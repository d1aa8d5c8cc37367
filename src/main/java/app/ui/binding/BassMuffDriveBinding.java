/*
 * Declares the view slots of a drive panel and a protected FxModel slot, leaving setViewModel to a
 * subclass. The constructor passes bindingComponent, root and the observed field count to
 * ViewDataBinding, then stores the fourteen views it is given in parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

/**
 * Base holder for a panel of three knobs, two toggles, an icon and six guidelines; a subclass
 * binds them to a FxModel.
 */
public abstract class BassMuffDriveBinding extends ViewDataBinding {
    public final Guideline leftGuide;
    public final Guideline rightGuide;
    public final ToggleButton toggleLeft;
    public final ImageView levelIcon;
    public final Guideline topGuide;
    public final Guideline middleGuide;
    public final Guideline bottomGuide;
    public final Guideline edgeGuide;
    public final Guideline innerGuide;
    public final Guideline outerGuide;
    public final Knob knobOne;
    public final Knob knobTwo;
    public final Knob knobThree;
    public final ToggleButton toggleRight;

    /**
     * Not assigned in this class and not read here; only a subclass can set it.
     */
    protected FxModel viewModel;

    /**
     * localFieldCount goes unchanged to ViewDataBinding, which sizes its observer slots by it.
     * Each view is stored as given, with no null check.
     */
    protected BassMuffDriveBinding(Object bindingComponent, View root, int localFieldCount,
        Guideline leftGuide, Guideline rightGuide, ToggleButton toggleLeft, ImageView levelIcon,
        Guideline topGuide, Guideline middleGuide, Guideline bottomGuide, Guideline edgeGuide,
        Guideline innerGuide, Guideline outerGuide, Knob knobOne, Knob knobTwo, Knob knobThree,
        ToggleButton toggleRight) {
        super(bindingComponent, root, localFieldCount);
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.toggleLeft = toggleLeft;
        this.levelIcon = levelIcon;
        this.topGuide = topGuide;
        this.middleGuide = middleGuide;
        this.bottomGuide = bottomGuide;
        this.edgeGuide = edgeGuide;
        this.innerGuide = innerGuide;
        this.outerGuide = outerGuide;
        this.knobOne = knobOne;
        this.knobTwo = knobTwo;
        this.knobThree = knobThree;
        this.toggleRight = toggleRight;
    }

    /**
     * Abstract; a subclass decides how the model is stored and bound.
     */
    public abstract void setViewModel(@Nullable FxModel ViewModel);
}
