/*
 * Looks up two image views and a button inside a constraint-layout root and exposes them through
 * final fields. inflate builds the layout and hands it to bind, which searches for the children by
 * id in a fixed order (icon, button, then secondary icon) and throws a NullPointerException naming
 * the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class IconButtonRowBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Button button;
    @NonNull
    public final ImageView iconSecondary;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    public static IconButtonRowBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {

        final int layout = R.layout.G0;
        // Inflating without attaching returns the layout's own root, which bind needs; when asked,
        // the root is added to the parent afterward.
        final View root = inflater.inflate(layout, parent, false);

        if (attachToParent) {

            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static IconButtonRowBinding bind(@NonNull View view) {

        // id is updated before each lookup, so after a break it names the view that failed; if u2
        // and d5 are found but yd is not, the message names yd.
        int id;

        // the first missing view ends the lookup and is reported
        missing:
        {
            id = R.id.u2;
            final ImageView icon = ViewFinder.findChildViewById(view, id);
            if (icon == null) {
                break missing;
            }

            id = R.id.d5;
            final Button button = ViewFinder.findChildViewById(view, id);
            if (button == null) {
                break missing;
            }

            id = R.id.yd;
            final ImageView iconSecondary = ViewFinder.findChildViewById(view, id);
            if (iconSecondary == null) {
                break missing;
            }

            // The unchecked cast fails with ClassCastException if the root is not a
            // ConstraintLayout, and only after all three children were found.
            return new IconButtonRowBinding(
                    (ConstraintLayout) view,
                    icon,
                    button,
                    iconSecondary
            );
        }

        String message = "Missing required view with ID: ";
        message += view.getResources().getResourceName(id);
        throw new NullPointerException(message);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    private IconButtonRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull Button button,
            @NonNull ImageView iconSecondary
    ) {

        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
        this.iconSecondary = iconSecondary;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    public ConstraintLayout getRoot() {

        // Returns the view given to bind, which after inflate is the inflated layout root.
        return this.rootView;
    }
}
