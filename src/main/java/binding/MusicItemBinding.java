/*
 * Binds one music row by looking up its icon, title, subtitle and use button under the
 * ConstraintLayout root. bind checks them in that order and throws on the first one missing, so a
 * constructed binding always holds four non-null views.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * View binding of item_vr_music: one background music row: its icon, title, subtitle and use button.
 */
public final class MusicItemBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView subTitleTextView;
    @NonNull
    public final Button useButton;

    /**
     * The constructor is private, so bind is the only path to an instance, and its null checks
     * cannot be skipped.
     */
    private MusicItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull TextView titleTextView, @NonNull TextView subTitleTextView, @NonNull Button useButton) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleTextView = titleTextView;
        this.subTitleTextView = subTitleTextView;
        this.useButton = useButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MusicItemBinding bind(@NonNull View view) {
        // The view passed in must itself be the row's ConstraintLayout root; a wrapper or any
        // other type throws ClassCastException.
        ConstraintLayout rootView = (ConstraintLayout) view;
        // id is reused for each lookup, so every throw below reports the id just searched. For
        // example, if only the subtitle is absent, the message names music_subtitle.
        int id;
        id = R.id.music_icon;
        ImageView iconImage = ViewFinder.findChildViewById(rootView, id);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.music_title;
        TextView titleTextView = ViewFinder.findChildViewById(rootView, id);
        if (titleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.music_subtitle;
        TextView subTitleTextView = ViewFinder.findChildViewById(rootView, id);
        if (subTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.use_button;
        Button useButton = ViewFinder.findChildViewById(rootView, id);
        if (useButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only after all four lookups have found a view.
        return new MusicItemBinding(rootView, iconImage, titleTextView, subTitleTextView, useButton);
    }
}
