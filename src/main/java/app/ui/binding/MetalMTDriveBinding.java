/*
 * Abstract data-binding holder for a drive effect layout. It keeps final references to twelve
 * Guidelines, six Knobs, two ToggleButtons and one ImageView, plus a protected FxModel. A concrete
 * subclass finds the views, passes them to the constructor and implements setViewModel to bind the
 * model to them; this class does no binding itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class MetalMTDriveBinding extends androidx.databinding.ViewDataBinding {

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final ToggleButton bypassToggle;

  public final Guideline guidelineCenter;

  public final Guideline guidelineTopA;

  public final Guideline guidelineTopB;

  public final Guideline guidelineBottomA;

  public final Guideline guidelineBottomB;

  public final Guideline guidelineInnerA;

  public final Guideline guidelineInnerB;

  public final Guideline guidelineInnerC;

  public final Guideline guidelineInnerD;

  public final Guideline guidelineInnerE;

  public final Knob gainKnob;

  public final Knob toneKnob;

  public final Knob levelKnob;

  public final Knob reverbKnob;

  public final Knob delayKnob;

  public final Knob masterKnob;

  public final ImageView logoView;

  public final ToggleButton muteToggle;

  /**
   * Protected so a subclass can assign it in setViewModel and read it while binding. Nothing in
   * this class sets it, so it stays null until then.
   */
  protected FxModel viewModel;

  /**
   * Views are taken by position. Many parameters share a type, so passing two Guidelines or two
   * Knobs in swapped order compiles and silently wires the wrong view. _localFieldCount goes to
   * ViewDataBinding as the number of observables the subclass will track.
   */
  protected MetalMTDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineLeft, Guideline guidelineRight, ToggleButton bypassToggle,
      Guideline guidelineCenter, Guideline guidelineTopA, Guideline guidelineTopB,
      Guideline guidelineBottomA, Guideline guidelineBottomB, Guideline guidelineInnerA,
      Guideline guidelineInnerB, Guideline guidelineInnerC, Guideline guidelineInnerD,
      Guideline guidelineInnerE, Knob gainKnob, Knob toneKnob, Knob levelKnob, Knob reverbKnob,
      Knob delayKnob, Knob masterKnob, ImageView logoView, ToggleButton muteToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.bypassToggle = bypassToggle;
    this.guidelineCenter = guidelineCenter;
    this.guidelineTopA = guidelineTopA;
    this.guidelineTopB = guidelineTopB;
    this.guidelineBottomA = guidelineBottomA;
    this.guidelineBottomB = guidelineBottomB;
    this.guidelineInnerA = guidelineInnerA;
    this.guidelineInnerB = guidelineInnerB;
    this.guidelineInnerC = guidelineInnerC;
    this.guidelineInnerD = guidelineInnerD;
    this.guidelineInnerE = guidelineInnerE;
    this.gainKnob = gainKnob;
    this.toneKnob = toneKnob;
    this.levelKnob = levelKnob;
    this.reverbKnob = reverbKnob;
    this.delayKnob = delayKnob;
    this.masterKnob = masterKnob;
    this.logoView = logoView;
    this.muteToggle = muteToggle;
  }

  /**
   * Each concrete subclass decides how the model reaches the views and when a rebind is requested.
   */
  public abstract void setViewModel(FxModel viewModel);
}
