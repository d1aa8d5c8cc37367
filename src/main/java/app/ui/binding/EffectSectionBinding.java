/*
 * Declares the abstract data-binding holder for an effect section layout: the constructor receives
 * the guidelines, mute and power toggles, icon and two knobs, already located, and keeps them in
 * final fields. A concrete subclass supplies setViewModel, which fills the shared viewModel field
 * that its binding code reads.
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

public abstract class EffectSectionBinding extends ViewDataBinding {
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ToggleButton muteToggle;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Knob knobLeft;

  @NonNull
  public final Knob knobRight;

  @NonNull
  public final ToggleButton powerToggle;

  /**
   * Holds the FxModel that the subclass's setViewModel stores; it is null until that call and may
   * be set back to null.
   */
  protected FxModel viewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding and sets how many observable objects the
   * subclass can register for change callbacks; every view argument must already be resolved by
   * the caller.
   */
  protected EffectSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Guideline topGuideline, @NonNull Guideline bottomGuideline,
      @NonNull ToggleButton muteToggle, @NonNull ImageView iconImage,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull Guideline centerGuideline, @NonNull Guideline middleGuideline,
      @NonNull Knob knobLeft, @NonNull Knob knobRight, @NonNull ToggleButton powerToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.muteToggle = muteToggle;
    this.iconImage = iconImage;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.centerGuideline = centerGuideline;
    this.middleGuideline = middleGuideline;
    this.knobLeft = knobLeft;
    this.knobRight = knobRight;
    this.powerToggle = powerToggle;
  }

  public abstract void setViewModel(@Nullable FxModel viewModel);
}
