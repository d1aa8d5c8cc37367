/*
 * Keeps a group-list row's root with its name label and check mark, both found once at inflation,
 * so an adapter can set a row's text and show or hide its check without repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixbevik.spark.R;

/**
 * The views of a GroupListAdapter row (R.layout.item): its name and its check mark.
 */
public final class ItemBinding implements ViewBinding {
    private final View rootView;

    public final TextView itemName;

    public final ImageView checkMark;

    private ItemBinding(View rootView, TextView itemName, ImageView checkMark) {
        this.rootView = rootView;
        this.itemName = itemName;
        this.checkMark = checkMark;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends its layout params without the root being attached yet; the root is
        // added only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemBinding(root, root.findViewById(R.id.item_name), root.findViewById(R.id.check_mark));
    }
}
