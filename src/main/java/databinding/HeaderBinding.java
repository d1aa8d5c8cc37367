/*
 * Holds the group-header layout's root together with its name label, looked up once at inflation
 * so an adapter can set the header text without searching the view tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixbevik.spark.R;

/**
 * The view of a GroupListAdapter group header (R.layout.header): its name.
 */
public final class HeaderBinding implements ViewBinding {
    private final View rootView;

    public final TextView headerName;

    private HeaderBinding(View rootView, TextView headerName) {
        this.rootView = rootView;
        this.headerName = headerName;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach off lets the parent supply layout params while
        // this method decides on attaching; attachToParent true needs a non-null parent, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HeaderBinding(root, root.findViewById(R.id.header_name));
    }
}
