/*
 * View-binding holder for a row layout with a button, an icon and two text views. inflate creates
 * the layout and hands its root to bind. bind looks up each required child by id and either
 * returns a holder with every reference set or throws naming the first id it could not find.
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

public final class ButtonRowBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button playButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleView;

    private ButtonRowBinding(@NonNull ConstraintLayout root, @NonNull Button playButton,
            @NonNull TextView titleView, @NonNull ImageView iconView,
            @NonNull TextView subtitleView) {
        this.root = root;
        this.playButton = playButton;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false so the result is always the layout's own root, then adds it
     * to parent only when attachToParent is true; bind needs that root, not the parent.
     */
    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.H5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are looked up in a fixed order, and id keeps the last id tried, so after a break it
     * names the missing view. Example: if R.id.j resolves but R.id.k5 does not, the block exits
     * with id = R.id.k5 and the exception reports that resource name.
     */
    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.j;
            Button playButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.k5;
            TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.z9;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails here with a
            // ClassCastException.
            return new ButtonRowBinding((ConstraintLayout) rootView, playButton, titleView,
                    iconView, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
