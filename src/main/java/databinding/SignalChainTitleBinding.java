/*
 * Binds a chain slot's tab views for the data binding framework: the constructor finds the title
 * and icon and schedules a first bind, setViewModel stores the model and requests another, and
 * executeBindings, run later by the framework, clears the pending flag and sets the icon from the
 * model. No field is observed, so a changed icon shows only after the next setViewModel or
 * invalidateAll.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

import dordazo.DordaZoViewModel;

/** Binds a chain slot's tab (layout Y5): its title, and the icon of the slot's effect from the view model. */
public class SignalChainTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final ImageView tabIcon;
    @Nullable
    private DordaZoViewModel viewModel;
    private boolean dirty;

    public SignalChainTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        titleLabel = root.findViewById(R.id.title_label);
        tabIcon = root.findViewById(R.id.tab_icon);
        // Clearing the view's own tag and then calling setRootTag stores this binding on the root,
        // so the framework can find the binding again from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable DordaZoViewModel viewModel) {
        this.viewModel = viewModel;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // With no view model the icon keeps what it last showed; the icon resource is read only
        // here, at bind time.
        if (viewModel != null) {
            tabIcon.setImageResource(viewModel.getFxModel().getIconRes().get());
        }
    }
}
