/*
 * Abstract data-binding base for a two-button dialog layout: it holds the confirm and cancel
 * buttons and the title and description views, and declares setters for an action handler and an
 * appearance that concrete bindings implement. The getters return whatever those implementations
 * stored in mItem and mOption, or null until a subclass assigns them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class DialogBinding extends androidx.databinding.ViewDataBinding {
  public final Button cancelButton;

  public final Button confirmButton;

  public final TextView descriptionText;

  public final TextView titleText;

  protected ActionDialogFragment.ActionHandler mItem;

  protected ActionDialogFragment.Appearance mOption;

  protected DialogBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, Button cancelButton, TextView titleText, TextView descriptionText) {
    super(bindingComponent, root, localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  public abstract void setItem(ActionDialogFragment.ActionHandler item);

  public abstract void setOption(ActionDialogFragment.Appearance option);

    public ActionDialogFragment.Appearance getOption() {
        return mOption;
    }

    public ActionDialogFragment.ActionHandler getItem() {
        return mItem;
    }
}
