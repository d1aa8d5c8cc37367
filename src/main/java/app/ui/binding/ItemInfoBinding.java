/*
 * Finds the five child views of an item row under a LinearLayout root and keeps them in one
 * object, throwing as soon as a required child is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemInfoBinding {

    public final ConstraintLayout contentLayout;

    public final ImageView iconView;

    public final ImageView statusIcon;

    public final TextView statusText;

    public final TextView titleView;
    /**
     * Exposed only through getRoot.
     */
    private final LinearLayout rootView;

    private ItemInfoBinding(LinearLayout rootView, ImageView iconView,
                            TextView titleView, ConstraintLayout contentLayout,
                            ImageView statusIcon, TextView statusText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemInfoBinding bind(View rootView) {

        int value;

        value = R.id.item_icon;
        ImageView iconView = ViewFinder.findChildViewById(rootView, value);

        if (iconView != null) {
            value = R.id.item_title;
            TextView titleView = ViewFinder.findChildViewById(rootView, value);

            if (titleView != null) {
                value = R.id.content_layout;
                ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, value);

                if (contentLayout != null) {
                    value = R.id.status_icon;
                    ImageView statusIcon = ViewFinder.findChildViewById(rootView, value);

                    if (statusIcon != null) {
                        value = R.id.status_text;
                        TextView statusText = ViewFinder.findChildViewById(rootView, value);

                        if (statusText != null) {
                            // rootView itself must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new ItemInfoBinding((LinearLayout) rootView, iconView,
                                    titleView, contentLayout,
                                    statusIcon, statusText);
                        }
                    }
                }
            }
        }

        // getResourceName turns the id into its package:type/name form for the message.
        String name = rootView.getResources()
                .getResourceName(value);

        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
