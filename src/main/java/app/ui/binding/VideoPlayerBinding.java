/*
 * View binding for a video player layout with a title, subtitle, a container, a player view, a
 * button, two plain views, a guideline and an image on a ConstraintLayout root. inflate creates
 * the layout, adds it to a parent when asked, then passes it to bind. bind looks up all nine
 * children by id in a fixed order and builds the holder, or throws naming the first child it could
 * not find. getRoot returns the inflated root.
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
import androidx.constraintlayout.widget.Guideline;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixbevik.spark.R;

public final class VideoPlayerBinding {

    public final TextView title;
    public final ConstraintLayout container;
    public final TextView subtitle;
    public final PlayerView player;
    public final Button button;
    public final View viewOne;
    /**
     * Kept private and exposed only through getRoot; unlike container, it is the layout's top view
     * and not a looked-up child.
     */
    private final ConstraintLayout rootView;
    public final View viewTwo;
    public final Guideline guideline;
    public final ImageView image;

    private VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
        @NonNull ConstraintLayout container, @NonNull TextView subtitle,
        @NonNull PlayerView player, @NonNull Button button,
        @NonNull View viewOne,
        @NonNull View viewTwo, @NonNull Guideline guideline,
        @NonNull ImageView image) {
        this.rootView = rootView;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.player = player;
        this.button = button;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.guideline = guideline;
        this.image = image;
    }

    
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflated with attachToRoot false so the parent's layout params apply while bind still
        // receives the player layout itself; root must be non-null whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.f1, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
        
    }

    
    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        // The nine lookups are nested so that the first null exits through the break with id still
        // set to that view's id; for example, if the title and container are found but the
        // subtitle is not, id holds R.id.E6 and the message names that resource.
        missingId: {
            id = R.id.C6;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.D6;
                // Unlike the root, the container is a separate child found by its own id.
                ConstraintLayout container = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = R.id.E6;
                    TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = R.id.G6;
                        PlayerView player = (PlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (player != null) {
                            id = R.id.aa;
                            Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (button != null) {
                                id = R.id.bb;
                                // These two children are kept as plain View, so they are not cast
                                // and any view type with this id is accepted.
                                View viewOne = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (viewOne != null) {
                                    id = R.id.cb;
                                    View viewTwo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (viewTwo != null) {
                                        id = R.id.Uc;
                                        Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (guideline != null) {
                                            id = R.id.Eg;
                                            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (image != null) {
                                                // Only when every lookup succeeds is the root cast
                                                // and the holder built; a root that is not a
                                                // ConstraintLayout throws ClassCastException here.
                                                return new VideoPlayerBinding((ConstraintLayout) rootView, title, container,
                                                        subtitle, player, button, viewOne, viewTwo, guideline, image);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

            break missingId;
        }

        // The failure surfaces as a NullPointerException carrying the resource name, so callers
        // cannot detect a missing view through a null return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
