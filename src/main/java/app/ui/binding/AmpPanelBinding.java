/*
 * Collects one inflated panel layout into a holder with typed, final references to its root,
 * fifteen child views and one nested IconLabelBinding. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child from that root in a fixed order. It builds the
 * holder only when every lookup succeeds; otherwise it throws, naming the first view it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class AmpPanelBinding {

    /**
     * Private and reached only through getRoot. Its type is ConstraintLayout because bind casts
     * the root it receives to that class.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final ImageView thumbImage;

    public final ConstraintLayout topContainer;

    public final ConstraintLayout middleContainer;

    public final ConstraintLayout bottomContainer;

    public final View divider;

    public final Button actionButton;

    /**
     * A nested binding rather than a view. bind builds it from the child view found under its own
     * id.
     */
    public final IconLabelBinding levelRow;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView valueText;

    public final Button resetButton;

    public final TextView minText;

    public final TextView maxText;

    public final ConstraintLayout contentContainer;

    /**
     * Private, so instances come only from bind, and bind reaches this call only after every
     * lookup has returned a non-null view.
     */
    private AmpPanelBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, ImageView thumbImage,
            ConstraintLayout topContainer, ConstraintLayout middleContainer, ConstraintLayout bottomContainer,
            View divider, Button actionButton, IconLabelBinding levelRow, TextView titleText, TextView subtitleText,
            ImageView leftIcon, ImageView rightIcon, TextView valueText, Button resetButton, TextView minText,
            TextView maxText, ConstraintLayout contentContainer) {
        this.rootView = rootView;
        this.thumbImage = thumbImage;
        this.topContainer = topContainer;
        this.middleContainer = middleContainer;
        this.bottomContainer = bottomContainer;
        this.divider = divider;
        this.actionButton = actionButton;
        this.levelRow = levelRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.resetButton = resetButton;
        this.minText = minText;
        this.maxText = maxText;
        this.contentContainer = contentContainer;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AmpPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater use it for the root's
        // layout parameters without adding the root to it. The next step adds the root only when
        // the caller asks.
        View root = inflater.inflate(R.layout.t2, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Goes through bind, so a tree that lacks any required child throws here as well.
        return AmpPanelBinding.bind(root);
    }

    /**
     * Children are resolved in declaration order, and the first one not found ends the search.
     * Only that id is reported, even if later ones are missing too. Once all are found, the cast
     * of rootView to ConstraintLayout throws ClassCastException for any other root type.
     */
    @NonNull
    public static AmpPanelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name
        int id;
        // A failed lookup breaks out of this block to the error path below. Reaching the return
        // inside the block means all sixteen lookups succeeded.
        missingId: {
            id = R.id.i4;
            ImageView thumbImage = ViewFinder.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.n7;
            ConstraintLayout topContainer = ViewFinder.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.vf;
            ConstraintLayout middleContainer = ViewFinder.findChildViewById(rootView, id);
            if (middleContainer == null) {
                break missingId;
            }

            id = R.id.cg;
            ConstraintLayout bottomContainer = ViewFinder.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.dg;
            View divider = ViewFinder.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.eg;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.fg;
            View levelRowView = ViewFinder.findChildViewById(rootView, id);
            if (levelRowView == null) {
                break missingId;
            }
            // Only the row's own view is null-checked here. The nested bind call builds the rest
            // of that binding from it.
            IconLabelBinding levelRow = IconLabelBinding.bind(levelRowView);

            id = R.id.gg;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.hg;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.ig;
            ImageView leftIcon = ViewFinder.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.jg;
            ImageView rightIcon = ViewFinder.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.kg;
            TextView valueText = ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.lg;
            Button resetButton = ViewFinder.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.mg;
            TextView minText = ViewFinder.findChildViewById(rootView, id);
            if (minText == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView maxText = ViewFinder.findChildViewById(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout contentContainer = ViewFinder.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            return new AmpPanelBinding((ConstraintLayout) rootView, thumbImage, topContainer, middleContainer,
                    bottomContainer, divider, actionButton, levelRow, titleText, subtitleText, leftIcon, rightIcon,
                    valueText, resetButton, minText, maxText, contentContainer);
        }
        // Turns the failed integer id into its full resource name, so the message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers declare nothing, and a layout without a required
        // view fails as soon as it is bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
