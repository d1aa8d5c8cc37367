/*
 * Binds one picker row whose layout root is itself the TextView, so rootView and ActionTextView
 * hold the same view and getRoot returns it already typed as a TextView.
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
 * One row of ItemPickerSheet (R.layout.item_picker_item): the item's text.
 */
public final class ItemPickerItemBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView ActionTextView;

    private ItemPickerItemBinding(TextView rootView) {
        this.rootView = rootView;
        this.ActionTextView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_picker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the inflated layout's root to be a TextView, or it throws
        // ClassCastException; attachToParent true also needs a non-null parent for addView.
        return new ItemPickerItemBinding((TextView) root);
    }
}
