/*
 * Gathers the views of one inflated layout into an immutable holder: sixteen child views (one of
 * them an EditText), a nested ImageTextsBinding built over one child, and the root. Callers either
 * use inflate, which builds the tree and then binds it, or call bind on a tree they already hold.
 * bind checks each required child in a fixed order and stops at the first absent one, throwing
 * with that view's resource name. The private constructor runs only when every child is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class EffectSlotBinding {

    /**
     * Private and exposed only through getRoot. bind casts the root to ConstraintLayout before
     * storing it here.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final Button playButton;

    public final TextView titleText;

    public final ConstraintLayout presetContainer;

    public final ImageView presetIcon;

    public final TextView nameText;

    public final View divider;

    public final TextView valueText;

    /**
     * A nested binding rather than a view. bind builds it from the child view found under its own
     * id.
     */
    public final ImageTextsBinding meterRow;

    public final ConstraintLayout controlsContainer;

    public final TextView statusText;

    public final LinearLayout footerLayout;

    /**
     * Typed as EditText, so callers can read and change the entered text without a cast.
     */
    public final EditText nameEdit;

    public final TextView lengthText;

    public final ImageView thumbImage;

    public final Button actionButton;

    public final TextView hintText;

    public final ConstraintLayout bottomContainer;

    /**
     * Private, so instances come only from bind, and bind calls it only after every lookup has
     * returned a non-null view.
     */
    private EffectSlotBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, Button playButton,
            TextView titleText, ConstraintLayout presetContainer, ImageView presetIcon, TextView nameText,
            View divider, TextView valueText, ImageTextsBinding meterRow, ConstraintLayout controlsContainer,
            TextView statusText, LinearLayout footerLayout, EditText nameEdit, TextView lengthText, ImageView thumbImage,
            Button actionButton, TextView hintText, ConstraintLayout bottomContainer) {
        this.rootView = rootView;
        this.playButton = playButton;
        this.titleText = titleText;
        this.presetContainer = presetContainer;
        this.presetIcon = presetIcon;
        this.nameText = nameText;
        this.divider = divider;
        this.valueText = valueText;
        this.meterRow = meterRow;
        this.controlsContainer = controlsContainer;
        this.statusText = statusText;
        this.footerLayout = footerLayout;
        this.nameEdit = nameEdit;
        this.lengthText = lengthText;
        this.thumbImage = thumbImage;
        this.actionButton = actionButton;
        this.hintText = hintText;
        this.bottomContainer = bottomContainer;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EffectSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters for the root, but the inflater is told not to
        // attach the root to it. Attaching happens only in the step below.
        View root = inflater.inflate(R.layout.c1, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding right after inflation means a layout lacking any required child throws from
        // inflate too.
        return EffectSlotBinding.bind(root);
    }

    /**
     * Looks up each child in declaration order and stops at the first that is absent. A missing
     * playButton is therefore reported before anything else, whatever else is missing.
     */
    @NonNull
    public static EffectSlotBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name
        int id;
        // Every failed lookup leaves this block for the error path after it. Falling through to
        // the return means all seventeen ids were found.
        missingId: {
            id = R.id.i;
            Button playButton = ViewFinder.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.r3;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.P4;
            ConstraintLayout presetContainer = ViewFinder.findChildViewById(rootView, id);
            if (presetContainer == null) {
                break missingId;
            }

            id = R.id.H5;
            ImageView presetIcon = ViewFinder.findChildViewById(rootView, id);
            if (presetIcon == null) {
                break missingId;
            }

            id = R.id.o6;
            TextView nameText = ViewFinder.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.p6;
            View divider = ViewFinder.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.q6;
            TextView valueText = ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.r6;
            View meterRowView = ViewFinder.findChildViewById(rootView, id);
            if (meterRowView == null) {
                break missingId;
            }
            // Only the meter row's own view is null-checked before it is handed to
            // ImageTextsBinding.bind.
            ImageTextsBinding meterRow = ImageTextsBinding.bind(meterRowView);

            // AmpPanelBinding.bind looks up this same id. Each search starts from the root passed
            // in, so in each layout the id is resolved within that layout's own tree.
            id = R.id.n7;
            ConstraintLayout controlsContainer = ViewFinder.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.bd;
            TextView statusText = ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.ed;
            LinearLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.nd;
            EditText nameEdit = ViewFinder.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.pd;
            TextView lengthText = ViewFinder.findChildViewById(rootView, id);
            if (lengthText == null) {
                break missingId;
            }

            id = R.id.td;
            ImageView thumbImage = ViewFinder.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.Gd;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.fi;
            TextView hintText = ViewFinder.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // Also looked up by AmpPanelBinding.bind, where it is resolved from that binding's own
            // root.
            id = R.id.rj;
            ConstraintLayout bottomContainer = ViewFinder.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            // The cast happens only here, after all lookups, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than the missing-view message.
            return new EffectSlotBinding((ConstraintLayout) rootView, playButton, titleText, presetContainer, presetIcon,
                    nameText, divider, valueText, meterRow, controlsContainer, statusText, footerLayout, nameEdit,
                    lengthText, thumbImage, actionButton, hintText, bottomContainer);
        }
        // Converts the failed id into its resource name, so the error names the view instead of a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so bind declares no throws clause, and a malformed layout fails the moment it
        // is bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
