/*
 * Wraps a card layout: bind looks up an icon, two text views and a button under a ConstraintLayout
 * root and keeps them as final fields. Callers pass an already inflated root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemCardBinding2 {
    private final ConstraintLayout rootView;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button actionButton;

    private ItemCardBinding2(ConstraintLayout rootView, ImageView iconImage, TextView titleText, TextView subtitleText, Button actionButton) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Lookups run in order (icon, title, subtitle, button) and stop at the first null, with id
     * left on that view for the message. A view with a matching id but another type throws
     * ClassCastException at its cast instead. A root that is not a ConstraintLayout fails at the
     * final cast.
     */
    public static ItemCardBinding2 bind(View root) {
        int id;
        TextView titleText, subtitleText;
        ImageView iconImage;
        Button actionButton;

        id = R.id.m0;
        iconImage = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconImage != null) {
            id = R.id.ei;
            titleText = (TextView) ViewFinder.findChildViewById(root, id);
            if (titleText != null) {
                id = R.id.aj;
                subtitleText = (TextView) ViewFinder.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = R.id.ak;
                    actionButton = (Button) ViewFinder.findChildViewById(root, id);
                    if (actionButton != null) {

                        return new ItemCardBinding2((ConstraintLayout) root, iconImage, titleText, subtitleText, actionButton);

                    }

                }

            }

        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

}
