/*
 * Binds a two-view ConstraintLayout from R.layout.L4, made of an ImageButton and a TextView, to
 * typed fields. inflate builds the layout and calls bind, which looks up both ids in turn and
 * returns a holder, or throws naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ToolbarBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView messageText;

    private ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.messageText = messageText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout's root; parent, declared non-null here,
        // supplies layout parameters and receives the view only when attachToParent is true.
        View root = inflater.inflate(R.layout.L4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the throw with id still holding that lookup's id, so a missing
        // closeButton reports R.id.s2 even if messageText is also missing.
        missingId: {
            id = R.id.s2;
            ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.Si;
            TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new ToolbarBinding((ConstraintLayout) rootView, closeButton, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
