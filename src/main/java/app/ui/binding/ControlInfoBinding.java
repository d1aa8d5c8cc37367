/*
 * Abstract data-binding class for layout B2 that exposes its single recycler view. The static
 * inflate and bind overloads either pass the caller's binding component or null to
 * ViewDataBinding, which creates the concrete binding for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.menu.SparkControlInfoRecyclerView;

public abstract class ControlInfoBinding extends ViewDataBinding {

    public final SparkControlInfoRecyclerView recyclerView;

    protected ControlInfoBinding(@Nullable Object component, @NonNull View rootView, int localFieldCount,
            SparkControlInfoRecyclerView recyclerView) {
        super(component, rootView, localFieldCount);
        this.recyclerView = recyclerView;
    }


    @NonNull
    public static ControlInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The result is discarded; the three-argument overload always forwards a null component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }


    @NonNull
    public static ControlInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
      // The cast holds only if the runtime maps layout B2 to a subclass of this type.
      return (ControlInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.B2,
          root, attachToRoot, component);
    }

    @NonNull
    public static ControlInfoBinding bind(@NonNull View rootView) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(rootView, null);
    }

    @NonNull
    public static ControlInfoBinding bind(@NonNull View rootView,
            @Nullable Object component) {
        // Binds an already inflated B2 view hierarchy instead of inflating a new one.
        return (ControlInfoBinding) ViewDataBinding.bind(component, rootView, R.layout.B2);
    }

}
