/*
 * Abstract data-binding base for a number-picker layout that holds its button, close button,
 * picker and label as final fields. A subclass constructor sets these fields once. Both inflate
 * methods end in the data-binding runtime's inflateInternal for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public abstract class NumberPickerBinding2 extends ViewDataBinding {

    public final Button button;
    public final ImageButton closeButton;
    public final NumberPicker numberPicker;
    public final TextView labelView;

    protected NumberPickerBinding2(Object bindingComponent, View root, int localFieldCount,
                                    Button button, ImageButton closeButton, NumberPicker numberPicker,
                                    TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.closeButton = closeButton;
        this.numberPicker = numberPicker;
        this.labelView = labelView;
    }

    /**
     * Passes the default binding component to the four-argument overload.
     */
    public static NumberPickerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static NumberPickerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // The runtime builds the binding for this layout, and the cast throws ClassCastException
        // if that binding does not extend NumberPickerBinding2. attachToParent is forwarded, so
        // the runtime handles adding the root to parent.
        return (NumberPickerBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.v1, parent, attachToParent, component);
    }
}
