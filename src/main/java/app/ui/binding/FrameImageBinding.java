/*
 * Wraps a FrameLayout root and its single required ImageView; bind looks the image up by id and
 * either builds the binding or throws with the missing id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class FrameImageBinding {
    private final FrameLayout rootView;

    public final ImageView imageView;

    private FrameImageBinding(FrameLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    public static FrameImageBinding bind(View rootView) {
        int id = R.id.k6;
        ImageView imageView = ViewFinder.findChildViewById(rootView, id);
        if (imageView != null) {
            // The cast needs rootView to be a FrameLayout; any other root type throws
            // ClassCastException here even though the image was found.
            return new FrameImageBinding((FrameLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
