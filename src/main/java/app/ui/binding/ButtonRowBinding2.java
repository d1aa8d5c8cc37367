/*
 * Abstract data-binding holder for a layout with three buttons, a label, an icon, two linear
 * layouts and two bindable action values. A subclass passes in views it has already found and
 * implements the two setters. The two getters only read the protected fields back, so they return
 * null until something assigns them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class ButtonRowBinding2 extends ViewDataBinding {

  /**
   * The button
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * The button
   */
  @NonNull
  public final Button secondButton;

  /**
   * The button
   */
  @NonNull
  public final Button thirdButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * Read back by getFirstAction; nothing in this class assigns it, so it stays null unless a
   * subclass stores a value.
   */
  @Bindable
  protected ActionDialogFragment.Appearance firstActionPresenter;

  /**
   * Read back by getSecondAction; like the first action, it is only ever assigned outside this
   * class.
   */
  @Bindable
  protected ActionDialogFragment.ActionHandler secondActionPresenter;

  /**
   * The third argument goes to ViewDataBinding as its count of observable local fields; the views
   * are stored exactly as the caller passes them, without any lookup or null check here.
   */
  protected ButtonRowBinding2(Object component, View view, int numerator, Button firstButton,
      LinearLayout buttonRow, Button secondButton, Button thirdButton, TextView label,
      ImageView icon, LinearLayout footerRow) {
    super(component, view, numerator);
    this.firstButton = firstButton;
    this.buttonRow = buttonRow;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.label = label;
    this.icon = icon;
    this.footerRow = footerRow;
  }

  public abstract void setFirstAction(
      @Nullable ActionDialogFragment.Appearance firstAction);

  public abstract void setSecondAction(
      @Nullable ActionDialogFragment.ActionHandler secondAction);

    public ActionDialogFragment.Appearance getFirstAction() {
        return firstActionPresenter;
    }

    public ActionDialogFragment.ActionHandler getSecondAction() {
        return secondActionPresenter;
    }
}
