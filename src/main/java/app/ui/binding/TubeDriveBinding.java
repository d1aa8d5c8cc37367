/*
 * Declares the view fields of a three-knob effect panel with two toggles, an icon and six
 * guidelines, plus the FxModel slot that the generated subclass binds. The constructor only stores
 * views already resolved from the layout. TubeDriveBindingImpl fills viewModel4 through
 * setViewModel and then reads it both when writing model values into the views and when its
 * listeners write view changes back.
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

public abstract class TubeDriveBinding extends ViewDataBinding {

    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ToggleButton toggleFirst;
    public final ImageView imageIcon;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineCenter;
    public final Guideline guidelineInner;
    public final Guideline guidelineOuter;
    public final Knob knobFirst2;
    public final Knob knobSecond2;
    public final Knob knobThird;
    public final ToggleButton toggleSecond2;
    /**
     * Null until setViewModel runs; the subclass's listeners check it on every event and skip the
     * write when it is null.
     */
    @Nullable

    protected FxModel viewModel4;

    /**
     * The id argument is forwarded as ViewDataBinding's local field count; the subclass passes 2,
     * for the active flag and the params map.
     */
    protected TubeDriveBinding(@Nullable Object component, @NonNull View rootView, int id, Guideline guidelineStart,
            Guideline guidelineEnd, ToggleButton toggleFirst, ImageView imageIcon,
            Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineMiddle,
            Guideline guidelineCenter, Guideline guidelineInner, Guideline guidelineOuter,
        Knob knobFirst2, Knob knobSecond2, Knob knobThird, ToggleButton toggleSecond2) {
      super(component, rootView, id);
      this.guidelineStart = guidelineStart;
      this.guidelineEnd = guidelineEnd;
      this.toggleFirst = toggleFirst;
      this.imageIcon = imageIcon;
      this.guidelineTop = guidelineTop;
      this.guidelineBottom = guidelineBottom;
      this.guidelineMiddle = guidelineMiddle;
      this.guidelineCenter = guidelineCenter;
      this.guidelineInner = guidelineInner;
      this.guidelineOuter = guidelineOuter;
      this.knobFirst2 = knobFirst2;
      this.knobSecond2 = knobSecond2;
      this.knobThird = knobThird;
      this.toggleSecond2 = toggleSecond2;
    }

    /**
     * Implementations store the model in viewModel4, mark it dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable FxModel viewModel);

}
