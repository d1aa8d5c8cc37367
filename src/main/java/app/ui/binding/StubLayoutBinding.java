/*
 * Inflates or wraps a layout whose root is a ConstraintLayout and finds two required children, a
 * content ConstraintLayout and a ViewStub. It fails at once if either child is missing. inflate
 * always inflates unattached and then adds the root to the parent if asked. Both paths end in
 * bind, which builds the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public final class StubLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ViewStub stubView;
    
    private StubLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull ViewStub stubView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.stubView = stubView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StubLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which bind needs.
        // When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.R1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StubLayoutBinding bind(@NonNull View rootView) {
        ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.x4);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.x4);
            // The message names the missing view by its resource name. A layout that drops or
            // renames the view fails here, at bind time.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        ViewStub stubView = (ViewStub) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.wk);
        if (stubView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.wk);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // rootView is cast, so passing a view that is not a ConstraintLayout throws
        // ClassCastException.
        return new StubLayoutBinding((ConstraintLayout) rootView, contentLayout, stubView);
    }
}
