/*
 * Wraps an inflated list panel layout and exposes its twelve required child views as non-null
 * fields. inflate builds the view tree and passes it to bind. bind looks up each child by resource
 * id and either returns a fully filled instance or throws, so a caller never gets a binding with
 * some views missing. The root must be a ConstraintLayout, because bind casts it when it
 * constructs the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListPanelBinding3 {
    /**
     * The layout root, kept private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final NumberPicker leftPicker;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final NumberPicker rightPicker;

    @NonNull
    public final ConstraintLayout sectionLayout;

    @NonNull
    public final TextView sectionTitle;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so every argument is
     * non-null.
     */
    private ListPanelBinding3(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull TextView footerText,
            @NonNull TextView hintText, @NonNull ImageView leftIcon,
            @NonNull NumberPicker leftPicker, @NonNull RecyclerView itemList,
            @NonNull ImageView rightIcon, @NonNull NumberPicker rightPicker,
            @NonNull ConstraintLayout sectionLayout, @NonNull TextView sectionTitle,
            @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
        this.hintText = hintText;
        this.leftIcon = leftIcon;
        this.leftPicker = leftPicker;
        this.itemList = itemList;
        this.rightIcon = rightIcon;
        this.rightPicker = rightPicker;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the parent still supplies layout params, then adds the root
     * by hand when attachToParent is true. In that case parent must be non-null, because addView
     * is called on it directly.
     */
    @NonNull
    public static ListPanelBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.I1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in a fixed order and stops at the first id that is absent, so only that
     * id is reported even when several views are missing.
     */
    @NonNull
    public static ListPanelBinding3 bind(@NonNull View rootView) {
        // Always holds the id tried last, which is the missing one when a break leaves the block.
        int id;
        // Each break skips the return and falls through to the error path below. Reaching the
        // return means all twelve lookups succeeded.
        missingId: {
            id = R.id.W;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.r3;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.K3;
            NumberPicker leftPicker = (NumberPicker) ViewFinder.findChildViewById(rootView, id);
            if (leftPicker == null) {
                break missingId;
            }

            id = R.id.L3;
            NumberPicker rightPicker = (NumberPicker) ViewFinder.findChildViewById(rootView, id);
            if (rightPicker == null) {
                break missingId;
            }

            id = R.id.N3;
            ConstraintLayout sectionLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = R.id.O3;
            TextView sectionTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }

            id = R.id.P3;
            RecyclerView itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.Q3;
            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.I6;
            TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.pa;
            ImageView leftIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.Ve;
            ImageView rightIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a ConstraintLayout.
            return new ListPanelBinding3((ConstraintLayout) rootView, bottomLayout, footerText,
                    hintText, leftIcon, leftPicker, itemList, rightIcon, rightPicker, sectionLayout,
                    sectionTitle, subtitleView, titleView);
        }
        // Converts the numeric id into its resource name so the message can name the view.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException that names its id. For example, if
        // only the subtitle view is absent, the title lookup succeeds and the second lookup breaks
        // out, so the message names the second id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
