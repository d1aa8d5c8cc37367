/*
 * Holds typed references to the views of one preset row. inflate creates the row from R.layout.l1
 * and hands it to bind. bind looks up ten required children by ID and either returns a binding
 * holding all of them or throws, naming the first one not found. The root itself must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemPresetBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final Button actionButton;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final ImageView badgeIcon;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView unitText;
    private final ConstraintLayout rootView;
    public final ConstraintLayout innerLayout;

    private ItemPresetBinding(ConstraintLayout rootView, ImageView leftIcon,
                              ImageView rightIcon, Button actionButton,
                              TextView titleText, LinearLayout contentLayout,
                              ImageView badgeIcon, TextView subtitleText,
                              TextView valueText, TextView unitText,
                              ConstraintLayout innerLayout) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.badgeIcon = badgeIcon;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.innerLayout = innerLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemPresetBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout parameters; the
        // view is then added by hand only when asked. parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.l1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the inflated layout lacks any of the required IDs.
        return bind(root);
    }

    public static ItemPresetBinding bind(View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so breaking out of this block leaves
        // id holding the ID that was missing. The lookups run in a fixed order and stop at the
        // first failure.
        missingId: {
            id = R.id.h4;
            ImageView leftIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.M7;
            ImageView rightIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.Wa;
            Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.Xa;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.Ya;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.Xg;
            ImageView badgeIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.Xi;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.Yi;
            TextView valueText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView unitText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            // This is the last required view; reaching the constructor call means all ten lookups
            // succeeded.
            id = R.id.rj;
            ConstraintLayout innerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here
            // with ClassCastException.
            return new ItemPresetBinding((ConstraintLayout) rootView, leftIcon, rightIcon,
                    actionButton, titleText, contentLayout, badgeIcon, subtitleText, valueText,
                    unitText, innerLayout);
        }
        // Example: if R.id.h4 and R.id.M7 are present but R.id.Wa is not, the block exits with id
        // equal to R.id.Wa and the message ends with that resource's full name; the later views
        // are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
