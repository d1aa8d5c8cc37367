/*
 * View binding for a preset row layout holding an icon and a PresetItemView on a ConstraintLayout
 * root. inflate creates the row and, if asked, adds it to a parent, then passes it to bind. bind
 * finds the two children by id and builds the holder, or throws naming the first one that is
 * missing. getRoot returns the row view.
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
import com.ixbevik.spark.architecture.view.widget.common.PresetItemView;

public final class PresetItemBinding2 {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final PresetItemView presetItem;

    private PresetItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,@NonNull PresetItemView presetItem) {
        this.rootView = rootView;
        this.icon = icon;
        this.presetItem = presetItem;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }


    
    @NonNull
    public static PresetItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The view is inflated with attachToRoot false so the parent's layout params apply but the
        // returned view is the row itself; root must be non-null whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.t4, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        // bind receives the row view, not the parent, because the lookups below search inside the
        // row.
        return bind(view);
        
    }

    
    @NonNull
    public static PresetItemBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups run icon first, then presetItem; id always holds the id of the lookup being
        // tried, so the exception names the first view that is missing.
        missingId: {
            id = R.id.w0;
            ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.ld;
                PresetItemView presetItem = (PresetItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (presetItem != null) {
                    // The root is cast to ConstraintLayout, so binding any other root type throws
                    // ClassCastException.
                    return new PresetItemBinding2((ConstraintLayout) rootView, icon, presetItem);
                }
            }

            break missingId;
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
