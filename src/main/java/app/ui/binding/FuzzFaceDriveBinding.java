/*
 * Abstract binding base for a two-knob pedal panel. It holds final references to six guidelines, a
 * logo image, power and bypass toggles and the gain and level knobs, plus the FxModel that
 * subclasses bind through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class FuzzFaceDriveBinding extends ViewDataBinding {
  public final Guideline bottomGuideline;

  public final Knob gainKnob;

  public final Guideline gainGuideline;

  public final Guideline leftGuideline;

  public final Guideline levelGuideline;

  public final Knob levelKnob;

  public final ImageView logoImage;

  public final ToggleButton powerToggle;

  public final Guideline rightGuideline;

  public final ToggleButton bypassToggle;

  public final Guideline topGuideline;

  protected FxModel viewModel;

  /**
   * Parameters arrive in a different order from the field declarations, so a subclass must pass
   * views exactly as listed here. i goes to ViewDataBinding as its count of observable slots.
   */
  protected FuzzFaceDriveBinding(Object obj, View view, int i, Guideline guideline,
      Guideline guideline2, ToggleButton toggleButton, ImageView imageView, Guideline guideline3,
      Guideline guideline4, Guideline guideline5, Guideline guideline6, Knob knob, Knob knob2,
      ToggleButton toggleButton2) {
    super(obj, view, i);
    this.leftGuideline = guideline;
    this.rightGuideline = guideline2;
    this.powerToggle = toggleButton;
    this.logoImage = imageView;
    this.topGuideline = guideline3;
    this.bottomGuideline = guideline4;
    this.gainGuideline = guideline5;
    this.levelGuideline = guideline6;
    this.gainKnob = knob;
    this.levelKnob = knob2;
    this.bypassToggle = toggleButton2;
  }

  public abstract void setViewModel(FxModel fxModel);
}
