/*
 * View-binding holder for a ConstraintLayout with one image view. inflate builds the layout, and
 * bind resolves the image by id or throws naming the missing id.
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

public final class ThumbnailBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView thumbnail;

    private ThumbnailBinding(@NonNull ConstraintLayout root, @NonNull ImageView thumbnail) {
        this.root = root;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is never attached.
     */
    @NonNull
    public static ThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThumbnailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the conditional addView attaches the root itself.
        View root = inflater.inflate(R.layout.v5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbnailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rh;
            ImageView thumbnail = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Reached only when the image was found; the root must also be a ConstraintLayout for
            // this cast.
            return new ThumbnailBinding((ConstraintLayout) rootView, thumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
