/*
 * Binds one row of an action list: a button and two text views, plus an appearance item and an
 * action handler taken from ActionDialogFragment. Both setters are abstract, while the getters
 * just return the protected fields, so a subclass must store its argument in item or option for
 * the getters to see it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class ItemActionBinding extends ViewDataBinding {

    protected ActionDialogFragment.Appearance item;
    protected ActionDialogFragment.ActionHandler option;
    public final Button actionButton;
    public final TextView titleText;
    public final TextView subtitleText;

    protected ItemActionBinding(Object root, View subtreeRoot, int localFieldCount, Button actionButton, TextView titleText, TextView subtitleText) {
        super(root, subtreeRoot, localFieldCount);

        this.actionButton = actionButton;

        this.titleText = titleText;

        this.subtitleText = subtitleText;

    }

    public abstract void setItem(ActionDialogFragment.Appearance appearance);

    public abstract void setOption(ActionDialogFragment.ActionHandler actionHandler);

    public ActionDialogFragment.Appearance getItem() {
        return item;
    }

    public ActionDialogFragment.ActionHandler getOption() {
        return option;
    }
}
