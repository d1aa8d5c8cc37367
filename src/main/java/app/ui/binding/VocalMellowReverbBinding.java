/*
 * Abstract binding base for a three-knob effect panel. It keeps final references to eight
 * guidelines, a logo image, power and bypass toggles and the gain, level and tone knobs, and
 * leaves binding the FxModel to subclasses through setViewModel.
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
 * Same fields and constructor order as OverDriveBinding, but unrelated by type. A change
 * to one class is not picked up by the other.
 */
public abstract class VocalMellowReverbBinding extends ViewDataBinding {
  public final Guideline bottomGuideline;

  public final Knob gainKnob;

  public final Guideline gainGuideline;

  public final Guideline leftGuideline;

  public final Guideline levelGuideline;

  public final Knob levelKnob;

  public final ImageView logoImage;

  public final Guideline presenceGuideline;

  public final ToggleButton powerToggle;

  public final Guideline rightGuideline;

  public final ToggleButton bypassToggle;

  public final Guideline toneGuideline;

  public final Knob toneKnob;

  public final Guideline topGuideline;

  /**
   * Protected so a subclass can set and read it; it stays null until set.
   */
  protected FxModel viewModel;

  /**
   * The parameter order differs from field order. toggleButton becomes powerToggle and
   * toggleButton2 becomes bypassToggle, while knob, knob2 and knob3 become gain, level and tone.
   * guideline7 and guideline8 are the tone and presence guidelines. i reaches ViewDataBinding as
   * the observable slot count.
   */
  protected VocalMellowReverbBinding(Object obj, View view, int i, Guideline guideline,
      Guideline guideline2, ToggleButton toggleButton, ImageView imageView,
      Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6,
      Guideline guideline7, Guideline guideline8, Knob knob, Knob knob2,
      Knob knob3, ToggleButton toggleButton2) {
    super(obj, view, i);
    this.leftGuideline = guideline;
    this.rightGuideline = guideline2;
    this.powerToggle = toggleButton;
    this.logoImage = imageView;
    this.topGuideline = guideline3;
    this.bottomGuideline = guideline4;
    this.gainGuideline = guideline5;
    this.levelGuideline = guideline6;
    this.toneGuideline = guideline7;
    this.presenceGuideline = guideline8;
    this.gainKnob = knob;
    this.levelKnob = knob2;
    this.toneKnob = knob3;
    this.bypassToggle = toggleButton2;
  }

  public abstract void setViewModel(FxModel fxModel);
}
