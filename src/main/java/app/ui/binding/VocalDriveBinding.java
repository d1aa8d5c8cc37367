/*
 * Abstract holder for eleven views of a knob panel and its FxModel. Subclasses pass the views in
 * through the constructor and must implement setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

/**
 * Same view set as OpticalCompBinding without monoMode. The fields are final and assigned once in
 * the constructor.
 */
public abstract class VocalDriveBinding extends ViewDataBinding {
  /**
   * Protected and not final, so subclasses can reassign it whenever setViewModel runs.
   */
  protected FxModel viewModel;

  public final Guideline bottomGuideline;

  public final Guideline centerGuideline;

  public final ToggleButton bypassToggle;

  public final ImageView effectPreview;

  public final Guideline leftGuideline;

  public final Guideline middleGuideline;

  public final Guideline rightGuideline;

  public final Guideline topGuideline;

  public final Knob gainKnob;

  public final Knob levelKnob;

  public final ToggleButton enableToggle;

  /**
   * panelGain, panelMix and enableButton are stored as gainKnob, levelKnob and enableToggle. Six
   * parameters are Guidelines, so swapping two of them still compiles but assigns views to the
   * wrong fields.
   */
  protected VocalDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuideline, Guideline centerGuideline, ToggleButton bypassToggle,
      ImageView effectPreview, Guideline leftGuideline, Guideline middleGuideline,
      Guideline rightGuideline, Guideline topGuideline, Knob panelGain, Knob panelMix,
      ToggleButton enableButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuideline = bottomGuideline;
    this.centerGuideline = centerGuideline;
    this.bypassToggle = bypassToggle;
    this.effectPreview = effectPreview;
    this.leftGuideline = leftGuideline;
    this.middleGuideline = middleGuideline;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
    this.gainKnob = panelGain;
    this.levelKnob = panelMix;
    this.enableToggle = enableButton;
  }

  public abstract void setViewModel(FxModel viewModel);
}
