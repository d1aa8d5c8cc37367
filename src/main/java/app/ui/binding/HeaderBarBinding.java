/*
 * Holds typed references to two text views and an image button found under an existing root view.
 * There is no inflate method, so the caller must already have the view tree. bind throws, naming
 * the first of the three views it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class HeaderBarBinding {

    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final TextView titleText;

    public final ImageButton closeButton;

    public final TextView subtitleText;

    private HeaderBarBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, TextView titleText,
            ImageButton closeButton, TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up the title, the close button and the subtitle in that order. It casts the root to
     * ConstraintLayout only after all three are found.
     */
    @NonNull
    public static HeaderBarBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name
        int id;
        missingId: {
            id = R.id.g5;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.xf;
            ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.aj;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new HeaderBarBinding((ConstraintLayout) rootView, titleText, closeButton, subtitleText);
        }
        // The message carries the failed view's resource name rather than its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
