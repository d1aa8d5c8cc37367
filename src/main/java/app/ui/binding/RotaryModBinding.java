/*
 * Abstract data-binding base for a control layout with two Knob views, two ToggleButtons, an
 * ImageView and six Guidelines, plus an FxModel field. Subclasses pass in the views and the
 * observable slot count and implement setViewModel; mViewModel is the protected field available to
 * hold that model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class RotaryModBinding extends ViewDataBinding {

    @androidx.annotation.Nullable
    public final Guideline guidelineStart;
    @androidx.annotation.Nullable
    public final Guideline guidelineEnd;
    @androidx.annotation.NonNull
    public final ToggleButton toggleFirst;
    @androidx.annotation.NonNull
    public final ImageView iconView;
    @androidx.annotation.Nullable
    public final Guideline guidelineTop;
    @androidx.annotation.Nullable
    public final Guideline guidelineBottom;
    @androidx.annotation.Nullable
    public final Guideline guidelineMiddle;
    @androidx.annotation.Nullable
    public final Guideline guidelineInner;
    @androidx.annotation.NonNull
    public final Knob gainKnob;
    @androidx.annotation.NonNull
    public final Knob toneKnob;
    @androidx.annotation.NonNull
    public final ToggleButton toggleSecond;
    /**
     * Protected so subclasses can read and assign it; nothing in this class assigns it.
     */
    protected FxModel mViewModel;
  
    protected RotaryModBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guidelineStart
        , Guideline guidelineEnd
        , ToggleButton toggleFirst
        , ImageView iconView
        , Guideline guidelineTop
        , Guideline guidelineBottom
        , Guideline guidelineMiddle
        , Guideline guidelineInner
        , Knob gainKnob
        , Knob toneKnob
        , ToggleButton toggleSecond
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.toggleFirst = toggleFirst;
        this.iconView = iconView;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineInner = guidelineInner;
        this.gainKnob = gainKnob;
        this.toneKnob = toneKnob;
        this.toggleSecond = toggleSecond;
    }
    /**
     * Accepts null, per its annotation.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable FxModel ViewModel);
}
