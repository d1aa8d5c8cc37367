package adapters;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * The binding adapters that the data-binding classes call for toggles and plain views: a toggle's checked state and its listeners are the library's
 * CompoundButtonBindingAdapter; selected and visible are the view's own.
 */
public final class ViewAdapters {

    private ViewAdapters() {
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        CompoundButtonBindingAdapter.setChecked(view, checked);
    }

    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
            InverseBindingListener attrChange) {
        CompoundButtonBindingAdapter.setListeners(view, listener, attrChange);
    }

    public static void setSelectedState(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
