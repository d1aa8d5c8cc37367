/*
 * Binds a ConstraintLayout row holding a label and two divider views, resolving the three children
 * by id into typed fields. The root view serves both as the row root and as contentLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class SimpleRowBinding {
    @NonNull
    public final TextView labelText;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ConstraintLayout contentLayout;

    private SimpleRowBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout contentLayout, @NonNull final TextView labelText, @NonNull final View topDivider, @NonNull final View bottomDivider) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @NonNull
    public static SimpleRowBinding bind(@NonNull final View view) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException even if every child exists.
        final ConstraintLayout constraintLayout = (ConstraintLayout)view;
        // As in the other bindings, id is updated before each lookup, so the final error names the
        // first missing child.
        int id = R.id.M3;
        final TextView textView = (TextView)ViewFinder.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.h8;
            final View topDivider = ViewFinder.findChildViewById(view, id);
            if (topDivider != null) {
                id = R.id.kb;
                final View bottomDivider = ViewFinder.findChildViewById(view, id);
                if (bottomDivider != null) {
                    // The same ConstraintLayout is passed twice, so getRoot and contentLayout
                    // return one object.
                    return new SimpleRowBinding(constraintLayout, constraintLayout, textView, topDivider, bottomDivider);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
