/*
 * Binds the clear-all row layout: bind looks up its one button and keeps it with the root, and
 * fails at once if the layout lacks that button.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * View binding of item_clear_all: the music list's clear-all row, one action button.
 */
public final class ClearAllItemBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button actionButton;

    private ClearAllItemBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClearAllItemBinding bind(@NonNull View view) {
        // The view passed in must be the layout's LinearLayout root; any other view type throws
        // ClassCastException here.
        LinearLayout rootView = (LinearLayout) view;
        int id;
        id = R.id.clear_all_button;
        Button actionButton = ViewFinder.findChildViewById(rootView, id);
        if (actionButton == null) {
            // The message names the missing id's resource, so the layout at fault can be found.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new ClearAllItemBinding(rootView, actionButton);
    }
}
