/*
 * Abstract data binding holder for a layout with two knobs, two toggle buttons, an icon and six
 * guidelines. Each is fixed as a public final field when a subclass constructs it. The FxModel
 * being shown is kept in the protected viewModel field, which a subclass sets through
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class MiniVibeModBinding extends ViewDataBinding
{

  public final Guideline leftGuide;

  public final Guideline rightGuide;

  public final ToggleButton toggleLeft;

  public final ImageView iconView;

  public final Guideline topGuide;

  public final Guideline bottomGuide;

  public final Guideline innerTopGuide;

  public final Guideline innerBottomGuide;

  public final Knob leftKnob;

  public final Knob rightKnob;

  public final ToggleButton toggleRight;

  /**
   * Starts as null and stays null until setViewModel assigns a model.
   */
  protected FxModel viewModel;

  protected MiniVibeModBinding( Object bindingComponent, View root, int localFieldCount,
      Guideline leftGuide, Guideline rightGuide, ToggleButton toggleLeft, ImageView iconView,
      Guideline topGuide, Guideline bottomGuide, Guideline innerTopGuide,
      Guideline innerBottomGuide, Knob leftKnob, Knob rightKnob, ToggleButton toggleRight )
  {
    // The base class keeps the binding component, the root view and the count of local observable
    // fields.
    super( bindingComponent, root, localFieldCount );
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.toggleLeft = toggleLeft;
    this.iconView = iconView;
    this.topGuide = topGuide;
    this.bottomGuide = bottomGuide;
    this.innerTopGuide = innerTopGuide;
    this.innerBottomGuide = innerBottomGuide;
    this.leftKnob = leftKnob;
    this.rightKnob = rightKnob;
    this.toggleRight = toggleRight;
  }

  public abstract void setViewModel( FxModel viewModel );
}
