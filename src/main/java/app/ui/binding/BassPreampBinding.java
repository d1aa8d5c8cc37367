/*
 * Abstract data-binding holder for a control layout with many guidelines, mute and bypass toggles,
 * a level icon and six knobs. Each view reference is fixed once, when a subclass passes the views
 * to the protected constructor. The subclass also implements setControlState to receive an
 * FxModel, and viewModel is the protected slot it can read.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import com.ixbevik.controls.Knob;

public abstract class BassPreampBinding extends ViewDataBinding {

    /**
     * Nullable model slot shared with subclasses; nothing in this class writes it, so it stays
     * null until a subclass assigns it.
     */
    @androidx.annotation.Nullable
    protected FxModel viewModel;
    public final Guideline leftGuide;
    public final Guideline rightGuide;
    public final ToggleButton muteToggle;
    public final ImageView levelIcon;
    public final Guideline topGuide;
    public final Guideline middleGuide;
    public final Guideline bottomGuide;
    public final Knob gainKnob;
    public final Knob panKnob;
    public final Knob reverbKnob;
    public final Knob delayKnob;
    public final ToggleButton bypassToggle;
    public final Knob chorusKnob;
    public final Knob driveKnob;
    public final Guideline guideStart;
    public final Guideline guideEnd;
    public final Guideline guideTop;
    public final Guideline guideBottom;
    public final Guideline guideCenter;
    public final Guideline guideInner;
    public final Guideline guideOuter;

    /**
     * Parameter order differs from field order: the seven guideStart to guideOuter guides come
     * before the knobs, and bypassToggle comes last. A subclass must pass views in this sequence,
     * because arguments of the same type would be swapped without any error.
     */
    protected BassPreampBinding(Object bindingComponent, android.view.View root, int localFieldCount
            , Guideline leftGuide
            , Guideline rightGuide
            , ToggleButton muteToggle
            , ImageView levelIcon
            , Guideline topGuide
            , Guideline middleGuide
            , Guideline bottomGuide
            , Guideline guideStart
            , Guideline guideEnd
            , Guideline guideTop
            , Guideline guideBottom
            , Guideline guideCenter
            , Guideline guideInner
            , Guideline guideOuter
            , Knob gainKnob
            , Knob panKnob
            , Knob reverbKnob
            , Knob delayKnob
            , Knob chorusKnob
            , Knob driveKnob
            , ToggleButton bypassToggle
    ) {
        // localFieldCount tells ViewDataBinding how many observable registration slots to reserve
        // for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.muteToggle = muteToggle;
        this.levelIcon = levelIcon;
        this.topGuide = topGuide;
        this.middleGuide = middleGuide;
        this.bottomGuide = bottomGuide;
        this.guideStart = guideStart;
        this.guideEnd = guideEnd;
        this.guideTop = guideTop;
        this.guideBottom = guideBottom;
        this.guideCenter = guideCenter;
        this.guideInner = guideInner;
        this.guideOuter = guideOuter;
        this.gainKnob = gainKnob;
        this.panKnob = panKnob;
        this.reverbKnob = reverbKnob;
        this.delayKnob = delayKnob;
        this.chorusKnob = chorusKnob;
        this.driveKnob = driveKnob;
        this.bypassToggle = bypassToggle;
    }
    /**
     * Null is allowed, so implementations must handle an absent model.
     */
    public abstract void setControlState(@androidx.annotation.Nullable FxModel state);
}
