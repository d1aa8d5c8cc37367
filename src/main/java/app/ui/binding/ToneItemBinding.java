/*
 * Abstract data binding base for an item layout with an icon, an action button, and title and
 * description texts. The two model variables arrive through setItem and setCategory, which
 * subclasses implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

/*
 * Data binding base for an item with an icon, an action button and two texts.
*/
public abstract class ToneItemBinding extends ViewDataBinding {

    // UI
    public final ImageView icon;
    public final Button actionButton;
    public final TextView titleText, descriptionText;

    // view model
    protected ActionDialogFragment.Appearance item;
    protected ActionDialogFragment.ActionHandler category;

    /**
     * localFieldCount is passed to ViewDataBinding and sets how many observable slots a subclass
     * can register.
     */
    protected ToneItemBinding(Object bindingComponent, View root, int localFieldCount,
                              ImageView icon,
                              Button actionButton, TextView titleText, TextView descriptionText) {

        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    public abstract void setCategory(@Nullable ActionDialogFragment.ActionHandler category);

    public abstract void setItem(@Nullable ActionDialogFragment.Appearance item);

    public ActionDialogFragment.Appearance getItem() {
        return item;
    }

    public ActionDialogFragment.ActionHandler getCategory() {
        return category;
    }
}
