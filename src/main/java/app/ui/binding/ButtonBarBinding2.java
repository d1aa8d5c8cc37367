/*
 * Abstract data-binding base for a layout with a title, a button bar and several icons. It keeps
 * each view as a public final reference and a ProgressViewModel slot that subclasses fill through
 * setViewModel. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and stores every view exactly as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProgressViewModel;

public abstract class ButtonBarBinding2 extends ViewDataBinding {
    public final Button cancelButton;

    public final Button confirmButton;

    public final ImageView closeIcon;

    public final LinearLayout contentLayout;

    public final Button helpButton;

    public final ImageView logoImage;

    public final ImageView backIcon;

    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    protected ProgressViewModel viewModel;

    protected ButtonBarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            Button cancelButton, Button confirmButton, Button helpButton, ImageView closeIcon,
            ImageView logoImage, ImageView backIcon, TextView titleText,
            LinearLayout contentLayout, ConstraintLayout rootLayout) {
        // _localFieldCount tells ViewDataBinding how many observable registration slots the
        // subclass will use.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.helpButton = helpButton;
        this.closeIcon = closeIcon;
        this.logoImage = logoImage;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
    }

    /**
     * Subclasses implement this to store the model in viewModel; the annotation allows null.
     */
    public abstract void setViewModel(@Nullable ProgressViewModel viewModel);
}
