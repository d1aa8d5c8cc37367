/*
 * View-binding holder for a ConstraintLayout with a single text label. Only bind is offered, so
 * callers inflate the layout and pass its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class TitleBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView label;

    private TitleBinding(@NonNull ConstraintLayout root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        int id;
        // If the label lookup returns null, control leaves this block and the exception below
        // names its id.
        missingId: {
            id = R.id.s6;
            TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Casts the root; a root that is not a ConstraintLayout raises ClassCastException.
            return new TitleBinding((ConstraintLayout) rootView, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
