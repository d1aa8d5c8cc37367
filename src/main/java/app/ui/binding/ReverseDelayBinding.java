/*
 * Stores the view references and model for a data-bound knob panel. A subclass constructor casts
 * each view from its bindings array and passes them here by position. It then implements
 * setPanelState, which ReverseDelayBindingImpl uses to store the model, set a dirty bit and
 * request a rebind. The binding passes read the active flag and params map from panelState and
 * write user edits back to them.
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
 * Abstract holder for a panel's view references, all final and assigned once in the constructor,
 * plus the FxModel kept in mPanelState. Subclasses pass in the views and implement
 * setPanelState.
 */
public abstract class ReverseDelayBinding extends ViewDataBinding {
  // views
  public final Guideline bottomGuide;

  public final androidx.constraintlayout.widget.Guideline centerGuide;

  public final ToggleButton modeToggle;

  public final ImageView panelImage;

  public final androidx.constraintlayout.widget.Guideline endGuide;

  public final androidx.constraintlayout.widget.Guideline innerEndGuide;

  public final androidx.constraintlayout.widget.Guideline innerStartGuide;

  public final androidx.constraintlayout.widget.Guideline innerTopGuide;

  public final Guideline leftGuide;

  public final Guideline rightGuide;

  public final Guideline startGuide;

  public final Guideline topGuide;

  public final Knob gainKnob;

  public final Knob bassKnob;

  public final Knob trebleKnob;

  public final Knob presenceKnob;

  /**
   * In the implementation, powerToggle and modeToggle are both set from the model's one active
   * flag.
   */
  public final ToggleButton powerToggle;

  public final ToggleButton bypassToggle;

  // variables
  protected FxModel panelState;

  /**
   * localFieldCount goes to ViewDataBinding and sets how many observed slots a subclass may
   * register. Every view argument is stored exactly as passed, with no checks.
   */
  protected ReverseDelayBinding(Object bindingComponent, View root, int localFieldCount
                 , Guideline bottomGuide
                 , Guideline centerGuide
                 , ToggleButton mainToggle
                 , ImageView panelImage
                 , Guideline endGuide
                 , Guideline innerEndGuide
                 , Guideline innerStartGuide
                 , Guideline innerTopGuide
                 , Guideline leftGuide
                 , Guideline rightGuide
                 , Guideline startGuide
                 , Guideline topGuide
                 , Knob knobA
                 , Knob knobB
                 , Knob knobC
                 , Knob knobD
                 , ToggleButton toggleA
                 , ToggleButton toggleB) {
    super(bindingComponent, root, localFieldCount);
    this.bottomGuide = bottomGuide;
    this.centerGuide = centerGuide;
    // Fields are filled by argument position, not by parameter name, so the argument named
    // mainToggle becomes modeToggle. Because same-typed parameters can be swapped without a
    // compile error, a subclass that passes views out of order silently binds the wrong field.
    this.modeToggle = mainToggle;
    this.panelImage = panelImage;
    this.endGuide = endGuide;
    this.innerEndGuide = innerEndGuide;
    this.innerStartGuide = innerStartGuide;
    this.innerTopGuide = innerTopGuide;
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    // knobA to knobD fill gainKnob, bassKnob, trebleKnob and presenceKnob, in that order.
    this.gainKnob = knobA;
    this.bassKnob = knobB;
    this.trebleKnob = knobC;
    this.presenceKnob = knobD;
    // toggleA becomes powerToggle and toggleB becomes bypassToggle.
    this.powerToggle = toggleA;
    this.bypassToggle = toggleB;
  }
  public abstract void setPanelState(FxModel panelState);
}
