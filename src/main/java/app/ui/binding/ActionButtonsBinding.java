/*
 * Abstract data-binding holder for a layout with play and stop buttons, an optional close button,
 * a logo image and title and subtitle text views. The constructor only stores the views a
 * generated subclass resolved, and the subclass implements the two setters. getItem and
 * getCallback simply return the protected fields, so they show whatever the subclass last assigned
 * there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class ActionButtonsBinding extends ViewDataBinding {

    /**
     * Nullable, unlike every other view here, so a layout variant may lack this button and callers
     * must check before using it.
     */
    @Nullable
    public final Button closeButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final Button playButton;

    @NonNull
    public final Button stopButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    protected ActionDialogFragment.Appearance itemModel;

    protected ActionDialogFragment.ActionHandler callbackModel;

    protected ActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button playButton,
            Button stopButton, ImageView logoImage, Button closeButton, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.logoImage = logoImage;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * getItem returns itemModel, so it reflects this call only if the implementation assigns that
     * field.
     */
    public abstract void setItem(@Nullable ActionDialogFragment.Appearance itemModel);

    public abstract void setCallback(@Nullable ActionDialogFragment.ActionHandler callbackModel);

    public ActionDialogFragment.Appearance getItem() {
        return itemModel;
    }

    public ActionDialogFragment.ActionHandler getCallback() {
        return callbackModel;
    }
}
