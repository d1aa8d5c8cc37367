/*
 * Concrete data binding for a list-item layout that has no variables and no observed fields, so
 * its only work is handing the item's views to ItemListBinding2. The constructor maps the layout's
 * views into a ten-slot array, with the root at slot 0 and nine children at the slots set in the
 * static table, then passes them on by position. Its dirty flag only records whether a rebind is
 * pending. executeBindings clears that flag without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class ExtendedListItemBinding extends ItemListBinding2 {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every ID is rejected; false tells the caller the ID
        // was not handled.
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMapping;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public ExtendedListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 10 covers the root at slot 0 plus the highest slot in viewIdMapping,
        // which is 9.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMapping));
    }

    private ExtendedListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indexes follow the slot numbers in the static table, not the parameter order: slot
        // 7 becomes dividerView, slot 5 highlightView and slot 2 overlayView. A local field count
        // of 0 means nothing is ever observed.
        super(bindingComponent, root, 0, (ImageView) bindings[1],
                (TextView) bindings[3], (ImageView) bindings[4],
                (TextView) bindings[6], (View) bindings[7],
                (View) bindings[5], (View) bindings[2],
                (Button) bindings[9], (RecyclerView) bindings[8]);
        // All bits are set so the binding counts as pending; invalidateAll below then replaces
        // this with the single bit 1.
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
        // No values are bound to views, so executing only records that no work is pending.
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
            // Any non-zero value means pending, and with nothing to tell apart, one bit suffices.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        viewIdMapping = new SparseIntArray();
        viewIdMapping.put(R.id.x0, 1);
        viewIdMapping.put(R.id.Za, 2);
        viewIdMapping.put(R.id.A0, 3);
        viewIdMapping.put(R.id.h4, 4);
        viewIdMapping.put(R.id.f6, 5);
        viewIdMapping.put(R.id.k5, 6);
        viewIdMapping.put(R.id.e6, 7);
        viewIdMapping.put(R.id.xe, 8);
        viewIdMapping.put(R.id.bc, 9);
    }
}
