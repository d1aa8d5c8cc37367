/*
 * Holds the picker sheet's root and the RecyclerView that lists the items to pick from, found once
 * when the layout is inflated so the sheet can attach its adapter directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixbevik.spark.R;

/**
 * The view of ItemPickerSheet (R.layout.item_picker): the list of items to pick from.
 */
public final class ItemPickerBinding implements ViewBinding {
    private final View rootView;

    public final RecyclerView recyclerView;

    private ItemPickerBinding(View rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent's layout params without attaching; with attachToParent true
        // the root is added to the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemPickerBinding(root, root.findViewById(R.id.recyclerView));
    }
}
