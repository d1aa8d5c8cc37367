/*
 * Holds a preset dialog's close, previous, next and save buttons, title, subtitle and preview
 * image. It also declares two bindable inputs, a click handler and an appearance item, whose
 * setters a subclass implements. The getters just return the protected fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class PresetBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Button prevButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView previewImage;
    // variables
    protected ActionDialogFragment.ActionHandler clickHandler;
    /**
     * The constructor order (close, prev, next, save, title, preview, subtitle) differs from the
     * field order. Subclasses must pass views in this sequence.
     */
    protected PresetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
        , Button prevButton
        , Button nextButton
        , Button saveButton
        , TextView titleText
        , ImageView previewImage
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.saveButton = saveButton;
        this.titleText = titleText;
        this.previewImage = previewImage;
        this.subtitleText = subtitleText;
    }
    public abstract void setClickHandler(@Nullable ActionDialogFragment.ActionHandler clickHandler);

    protected ActionDialogFragment.Appearance presetItem;

    public abstract void setPresetItem(@Nullable ActionDialogFragment.Appearance presetItem);

    /**
     * Returns the protected field, which is null until something assigns it.
     */
    public ActionDialogFragment.Appearance getPresetItem() {
        return presetItem;
    }

    public ActionDialogFragment.ActionHandler getClickHandler() {
        return clickHandler;
    }
}
