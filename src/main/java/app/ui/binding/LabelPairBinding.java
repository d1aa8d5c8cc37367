/*
 * View-binding holder for a ConstraintLayout holding a title text and an icon. It offers only
 * bind, so the caller inflates the layout and passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class LabelPairBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Refers to the same object as root; it is exposed publicly while root stays private behind
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    private LabelPairBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView titleView,
            @NonNull ImageView iconView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
     * ClassCastException even when both children exist.
     */
    @NonNull
    public static LabelPairBinding bind(@NonNull View rootView) {
        // the root view itself doubles as the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id;
        missingId: {
            // The title is looked up before the icon, so if both are absent the title id is
            // reported.
            id = R.id.Mj;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.Oj;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            return new LabelPairBinding((ConstraintLayout) rootView, contentLayout, titleView,
                    iconView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
