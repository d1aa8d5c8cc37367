/*
 * Abstract data-binding holder for a panel of eight guidelines, three knobs, three toggles and one
 * image, plus the bound FxModel. The constructor forwards the binding component, root view and
 * observable-slot count to ViewDataBinding, then keeps each passed view in a public final field
 * for callers and the subclass to use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

/**
 * Holds the knob panel's views and its FxModel. A subclass maps the views and implements
 * setViewModel.
 */
public abstract class VintageDelayBinding extends ViewDataBinding {

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ToggleButton toggleFirst;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Knob knobLevel;

  @NonNull
  public final Knob knobTone;

  @NonNull
  public final Knob knobGain;

  @NonNull
  public final ToggleButton toggleBypass;

  @NonNull
  public final ToggleButton toggleMute;

  @Bindable
  protected FxModel viewModel;

  /**
   * The argument order must match the subclass call exactly. There are eight Guidelines, three
   * Knobs and three ToggleButtons, so a swap among them compiles but wires the wrong view.
   */
  protected VintageDelayBinding(Object component, View view, int numerator,
      Guideline guideline1, Guideline guideline2, ToggleButton toggleFirst, ImageView imageView,
      Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6,
      Guideline guideline7, Guideline guideline8, Knob knobLevel, Knob knobTone, Knob knobGain,
      ToggleButton toggleBypass, ToggleButton toggleMute) {
    // numerator is passed as ViewDataBinding's local field count, the number of observables the
    // subclass can register with updateRegistration.
    super(component, view, numerator);
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.toggleFirst = toggleFirst;
    this.imageView = imageView;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.knobLevel = knobLevel;
    this.knobTone = knobTone;
    this.knobGain = knobGain;
    this.toggleBypass = toggleBypass;
    this.toggleMute = toggleMute;
  }

  public abstract void setViewModel(@Nullable FxModel viewModel);

}
