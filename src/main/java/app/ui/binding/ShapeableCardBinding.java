/*
 * View binding for a card layout whose root is a ConstraintLayout. inflate creates the layout and
 * may attach it, then bind looks up seven required child views in a fixed order. The first missing
 * view aborts binding with a NullPointerException that names its resource, so a built instance
 * always holds all seven views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ShapeableCardBinding {
    public final Button actionButton;

    public final ShapeableImageView coverImage;

    private final ConstraintLayout root;

    public final TextView titleText;

    public final TextView subtitleText;

    public final AppCompatImageView iconImage;

    public final ShapeableImageView thumbnail;

    public final TextView footerText;

    private ShapeableCardBinding(ConstraintLayout root, Button actionButton,
                                 ShapeableImageView coverImage, TextView titleText, TextView subtitleText,
                                 AppCompatImageView iconImage, ShapeableImageView thumbnail,
                                 TextView footerText) {
        this.root = root;
        this.actionButton = actionButton;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.thumbnail = thumbnail;
        this.footerText = footerText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The layout is inflated with attachToParent false so that parent can supply layout params
     * without attaching it, and is then attached by hand. Passing true with a null parent fails at
     * addView.
     */
    public static ShapeableCardBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.Z1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the seven ids, but the root itself must be a
     * ConstraintLayout or the final cast throws ClassCastException.
     */
    public static ShapeableCardBinding bind(View rootView) {
        int id;
        // Each step records its id before the lookup, and a null result breaks out with id still
        // naming the missing view. For example, if coverImage is absent, id equals R.id.dc and the
        // actionButton already found is discarded.
        missingId: {
            id = R.id.cc;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.dc;
            ShapeableImageView coverImage = ViewFinder.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.ec;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.fc;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.gc;
            AppCompatImageView iconImage = ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.hc;
            ShapeableImageView thumbnail = ViewFinder.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.ic;
            TextView footerText = ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view.
            return new ShapeableCardBinding((ConstraintLayout) rootView, actionButton, coverImage,
                    titleText, subtitleText, iconImage, thumbnail, footerText);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
