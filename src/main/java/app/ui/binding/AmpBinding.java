/*
 * Holds typed references to the views of a knob-panel layout for data binding: two icons, a title,
 * a set of ConstraintLayout guidelines, five Knob controls and a bypass ToggleButton. A subclass
 * passes the views it found to the constructor, which stores each one in a final field after
 * handing the binding component, root and observable count to ViewDataBinding. How an FxModel gets
 * attached is left to the subclass through the abstract setViewModel, and the protected viewModel
 * field is where that model is kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class AmpBinding extends ViewDataBinding {

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final Guideline guidelineTop;

  public final Guideline guidelineUpper;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final TextView titleText;

  public final Guideline guidelineLeftPanel;

  public final Guideline guidelineRightPanel;

  public final Guideline guidelineCenter;

  public final Guideline guidelineKnobRow;

  public final Guideline guidelineKnobRowLower;

  public final Guideline guidelineKnob1;

  public final Guideline guidelineKnob2;

  public final Guideline guidelineKnob3;

  public final Guideline guidelineKnob4;

  public final Knob gainKnob;

  public final Knob bassKnob;

  public final Knob midKnob;

  public final Knob trebleKnob;

  public final Knob presenceKnob;

  public final ToggleButton bypassToggle;

  /**
   * Kept protected so the subclass that implements setViewModel can store the model where its
   * binding code reads it.
   */
  protected FxModel viewModel;

  protected AmpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, Guideline guidelineTop, Guideline guidelineUpper,
      Guideline guidelineStart, Guideline guidelineEnd, TextView titleText,
      Guideline guidelineLeftPanel, Guideline guidelineRightPanel, Guideline guidelineCenter,
      Guideline guidelineKnobRow, Guideline guidelineKnobRowLower, Guideline guidelineKnob1,
      Guideline guidelineKnob2, Guideline guidelineKnob3, Guideline guidelineKnob4, Knob gainKnob,
      Knob bassKnob, Knob midKnob, Knob trebleKnob, Knob presenceKnob, ToggleButton bypassToggle) {
    // ViewDataBinding must be set up before any field is touched; _localFieldCount tells it how
    // many observable slots to reserve for later updateRegistration calls.
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are final, so each view reference is fixed for the life of the binding and can't be
    // swapped after construction.
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.guidelineTop = guidelineTop;
    this.guidelineUpper = guidelineUpper;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.titleText = titleText;
    this.guidelineLeftPanel = guidelineLeftPanel;
    this.guidelineRightPanel = guidelineRightPanel;
    this.guidelineCenter = guidelineCenter;
    this.guidelineKnobRow = guidelineKnobRow;
    this.guidelineKnobRowLower = guidelineKnobRowLower;
    this.guidelineKnob1 = guidelineKnob1;
    this.guidelineKnob2 = guidelineKnob2;
    this.guidelineKnob3 = guidelineKnob3;
    this.guidelineKnob4 = guidelineKnob4;
    this.gainKnob = gainKnob;
    this.bassKnob = bassKnob;
    this.midKnob = midKnob;
    this.trebleKnob = trebleKnob;
    this.presenceKnob = presenceKnob;
    this.bypassToggle = bypassToggle;
  }

  /**
   * No base implementation exists; each concrete binding decides how assigning a model updates the
   * knobs and toggle.
   */
  public abstract void setViewModel(FxModel viewModel);
}
