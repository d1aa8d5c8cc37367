/*
 * Locates a title, a progress bar, an overlay container and a message text for a progress overlay
 * and exposes them through final fields. inflate adds the overlay layout's contents directly to
 * the given parent and then binds against that parent, so the stored root is the parent itself
 * rather than a new layout root. bind searches the view's subtree by id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ProgressOverlayBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final FrameLayout overlayContainer;
    @NonNull
    public final TextView messageView;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    public static ProgressOverlayBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {

        // The parent is required because the layout is inflated straight into it; a null parent is
        // rejected before inflation starts.
        if (parent == null) {

            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the new views to parent, so bind must search parent
        // rather than the returned view.
        inflater.inflate(R.layout.m5, parent);
        return bind(parent);
    }

    @NonNull
    public static ProgressOverlayBinding bind(@NonNull View view) {

        // id is set before each lookup, so after a break it names the missing view; for example if
        // z7 and ee are found but Ef is not, the message names Ef.
        int id;

        // the first missing view ends the lookup and is reported
        missing:
        {
            id = R.id.z7;
            final TextView titleView = ViewFinder.findChildViewById(view, id);
            if (titleView == null) {
                break missing;
            }

            id = R.id.ee;
            final ProgressBar progress = ViewFinder.findChildViewById(view, id);
            if (progress == null) {
                break missing;
            }

            id = R.id.Ef;
            final FrameLayout overlayContainer = ViewFinder.findChildViewById(view, id);
            if (overlayContainer == null) {
                break missing;
            }

            id = R.id.Uh;
            final TextView messageView = ViewFinder.findChildViewById(view, id);
            if (messageView == null) {
                break missing;
            }

            // The root is kept as a plain View, so any container type is accepted and no cast can
            // fail here.
            return new ProgressOverlayBinding(
                    view,
                    titleView,
                    progress,
                    overlayContainer,
                    messageView
            );
        }

        String message = "Missing required view with ID: ";
        message += view.getResources().getResourceName(id);
        throw new NullPointerException(message);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    private ProgressOverlayBinding(
            @NonNull View rootView,
            @NonNull TextView titleView,
            @NonNull ProgressBar progress,
            @NonNull FrameLayout overlayContainer,
            @NonNull TextView messageView
    ) {

        this.rootView = rootView;
        this.titleView = titleView;
        this.progress = progress;
        this.overlayContainer = overlayContainer;
        this.messageView = messageView;
    }
}
