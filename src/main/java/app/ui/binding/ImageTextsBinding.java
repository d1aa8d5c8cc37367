/*
 * View binding for a layout with an image, a title and a subtitle on a ConstraintLayout root. bind
 * looks up the three children by id and builds the holder, or throws naming the first child it
 * could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class ImageTextsBinding {

    public final ImageView image;
    public final ConstraintLayout container;
    private final ConstraintLayout rootLayout;
    public final TextView title;
    public final TextView subtitle;
    
    private ImageTextsBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView image,
        @NonNull TextView title, @NonNull TextView subtitle,
        @NonNull ConstraintLayout container) {
      this.rootLayout = rootLayout;
      this.image = image;
      this.title = title;
      this.subtitle = subtitle;
      this.container = container;
    }

    @NonNull
    public static ImageTextsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so when one comes back null the break leaves id
        // holding that view's id for the error message; the lookup order is image, title,
        // subtitle.
        missingId: {
            id = R.id.Bd;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.Od;
                TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = R.id.Td;
                    TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        // The container is the root view itself cast again, not a looked-up child,
                        // so container and rootLayout refer to the same object.
                        ConstraintLayout container = (ConstraintLayout) rootView;

                        return new ImageTextsBinding((ConstraintLayout) rootView, image, title, subtitle,
                                container);
                    }
                }
            }
            break missingId;
        }
        // A missing child is reported as a NullPointerException carrying the resource name rather
        // than as a null return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
