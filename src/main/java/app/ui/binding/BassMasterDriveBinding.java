/*
 * Declares an abstract data-binding class that holds references to a drive-effect panel's views:
 * two toggle buttons, a background image, three knobs and nine layout guidelines, plus a bindable
 * effect model. A subclass passes every view to the constructor, which assigns them to final
 * fields, and implements setModel to store the model and rebind. The constructor's parameters are
 * ordered differently from the fields, so each argument is matched by its position in the
 * parameter list, not by field order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class BassMasterDriveBinding extends ViewDataBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    public final ToggleButton toggleA;
    @NonNull
    public final ImageView backView;
    /**
     * The guidelines are kept only as references; nothing in this class moves them.
     */
    @NonNull
    public final Guideline guideTop;
    @NonNull
    public final Guideline guideBottom;
    @NonNull
    public final Guideline guideLeft;
    @NonNull
    public final Guideline guideRight;
    @NonNull
    public final Guideline guideSpace;
    @NonNull
    public final Guideline guideFirstStart;
    @NonNull
    public final Guideline guideFirstEnd;
    @NonNull
    public final Guideline guideSecondStart;
    @NonNull
    public final Guideline guideSecondEnd;
    @NonNull
    public final Knob knobFirst;
    @NonNull
    public final Knob knobSecond;
    @NonNull
    public final Knob knobThird;
    @NonNull
    public final ToggleButton toggleB;

    // model
    @Bindable
    protected FxModel model;

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    protected BassMasterDriveBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Guideline guideTop,
            Guideline guideBottom,
            ToggleButton toggleButtonB,
            ImageView backView,
            Guideline guideLeft,
            Guideline guideRight,
            Guideline guideSpace,
            Guideline guideFirstStart,
            Guideline guideFirstEnd,
            Guideline guideSecondStart,
            Guideline guideSecondEnd,
            Knob knobLeft,
            Knob knobMiddle,
            Knob knobRight,
            ToggleButton toggleButtonA
    ) {
        // localFieldCount tells the data-binding base how many observables the subclass may
        // register.
        super(
                bindingComponent,
                root,
                localFieldCount
        );
        this.guideTop = guideTop;
        this.guideBottom = guideBottom;
        // The last parameter, toggleButtonA, fills toggleA, while the third, toggleButtonB, fills
        // toggleB; swapping these arguments in a caller would silently swap the toggles.
        this.toggleA = toggleButtonA;
        this.backView = backView;
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;
        this.guideSpace = guideSpace;
        this.guideFirstStart = guideFirstStart;
        this.guideFirstEnd = guideFirstEnd;
        this.guideSecondStart = guideSecondStart;
        this.guideSecondEnd = guideSecondEnd;
        // Knobs map left to first, middle to second and right to third.
        this.knobFirst = knobLeft;
        this.knobSecond = knobMiddle;
        this.knobThird = knobRight;
        this.toggleB = toggleButtonB;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    public abstract void setModel(@Nullable FxModel model);
}
