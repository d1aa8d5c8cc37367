/*
 * View-binding holder for a screen with a close button, a NoSwipePager, a TabLayout, a divider and
 * a RelativeLayout container under a ConstraintLayout root. inflate creates the tree, and bind
 * resolves the five children in order. bind returns a holder only if all five are found; otherwise
 * it throws with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.controls.NoSwipePager;
import com.ixbevik.spark.R;

public final class PagerLayoutBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View divider;

    /**
     * Held as NoSwipePager; bind casts the view found at its id to this type.
     */
    @NonNull
    public final NoSwipePager pager;

    /**
     * Material TabLayout; nothing in this class connects it to the pager, so that is left to the
     * caller.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Argument order matches bind's lookup order rather than the field order.
     */
    private PagerLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageButton closeButton,
            @NonNull NoSwipePager pager, @NonNull TabLayout tabLayout, @NonNull View divider,
            @NonNull RelativeLayout container) {
        this.root = root;
        this.closeButton = closeButton;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root; the optional addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.h2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.u2;
            ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.y3;
            NoSwipePager pager = (NoSwipePager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.z3;
            TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.va;
            // Kept as a plain View, so any view type with this id is accepted.
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.rj;
            // Cast to RelativeLayout; a view of another type with this id raises
            // ClassCastException instead of the missing-view error.
            RelativeLayout container = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new PagerLayoutBinding((ConstraintLayout) rootView, closeButton, pager, tabLayout, divider,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
