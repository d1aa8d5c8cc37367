/*
 * Declares an abstract data-binding class that keeps typed references to the five views of an
 * action panel, passed in once by a subclass constructor, plus two bindable variables: an action
 * handler and an appearance. Subclasses implement the setters that store these variables. The
 * getters here just return whatever was last stored, which is null until a setter runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class ActionPanelBinding extends ViewDataBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ImageView alertImage;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView alertTitle;
    @NonNull
    public final TextView labelA;

    // item
    @Bindable
    protected ActionDialogFragment.ActionHandler item;
    @Bindable
    protected ActionDialogFragment.Appearance option;

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    protected ActionPanelBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button confirmButton,
            ImageView alertImage,
            Button cancelButton,
            TextView alertTitle,
            TextView labelA
    ) {
        // localFieldCount is handed to the data-binding base so it can size its table of
        // observable registrations; a subclass that watches one observable passes 1.
        super(
                bindingComponent,
                root,
                localFieldCount
        );
        // Every view field is final and assigned exactly once here, so the references stay fixed
        // for the binding's life.
        this.confirmButton = confirmButton;
        this.alertImage = alertImage;
        this.cancelButton = cancelButton;
        this.alertTitle = alertTitle;
        this.labelA = labelA;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    public abstract void setItem(@Nullable ActionDialogFragment.ActionHandler item);

    public abstract void setOption(@Nullable ActionDialogFragment.Appearance option);

    /**
     * Returns the stored appearance, which is null until setOption has stored one.
     */
    public ActionDialogFragment.Appearance getOption() {
        return option;
    }

    public ActionDialogFragment.ActionHandler getItem() {
        return item;
    }
}
