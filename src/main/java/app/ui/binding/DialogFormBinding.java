/*
 * View-binding holder for a form layout with confirm and close buttons, a title, an auto-complete
 * input, an icon and a hint text. inflate builds the view tree and passes its root to bind. bind
 * resolves six children by id in a fixed order and throws a NullPointerException naming the first
 * id that has no matching view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class DialogFormBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView titleView;

    /**
     * Typed as AutoCompleteTextView, so callers can set a suggestion adapter directly on this
     * field.
     */
    @NonNull
    public final AutoCompleteTextView inputField;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView hintView;

    /**
     * Private: instances come only from bind, which runs this only after every lookup has returned
     * a view.
     */
    private DialogFormBinding(@NonNull ConstraintLayout root, @NonNull Button confirmButton,
            @NonNull ImageButton closeButton, @NonNull TextView titleView,
            @NonNull AutoCompleteTextView inputField, @NonNull ImageView iconView,
            @NonNull TextView hintView) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.inputField = inputField;
        this.iconView = iconView;
        this.hintView = hintView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is non-null, inflating against it with attachToRoot false applies the
        // parent's layout params and still returns the inflated root itself.
        View root = inflater.inflate(R.layout.t6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFormBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks out of this labeled block, which skips the
        // constructor and falls through to the error path with id still holding the failed lookup.
        missingId: {
            id = R.id.U2;
            Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.a3;
            ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.f5;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.p7;
            // The cast assumes the view at this id is an AutoCompleteTextView; a view of another
            // type causes a ClassCastException rather than the missing-view error.
            AutoCompleteTextView inputField = (AutoCompleteTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.Na;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.Zi;
            TextView hintView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            return new DialogFormBinding((ConstraintLayout) rootView, confirmButton, closeButton,
                    titleView, inputField, iconView, hintView);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
