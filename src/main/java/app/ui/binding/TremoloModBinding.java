/*
 * Abstract data-binding holder for a modulation effect layout. It keeps final references to eight
 * Guidelines, three Knobs, two ToggleButtons and one ImageView, plus a protected FxModel. All
 * binding logic lives in a concrete subclass, which supplies the views through the constructor and
 * implements setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class TremoloModBinding extends androidx.databinding.ViewDataBinding {

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final ToggleButton bypassToggle;

  public final ImageView logoView;

  public final Guideline guidelineTopA;

  public final Guideline guidelineTopB;

  public final Guideline guidelineBottomA;

  public final Guideline guidelineBottomB;

  public final Guideline guidelineInnerA;

  public final Guideline guidelineInnerB;

  public final Knob rateKnob;

  public final Knob depthKnob;

  public final Knob mixKnob;

  public final ToggleButton enableToggle;

  /**
   * Left null here; only subclass code assigns it.
   */
  protected FxModel viewModel;

  /**
   * Arguments are assigned by position, so the subclass must pass views in this order. The three
   * Knobs share a type, so swapping them compiles but wires the wrong control.
   */
  protected TremoloModBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineLeft, Guideline guidelineRight, ToggleButton bypassToggle,
      ImageView logoView, Guideline guidelineTopA, Guideline guidelineTopB,
      Guideline guidelineBottomA, Guideline guidelineBottomB, Guideline guidelineInnerA,
      Guideline guidelineInnerB, Knob rateKnob, Knob depthKnob, Knob mixKnob,
      ToggleButton enableToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.bypassToggle = bypassToggle;
    this.logoView = logoView;
    this.guidelineTopA = guidelineTopA;
    this.guidelineTopB = guidelineTopB;
    this.guidelineBottomA = guidelineBottomA;
    this.guidelineBottomB = guidelineBottomB;
    this.guidelineInnerA = guidelineInnerA;
    this.guidelineInnerB = guidelineInnerB;
    this.rateKnob = rateKnob;
    this.depthKnob = depthKnob;
    this.mixKnob = mixKnob;
    this.enableToggle = enableToggle;
  }

  /**
   * Abstract, so each subclass decides how the model is stored and observed.
   */
  public abstract void setViewModel(FxModel viewModel);
}
