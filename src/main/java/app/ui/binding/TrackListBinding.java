/*
 * Binds a track-list layout rooted at a ConstraintLayout to a RecyclerView, three text views, an
 * image view and three plain views, all required. inflate inflates the layout and delegates to
 * bind. bind looks each child up in order and builds the binding only when all eight are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class TrackListBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView trackList;

    @NonNull
    public final TextView trackName;

    @NonNull
    public final TextView trackArtist;

    /**
     * Declared as plain View, so any view class with this id satisfies the lookup; the same holds
     * for divider2 and divider3.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView duration;

    private TrackListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView trackList, @NonNull TextView trackName, @NonNull TextView trackArtist, @NonNull View divider1, @NonNull View divider2, @NonNull View divider3, @NonNull ImageView icon, @NonNull TextView duration) {
        rootLayout = rootView;
        this.trackList = trackList;
        this.trackName = trackName;
        this.trackArtist = trackArtist;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.icon = icon;
        this.duration = duration;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TrackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters during inflation but is attached only below, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.K2, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrackListBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, and each later lookup is nested under the previous
        // success, so the throw reports exactly the first absent child.
        int id = R.id.qg;
        RecyclerView trackList = ViewFinder.findChildViewById(rootView, id);
        if(trackList != null) {
            id = R.id.rg;
            TextView trackName = ViewFinder.findChildViewById(rootView, id);
            if(trackName != null) {
                id = R.id.tg;
                TextView trackArtist = ViewFinder.findChildViewById(rootView, id);
                if(trackArtist != null) {
                    id = R.id.ug;
                    View divider1 = ViewFinder.findChildViewById(rootView, id);
                    if(divider1 != null) {
                        id = R.id.vg;
                        View divider2 = ViewFinder.findChildViewById(rootView, id);
                        if(divider2 != null) {
                            id = R.id.wg;
                            // Example: with trackList, trackName, trackArtist, divider1 and
                            // divider2 found but no divider3, id is R.id.wg when the nesting
                            // unwinds, and the message names that resource.
                            View divider3 = ViewFinder.findChildViewById(rootView, id);
                            if(divider3 != null) {
                                id = R.id.xg;
                                ImageView icon = ViewFinder.findChildViewById(rootView, id);
                                if(icon != null) {
                                    id = R.id.yg;
                                    TextView duration = ViewFinder.findChildViewById(rootView, id);
                                    if(duration != null) {
                                        // The root cast assumes a ConstraintLayout top element; a
                                        // different root throws ClassCastException here after all
                                        // children were found.
                                        return new TrackListBinding((ConstraintLayout) rootView, trackList, trackName, trackArtist, divider1, divider2, divider3, icon, duration);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName maps the numeric id to its qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
