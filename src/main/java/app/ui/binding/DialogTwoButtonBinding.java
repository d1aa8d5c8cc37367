/*
 * Wraps a two-button dialog layout, giving typed access to its root and both buttons. inflate
 * builds the view without attaching it, optionally adds it to parent, and then delegates to bind,
 * which looks up each required child and throws if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixbevik.spark.R;

public final class DialogTwoButtonBinding {
    private final ConstraintLayout rootView;

    public final Button primaryButton;

    public final Button secondaryButton;

    private DialogTwoButtonBinding(final ConstraintLayout rootView,
                                   final Button primaryButton,
                                   final Button secondaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogTwoButtonBinding inflate(final LayoutInflater inflater,
                                                 final ViewGroup parent,
                                                 final boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView makes inflate return the
        // inflated root itself rather than parent, and bind needs that root for its cast.
        final View root = inflater.inflate(R.layout.g, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in this layout.
     * @param rootView The root View
     * @return A DialogTwoButtonBinding, which provide direct access to the child views
     * @throws NullPointerException When a required View is missing
     */
    public static DialogTwoButtonBinding bind(final View rootView) {
        // id always holds the last id looked up, so the exception names the first missing view.
        // For example, if R.id.j2 is found but R.id.g3 is not, the message names g3. rootView must
        // be a ConstraintLayout for the final cast.
        int id;
        final Button primaryButton = ViewBindings.findChildViewById(rootView, (id = R.id.j2));
        if (primaryButton != null) {
            final Button secondaryButton = ViewBindings.findChildViewById(rootView, (id = R.id.g3));
            if (secondaryButton != null)
                return new DialogTwoButtonBinding((ConstraintLayout) rootView, primaryButton, secondaryButton);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
