/*
 * Holds final references to twelve views of one layout and a nullable FxModel, with every view
 * field assigned once in the constructor. The concrete binding passes the views in, and its
 * listeners and executeBindings read the model. Its setViewModel replaces the model and schedules
 * a rebind.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * View references and view model for a layout with three toggles, two knobs, a preview image and
 * six guidelines. A subclass supplies each view from its mapBindings array.
 */
public abstract class TremolatorModBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;

    /**
     * In the concrete binding, toggleOne and toggleThree both display and write the same active
     * flag, so changing either one overwrites the other's value.
     */
    @NonNull
    public final android.widget.ToggleButton toggleOne;

    @NonNull
    public final android.widget.ImageView previewImage;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineTop;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;

    /**
     * In the concrete binding, knobOne shows params key 0 and knobTwo shows key 1, and each knob
     * writes its value back to the same key.
     */
    @NonNull
    public final com.ixbevik.controls.Knob knobOne;

    @NonNull
    public final com.ixbevik.controls.Knob knobTwo;

    /**
     * toggleTwo is checked when params key 2 is nonzero, and a change on it stores boolToFloat of
     * the checked state at key 2.
     */
    @NonNull
    public final android.widget.ToggleButton toggleTwo;

    @NonNull
    public final android.widget.ToggleButton toggleThree;

    /**
     * Listeners read this field when an event fires. While it is null, user changes are dropped
     * and a rebind shows the power toggles unchecked.
     */
    @Nullable
    protected app.model.FxModel viewModel;

    /**
     * Several parameters share a type: six guidelines, three toggles and two knobs. The caller's
     * argument order alone decides which view lands in which field.
     */
    protected TremolatorModBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineStart, @NonNull androidx.constraintlayout.widget.Guideline guidelineEnd, 
            @NonNull android.widget.ToggleButton toggleOne, @NonNull android.widget.ImageView previewImage, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineTop, @NonNull androidx.constraintlayout.widget.Guideline guidelineBottom, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineLeft, @NonNull androidx.constraintlayout.widget.Guideline guidelineRight, 
            @NonNull com.ixbevik.controls.Knob knobOne, @NonNull com.ixbevik.controls.Knob knobTwo, 
            @NonNull android.widget.ToggleButton toggleTwo, @NonNull android.widget.ToggleButton toggleThree) {
        // The concrete binding passes 2 here, one observable slot each for active and params.
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleOne = toggleOne;
        this.previewImage = previewImage;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.knobOne = knobOne;
        this.knobTwo = knobTwo;
        this.toggleTwo = toggleTwo;
        this.toggleThree = toggleThree;
    }

    /**
     * The implementation stores the model, sets dirty bit 0x4 and requests a rebind, so active and
     * params are reread and re-registered.
     */
    public abstract void setViewModel(@Nullable app.model.FxModel viewModel);

}
