/*
 * Abstract data-binding base for an effects panel layout with guidelines, bypass and enable
 * toggles, a preview image and gain, level and tone knobs. A concrete binding passes the
 * already-located views to the constructor and implements setState for the FxModel, with the
 * protected state field available to it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class FlangerModBinding extends androidx.databinding.ViewDataBinding {
  public final Guideline bottomEdgeGuide;

  public final Guideline bottomGuide;

  public final Guideline centerGuide;

  public final ToggleButton bypassToggle;

  public final Guideline endGuide;

  public final ToggleButton enableToggle;

  public final Knob gainKnob;

  public final Knob levelKnob;

  public final Guideline leftEdgeGuide;

  public final ImageView preview;

  public final Guideline rightEdgeGuide;

  public final Guideline startGuide;

  public final Guideline topGuide;

  public final Knob toneKnob;

  protected FxModel state;

  /**
   * Arguments are assigned by position, and eight of them are Guidelines and two are
   * ToggleButtons, so a subclass that reorders them still compiles but binds the wrong views.
   */
  protected FlangerModBinding(Object bindingComponent, View root, int localFieldCount, Guideline bottomEdgeGuide, Guideline bottomGuide, ToggleButton bypassToggle, ImageView preview, Guideline centerGuide, Guideline endGuide, Guideline leftEdgeGuide, Guideline rightEdgeGuide, Guideline startGuide, Guideline topGuide, Knob gainKnob, Knob levelKnob, Knob toneKnob, ToggleButton enableToggle) {
    // localFieldCount is passed through untouched; it sets how many observable slots the base
    // ViewDataBinding tracks for this layout.
    super(bindingComponent, root, localFieldCount);
    this.bottomEdgeGuide = bottomEdgeGuide;
    this.bottomGuide = bottomGuide;
    this.bypassToggle = bypassToggle;
    this.preview = preview;
    this.centerGuide = centerGuide;
    this.endGuide = endGuide;
    this.leftEdgeGuide = leftEdgeGuide;
    this.rightEdgeGuide = rightEdgeGuide;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    this.gainKnob = gainKnob;
    this.levelKnob = levelKnob;
    this.toneKnob = toneKnob;
    this.enableToggle = enableToggle;
  }

  public abstract void setState(FxModel state);
}
