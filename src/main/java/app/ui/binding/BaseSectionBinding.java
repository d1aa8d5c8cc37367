/*
 * Holds typed references to a section layout's button, two text views and two rows, fixed once at
 * construction so subclasses and callers reach them without lookups; it forwards the binding
 * component, root view and observable-field count to ViewDataBinding, which runs the rebinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSectionBinding extends ViewDataBinding {
    @NonNull
    public final Button applyButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final LinearLayout bottomRow;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout topRow;

    /**
     * Takes views the subclass has already located; ViewDataBinding uses localFieldCount to size
     * its table of observable registrations.
     */
    protected BaseSectionBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount, @NonNull final Button applyButton, @NonNull final TextView titleText, @NonNull final TextView descriptionText, @NonNull final LinearLayout topRow, @NonNull final LinearLayout bottomRow) {
        super(bindingComponent, root, localFieldCount);
        this.applyButton = applyButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
    }
}
