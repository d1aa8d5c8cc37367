/*
 * Abstract data-binding holder for a smaller control layout with four guidelines, mute and bypass
 * toggles, a level icon and one gain knob. A subclass passes the views to the protected
 * constructor and implements setControlState to take an FxModel.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import com.ixbevik.controls.Knob;

public abstract class TrebleBoosterDriveBinding extends ViewDataBinding {

    /**
     * Nullable model slot for subclasses; this class never assigns it.
     */
    @androidx.annotation.Nullable
    protected FxModel mViewModel;
    public final Guideline leftGuide;
    public final Guideline rightGuide;
    public final ToggleButton muteToggle;
    public final ImageView levelIcon;
    public final Guideline topGuide;
    public final Guideline middleGuide;
    public final Knob gainKnob;
    public final ToggleButton bypassToggle;

    /**
     * Views arrive in this parameter order and are stored unchanged; localFieldCount goes to
     * ViewDataBinding to size its observable registrations.
     */
    protected TrebleBoosterDriveBinding(Object bindingComponent, android.view.View root, int localFieldCount
            , Guideline leftGuide
            , Guideline rightGuide
            , ToggleButton muteToggle
            , ImageView levelIcon
            , Guideline topGuide
            , Guideline middleGuide
            , Knob gainKnob
            , ToggleButton bypassToggle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.muteToggle = muteToggle;
        this.levelIcon = levelIcon;
        this.topGuide = topGuide;
        this.middleGuide = middleGuide;
        this.gainKnob = gainKnob;
        this.bypassToggle = bypassToggle;
    }
    /**
     * Accepts null, so implementations must cope with no model.
     */
    public abstract void setControlState(@androidx.annotation.Nullable FxModel state);
}
