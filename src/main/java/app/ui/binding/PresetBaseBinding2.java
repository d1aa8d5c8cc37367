/*
 * Holds the four views and the two variables of a preset layout binding. The views are fixed at
 * construction. presetActions and presetInfo are assigned through the abstract setters that a
 * subclass implements, and read back through the getters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class PresetBaseBinding2 extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  /**
   * Stays null until a subclass setter assigns it; getPresetActions returns it as stored.
   */
  protected ActionDialogFragment.ActionHandler presetActions;

  protected ActionDialogFragment.Appearance presetInfo;

  protected PresetBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Button secondaryButton, TextView titleView, TextView descriptionView) {
    // The local field count goes straight to ViewDataBinding, which sizes its observable
    // registrations from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  public abstract void setPresetActions(@Nullable ActionDialogFragment.ActionHandler presetActions);

  public abstract void setPresetInfo(@Nullable ActionDialogFragment.Appearance presetInfo);

    public ActionDialogFragment.Appearance getPresetInfo() {
        return presetInfo;
    }

    public ActionDialogFragment.ActionHandler getPresetActions() {
        return presetActions;
    }
}
