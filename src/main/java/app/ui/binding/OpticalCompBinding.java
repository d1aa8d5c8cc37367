/*
 * Abstract holder for the views of a knob panel and its FxModel. A subclass passes the views in
 * through the constructor and implements setViewModel.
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
 * Holds the views of a knob panel: the same set as VocalDriveBinding plus monoMode. Every field
 * is final, so each view is fixed once constructed and never replaced.
 */
public abstract class OpticalCompBinding extends ViewDataBinding {
  /**
   * Protected and not final, so a subclass can reassign it whenever setViewModel is called.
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

  public final ToggleButton monoToggle;

  /**
   * Parameter names differ from the fields: panelGain goes to gainKnob, panelMix to levelKnob,
   * enableButton to enableToggle and monoMode to monoToggle. Callers must keep this exact order,
   * because neighbouring parameters share types and a swap still compiles.
   */
  protected OpticalCompBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuideline, Guideline centerGuideline, ToggleButton bypassToggle,
      ImageView effectPreview, Guideline leftGuideline, Guideline middleGuideline,
      Guideline rightGuideline, Guideline topGuideline, Knob panelGain, Knob panelMix,
      ToggleButton enableButton, ToggleButton monoMode) {
    // _localFieldCount sizes the base class's table of observed fields.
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
    this.monoToggle = monoMode;
  }

  public abstract void setViewModel(FxModel viewModel);
}
