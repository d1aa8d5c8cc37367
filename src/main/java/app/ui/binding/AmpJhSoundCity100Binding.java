/*
 * Abstract data-binding holder for one panel's views and its FxModel. Each view reference is final
 * and is set once in the constructor, taken from arguments by position. The shown subclass builds
 * those arguments from the mapped bindings array by slot index and implements setViewModel. That
 * subclass's listeners read the protected viewModel field whenever they fire, so replacing the
 * model redirects their writes without reattaching them.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.model.FxModel;

/**
 * Abstract holder for a panel with five knobs, two toggles, an icon, an indicator, a title and
 * seventeen guidelines, plus its FxModel. Subclasses supply every view and implement setViewModel.
 */
public abstract class AmpJhSoundCity100Binding extends androidx.databinding.ViewDataBinding  {

    // views
    public final android.widget.ImageView leftIcon;
    /**
     * The subclass sets this icon from AmpFragment.getCabRes of the dspId, while leftIcon uses
     * getBackgroundRes of the same string.
     */
    public final android.widget.ImageView rightIcon;
    /**
     * In the subclass, guidelineStart gets bindings slot 12 and guidelineTop gets slot 11. No
     * binding pass reads or writes any guideline, so they act only as layout anchors.
     */
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineTop;
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;
    /**
     * The subclass sets this text to the dspId string, which is null when there is no model or no
     * dspId.
     */
    public final android.widget.TextView labelText;
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerStart;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerEnd;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerTop;
    public final androidx.constraintlayout.widget.Guideline guidelineInnerBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineCenter;
    public final androidx.constraintlayout.widget.Guideline guidelineCenterTop;
    public final androidx.constraintlayout.widget.Guideline guidelineCenterBottom;
    public final androidx.constraintlayout.widget.Guideline guidelineKnobStart;
    public final androidx.constraintlayout.widget.Guideline guidelineKnobEnd;
    public final androidx.constraintlayout.widget.Guideline guidelineKnobTop;
    public final androidx.constraintlayout.widget.Guideline guidelineKnobBottom;
    /**
     * In the subclass, knob1 reads and writes params slot 1 and knob2 reads and writes slot 0. The
     * other knobs follow their own numbers minus one.
     */
    public final com.ixbevik.controls.Knob knob1;
    public final com.ixbevik.controls.Knob knob2;
    public final com.ixbevik.controls.Knob knob3;
    public final com.ixbevik.controls.Knob knob4;
    public final com.ixbevik.controls.Knob knob5;
    /**
     * Both toggles are bound to the model's single active flag, so checking either one sets the
     * same value.
     */
    public final android.widget.ToggleButton bypassToggle;
    public final android.widget.ToggleButton toneToggle;
    // variables
    protected FxModel viewModel;

    /**
     * Fields are assigned by position. Seventeen parameters share the Guideline type, so a
     * subclass that swaps two of them still compiles and binds the wrong view.
     */
    protected AmpJhSoundCity100Binding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , android.widget.ImageView indicatorView
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineTop
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , androidx.constraintlayout.widget.Guideline guidelineBottom
        , android.widget.TextView titleView
        , androidx.constraintlayout.widget.Guideline guidelineLeft
        , androidx.constraintlayout.widget.Guideline guidelineRight
        , androidx.constraintlayout.widget.Guideline guidelineInnerStart
        , androidx.constraintlayout.widget.Guideline guidelineInnerEnd
        , androidx.constraintlayout.widget.Guideline guidelineInnerTop
        , androidx.constraintlayout.widget.Guideline guidelineInnerBottom
        , androidx.constraintlayout.widget.Guideline guidelineCenter
        , androidx.constraintlayout.widget.Guideline guidelineCenterTop
        , androidx.constraintlayout.widget.Guideline guidelineCenterBottom
        , androidx.constraintlayout.widget.Guideline guidelineKnobStart
        , androidx.constraintlayout.widget.Guideline guidelineKnobEnd
        , androidx.constraintlayout.widget.Guideline guidelineKnobTop
        , androidx.constraintlayout.widget.Guideline guidelineKnobBottom
        , com.ixbevik.controls.Knob firstKnob
        , com.ixbevik.controls.Knob secondKnob
        , com.ixbevik.controls.Knob thirdKnob
        , com.ixbevik.controls.Knob fourthKnob
        , com.ixbevik.controls.Knob fifthKnob
        , android.widget.ToggleButton bypassToggle
        , android.widget.ToggleButton modeToggle
        ) {
        // localFieldCount is forwarded unchanged.
        super(bindingComponent, root, localFieldCount);
        // Parameter names differ from field names here: iconView becomes leftIcon and
        // indicatorView becomes rightIcon.
        this.leftIcon = iconView;
        this.rightIcon = indicatorView;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
        // titleView is stored as labelText.
        this.labelText = titleView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineInnerStart = guidelineInnerStart;
        this.guidelineInnerEnd = guidelineInnerEnd;
        this.guidelineInnerTop = guidelineInnerTop;
        this.guidelineInnerBottom = guidelineInnerBottom;
        this.guidelineCenter = guidelineCenter;
        this.guidelineCenterTop = guidelineCenterTop;
        this.guidelineCenterBottom = guidelineCenterBottom;
        this.guidelineKnobStart = guidelineKnobStart;
        this.guidelineKnobEnd = guidelineKnobEnd;
        this.guidelineKnobTop = guidelineKnobTop;
        this.guidelineKnobBottom = guidelineKnobBottom;
        // firstKnob to fifthKnob fill knob1 to knob5 in order. The subclass passes bindings slots
        // 9, 6, 8, 7 and 10 for them.
        this.knob1 = firstKnob;
        this.knob2 = secondKnob;
        this.knob3 = thirdKnob;
        this.knob4 = fourthKnob;
        this.knob5 = fifthKnob;
        this.bypassToggle = bypassToggle;
        // modeToggle is stored as toneToggle. The subclass passes slot 4 here and slot 5 for
        // bypassToggle.
        this.toneToggle = modeToggle;
    }

    /**
     * The subclass stores the model, ORs dirty bit 8 and requests a rebind. A null model is
     * accepted: listeners then skip their writes, and the next pass registers null observables and
     * binds default values.
     */
    public abstract void setViewModel(@Nullable app.model.FxModel ViewModel);
}
