/*
 * Wraps a layout whose root is a ConstraintLayout holding an image and a divider view, resolving
 * both children once by id so callers use typed fields. inflate builds the layout and hands it to
 * bind, which checks each required child in turn.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ImageViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final View divider;

    private ImageViewBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView imageView, @NonNull final View divider) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.divider = divider;
    }

    @NonNull
    public static ImageViewBinding bind(@NonNull final View imageView) {
        int id = R.id.G5;
        final ImageView imageView2 = (ImageView)ViewFinder.findChildViewById(imageView, id);
        if (imageView2 != null) {
            id = R.id.V7;
            final View divider = ViewFinder.findChildViewById(imageView, id);
            if (divider != null) {
                return new ImageViewBinding((ConstraintLayout)imageView, imageView2, divider);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(imageView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ImageViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates without attaching and adds the view manually when asked; a null parent with
        // attachToParent true throws.
        final View inflate = layoutInflater.inflate(R.layout.P0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
