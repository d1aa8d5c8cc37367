/*
 * Abstract data-binding base for an effect panel. It holds a mode toggle, a bypass toggle, six
 * Knob controls, a logo and a set of guidelines as public final fields, plus the FxModel the
 * subclass binds from. A subclass passes every view to the protected constructor and implements
 * setModel; nothing in this class reads the model itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class TronModBinding extends ViewDataBinding {

    /**
     * Protected so that the implementing subclass can read it when it updates views; it stays null
     * until a subclass assigns it.
     */
    protected FxModel model;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final ToggleButton modeToggle;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineCenter;
    public final Guideline guidelineLabel;
    public final Guideline guidelineKnobTop;
    public final Guideline guidelineKnobMiddle;
    public final Guideline guidelineKnobBottom;
    public final Guideline guidelineKnobLeft;
    public final Guideline guidelineKnobRight;
    public final Guideline guidelineMid;
    public final Knob gainKnob;
    public final Knob toneKnob;
    public final Knob levelKnob;
    public final Knob reverbKnob;
    public final Knob delayKnob;
    public final Knob mixKnob;
    public final ImageView logoView;
    public final ToggleButton bypassToggle;

    /**
     * Views arrive in the same order as the fields and are stored unchanged; localFieldCount is
     * handed to ViewDataBinding to size its observable slots.
     */
    protected TronModBinding(Object bindingComponent, View root, int localFieldCount
            , Guideline guidelineTop
            , Guideline guidelineBottom
            , ToggleButton modeToggle
            , Guideline guidelineLeft
            , Guideline guidelineRight
            , Guideline guidelineCenter
            , Guideline guidelineLabel
            , Guideline guidelineKnobTop
            , Guideline guidelineKnobMiddle
            , Guideline guidelineKnobBottom
            , Guideline guidelineKnobLeft
            , Guideline guidelineKnobRight
            , Guideline guidelineMid
            , Knob gainKnob
            , Knob toneKnob
            , Knob levelKnob
            , Knob reverbKnob
            , Knob delayKnob
            , Knob mixKnob
            , ImageView logoView
            , ToggleButton bypassToggle) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.modeToggle = modeToggle;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineCenter = guidelineCenter;
        this.guidelineLabel = guidelineLabel;
        this.guidelineKnobTop = guidelineKnobTop;
        this.guidelineKnobMiddle = guidelineKnobMiddle;
        this.guidelineKnobBottom = guidelineKnobBottom;
        this.guidelineKnobLeft = guidelineKnobLeft;
        this.guidelineKnobRight = guidelineKnobRight;
        this.guidelineMid = guidelineMid;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        this.levelKnob = levelKnob;
        this.reverbKnob = reverbKnob;
        this.delayKnob = delayKnob;
        this.mixKnob = mixKnob;
        this.logoView = logoView;
        this.bypassToggle = bypassToggle;
    }

    /**
     * Left to the subclass, which decides how the model is stored and when the views are rebound
     * from it.
     */
    public abstract void setModel(FxModel FxModel);

}
