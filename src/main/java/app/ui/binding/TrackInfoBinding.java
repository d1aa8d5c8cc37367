/*
 * View-binding holder for a ConstraintLayout row with header and footer views, a title and
 * subtitle text, and two image views. inflate creates the tree and passes the root to bind. bind
 * resolves six children in a fixed order and returns a holder only when all exist; otherwise it
 * throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class TrackInfoBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView iconView;

    /**
     * header and footer are typed as plain View, so any view type at their ids is accepted.
     */
    @NonNull
    public final View footer;

    @NonNull
    public final View header;

    @NonNull
    public final ImageView secondIconView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Arguments follow bind's lookup order: header, title, icon, second icon, footer, subtitle.
     */
    private TrackInfoBinding(@NonNull ConstraintLayout root, @NonNull View header,
            @NonNull TextView titleView, @NonNull ImageView iconView,
            @NonNull ImageView secondIconView, @NonNull View footer,
            @NonNull TextView subtitleView) {
        this.root = root;
        this.header = header;
        this.titleView = titleView;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.footer = footer;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent is annotated non-null here, so callers supply one even when attachToParent is false.
     */
    @NonNull
    public static TrackInfoBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false returns the layout root with the
        // parent's layout params; the addView below attaches it when asked.
        View root = inflater.inflate(R.layout.k3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrackInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id still set to that lookup. Example: if header and
        // title resolve but the icon at R.id.t6 does not, the remaining ids are never searched and
        // the message names the t6 resource.
        missingId: {
            id = R.id.S0;
            View header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.M3;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.t6;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.u6;
            ImageView secondIconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondIconView == null) {
                break missingId;
            }

            id = R.id.Ff;
            View footer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.Gf;
            TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            return new TrackInfoBinding((ConstraintLayout) rootView, header, titleView, iconView,
                    secondIconView, footer, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
