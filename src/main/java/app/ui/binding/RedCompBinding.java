/*
 * Declares the view fields of a two-knob effect panel and the FxModel slot that a generated
 * subclass fills in and binds. The constructor only stores the views the subclass has resolved
 * from its layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Data-binding base for a two-knob panel. It has the same toggles, icon and guidelines as
 * TubeDriveBinding, minus the third knob and two guidelines.
 */
public abstract class RedCompBinding extends ViewDataBinding {

    /**
     * The caller passes localFieldCount to ViewDataBinding, which sizes the table of observable
     * objects the subclass can register.
     */
    protected RedCompBinding(@Nullable Object component,@NonNull View rootView,
            int localFieldCount, Guideline guidelineStart,
            Guideline guidelineEnd, ToggleButton toggleFirst, ImageView imageIcon,
            Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineMiddle,
            Guideline guidelineCenter,Knob knobFirst, Knob knobSecond,
            ToggleButton toggleSecond) {
        super(component, rootView, localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleFirst = toggleFirst;
        this.imageIcon = imageIcon;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineCenter = guidelineCenter;
        this.knobFirst = knobFirst;
        this.knobSecond = knobSecond;
        this.toggleSecond = toggleSecond;
    }

    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ToggleButton toggleFirst;
    public final ImageView imageIcon;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineCenter;
    public final Knob knobFirst;
    public final Knob knobSecond;
    public final ToggleButton toggleSecond;

    /**
     * Stays null until setViewModel is called, and may be set back to null.
     */
    @Nullable

    protected FxModel viewModel;

    /**
     * Implementations store the model and request a rebind of the knobs and toggles.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);

}
