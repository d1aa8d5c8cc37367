/*
 * Holds final references to fourteen views of one data-bound layout (eight guidelines, two toggle
 * buttons, one image and three knobs) plus a nullable FxModel slot. A concrete subclass resolves
 * the views, passes them through the constructor, and implements setViewModel to store the model
 * and schedule a rebind. That subclass's inverse listeners and binding pass then read mViewModel.
 * The view fields are final and assigned once, so a binding instance stays tied to the views it
 * was built with.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BlackOpDriveBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;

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

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineCenter;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineMiddle;

    @NonNull
    public final com.ixbevik.controls.Knob knobOne;

    @NonNull
    public final com.ixbevik.controls.Knob knobTwo;

    @NonNull
    public final com.ixbevik.controls.Knob knobThree;

    @NonNull
    public final android.widget.ToggleButton toggleTwo;

    /**
     * Null until setViewModel is called, or after it is called with null, so any code reading it
     * must check it for null first.
     */
    @Nullable
    protected app.model.FxModel mViewModel;

    /**
     * The views must arrive already cast to their types and in this parameter order.
     * _localFieldCount is the number of observable slots the subclass registers through
     * updateRegistration: two for BlackOpDriveBindingImpl.
     */
    protected BlackOpDriveBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineStart, @NonNull androidx.constraintlayout.widget.Guideline guidelineEnd, 
            @NonNull android.widget.ToggleButton toggleOne, @NonNull android.widget.ImageView previewImage, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineTop, @NonNull androidx.constraintlayout.widget.Guideline guidelineBottom, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineLeft, @NonNull androidx.constraintlayout.widget.Guideline guidelineRight, 
            @NonNull androidx.constraintlayout.widget.Guideline guidelineCenter, @NonNull androidx.constraintlayout.widget.Guideline guidelineMiddle, 
            @NonNull com.ixbevik.controls.Knob knobOne, @NonNull com.ixbevik.controls.Knob knobTwo, 
            @NonNull com.ixbevik.controls.Knob knobThree, @NonNull android.widget.ToggleButton toggleTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleOne = toggleOne;
        this.previewImage = previewImage;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineCenter = guidelineCenter;
        this.guidelineMiddle = guidelineMiddle;
        this.knobOne = knobOne;
        this.knobTwo = knobTwo;
        this.knobThree = knobThree;
        this.toggleTwo = toggleTwo;
    }

    /**
     * Implementations store the model in mViewModel and request a rebind. Passing null leaves the
     * bound views with no model to read from or write to.
     */
    public abstract void setViewModel(@Nullable app.model.FxModel viewModel);

}
