/*
 * Binds a list-item layout, typing the views of a ConstraintLayout root: three images, three text
 * views, a nested ConstraintLayout and a RecyclerView. inflate creates the view tree and
 * optionally attaches it, then defers to bind. bind resolves each child by ID in order and either
 * builds the object through the private constructor or throws, naming the first ID that could not
 * be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    /**
     * A ConstraintLayout nested inside the root, separate from rootView, which getRoot returns.
     */
    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Only located here; no adapter or layout manager is set, so whoever holds the binding must
     * configure it before items appear.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView footerText;

    private ItemListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
            @NonNull TextView titleText, @NonNull ConstraintLayout itemLayout,
            @NonNull ImageView avatarImage, @NonNull TextView subtitleText,
            @NonNull ImageView badgeImage, @NonNull RecyclerView itemList,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.itemLayout = itemLayout;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
        this.itemList = itemList;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the root keeps the parent's layout params, then calls addView
     * only when attachToParent is true.
     */
    @NonNull
    public static ItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.b1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each cast assumes the view with that ID has the stated type; a mismatch throws
     * ClassCastException rather than the NullPointerException below.
     */
    @NonNull
    public static ItemListBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block and is reported below.
        int id;
        // A null lookup breaks out of this block with id still holding the failing ID. For
        // example, if q3 and Zi are found but rj is not, the remaining five lookups are skipped.
        missingId: {
            id = R.id.q3;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.Zi;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout itemLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.Jj;
            ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.Kj;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.Lj;
            ImageView badgeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.Nj;
            RecyclerView itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.Pj;
            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast requires the root to be a
            // ConstraintLayout.
            return new ItemListBinding((ConstraintLayout) rootView, iconImage, titleText,
                    itemLayout, avatarImage, subtitleText, badgeImage, itemList, footerText);
        }
        // Converts the failing ID into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
