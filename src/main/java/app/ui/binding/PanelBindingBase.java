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
public abstract class PanelBindingBase extends ViewDataBinding {
  // views
  public final Guideline bottomGuide;

  public final androidx.constraintlayout.widget.Guideline centerGuide;

  public final ToggleButton mainToggle;

  public final ImageView panelImage;

  public final androidx.constraintlayout.widget.Guideline endGuide;

  public final androidx.constraintlayout.widget.Guideline innerEndGuide;

  public final androidx.constraintlayout.widget.Guideline innerStartGuide;

  public final androidx.constraintlayout.widget.Guideline innerTopGuide;

  public final Guideline leftGuide;

  public final Guideline rightGuide;

  public final Guideline startGuide;

  public final Guideline topGuide;

  public final Knob knobA;

  public final Knob knobB;

  public final Knob knobC;

  public final Knob knobD;

  public final ToggleButton toggleA;

  public final ToggleButton toggleB;

  // variables
  protected FxModel mPanelState;

  /**
   * localFieldCount goes to ViewDataBinding and sets how many observed slots a subclass may
   * register. Every view argument is stored exactly as passed, with no checks.
   */
  protected PanelBindingBase(Object bindingComponent, View root, int localFieldCount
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
    this.mainToggle = mainToggle;
    this.panelImage = panelImage;
    this.endGuide = endGuide;
    this.innerEndGuide = innerEndGuide;
    this.innerStartGuide = innerStartGuide;
    this.innerTopGuide = innerTopGuide;
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    this.knobA = knobA;
    this.knobB = knobB;
    this.knobC = knobC;
    this.knobD = knobD;
    this.toggleA = toggleA;
    this.toggleB = toggleB;
  }
  public abstract void setPanelState(FxModel panelState);
}
