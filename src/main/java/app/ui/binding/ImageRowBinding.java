/*
 * View-binding holder for a ConstraintLayout holding an image and a divider view. inflate creates
 * the tree, and bind resolves both children, throwing if either one is absent.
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

public final class ImageRowBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView image;

    private ImageRowBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
            @NonNull View divider) {
        this.root = root;
        this.image = image;
        this.divider = divider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.O0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The image is looked up first, so when both children are missing the error names the
            // image id.
            id = R.id.G5;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.V7;
            // No cast: the divider is kept as a plain View, so any view type at this id is
            // accepted.
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new ImageRowBinding((ConstraintLayout) rootView, image, divider);
        }
        // Reached only through a break, so id is always the id of a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
