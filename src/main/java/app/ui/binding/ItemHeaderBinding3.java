/*
 * Binds a small header layout of an icon, two texts and a separator, all looked up by id under a
 * ConstraintLayout root. bind works the same way as the other id-based bindings here: it stops at
 * the first missing view and throws a NullPointerException naming that id. There is no inflate
 * method, so callers must supply an already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;
import com.ixbevik.spark.R;

public final class ItemHeaderBinding3 {
    /**
     * Always the same object as rootView, because bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final View separator;

    private ItemHeaderBinding3(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView primaryText, @NonNull TextView secondaryText,
            @NonNull View separator, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.separator = separator;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeaderBinding3 bind(@NonNull View rootView) {
        // id tracks the lookup in progress. Example: if only separator is missing, id is R.id.W9
        // when the throw below is reached.
        int id = R.id.T9;
        ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.U9;
            TextView primaryText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (primaryText != null) {
                id = R.id.V9;
                TextView secondaryText = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (secondaryText != null) {
                    id = R.id.W9;
                    View separator = ViewFinder.findChildViewById(rootView, id);
                    if (separator != null) {
                        // The root is cast twice, once for rootView and once for container. A root
                        // of another class fails here only after all four lookups succeed.
                        return new ItemHeaderBinding3((ConstraintLayout) rootView, iconView, primaryText, secondaryText, separator, (ConstraintLayout) rootView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
