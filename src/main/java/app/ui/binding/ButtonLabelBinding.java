/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its image button and title
 * text view as fields. Callers either go through inflate, which calls bind, or call bind on an
 * existing view. Both paths resolve the two children once and throw a NullPointerException naming
 * the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ButtonLabelBinding {
    @NonNull
    private final ConstraintLayout mRootView;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final TextView titleView;

    private ButtonLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton actionButton, @NonNull TextView titleView) {
        this.mRootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
    }

    @NonNull
    public static ButtonLabelBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the error below names the missing view. If the
        // button is absent, id stays R.id.s2; if only the text is absent, it becomes R.id.Zi.
        int id = R.id.s2;
        ImageButton button = ViewFinder.findChildViewById(rootView, id);
        if (button != null) {
            int id2 = R.id.Zi;
            TextView text = ViewFinder.findChildViewById(rootView, id2);
            if (text != null) {
                return new ButtonLabelBinding((ConstraintLayout) rootView, button, text);
            }
            id = id2;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToParent false lets the parent supply layout parameters
        // without adding the view. The view is added by hand below only when requested.
        View root = inflater.inflate(R.layout.m, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.mRootView;
    }
}
