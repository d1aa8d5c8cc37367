/*
 * Concrete data binding, with no variables and no observed fields, for a layout holding two text
 * views, a list, a progress bar and a barrier. The constructor maps six slots, the root at 0 and
 * five children from the static table, then passes the children to RecyclerBindingBase by
 * position. The dirty flag only marks whether a rebind is pending, and executeBindings clears it
 * without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class ProgressListBinding extends RecyclerBindingBase {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every variable ID is refused and false is
        // returned.
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMapping;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public ProgressListBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus slots 1 to 5 from viewIdMapping.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMapping));
    }

    private ProgressListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow the static table rather than parameter order: slot 4 is the list, slot 5
        // the progress bar and slot 3 the barrier.
        super(bindingComponent, root, 0, (TextView) bindings[1],
                (RecyclerView) bindings[4], (ProgressBar) bindings[5],
                (TextView) bindings[2], (Barrier) bindings[3]);
        // All bits are set so the binding starts pending; invalidateAll below replaces this with
        // 1.
        dirtyFlags = -1L;

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There is nothing to tell apart, so any non-zero value simply means a rebind is
            // pending.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        viewIdMapping = new SparseIntArray();
        viewIdMapping.put(R.id.o3, 1);
        viewIdMapping.put(R.id.aj, 2);
        viewIdMapping.put(R.id.oj, 3);
        viewIdMapping.put(R.id.ad, 4);
        viewIdMapping.put(R.id.ee, 5);
    }
}
