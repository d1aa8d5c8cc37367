/*
 * Binds a layout whose root holds one included sub-layout, bound as a ControlInfoBinding in slot
 * 1, plus three views found by ID in slots 2 to 4. It has no variables of its own. Its dirty-state
 * methods defer to the included binding: invalidateAll, executeBindings and hasPendingBindings
 * each also act on controlInfo, and a change reported by controlInfo marks this binding dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class ControlDetailBinding extends ControlBarBinding   {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every variable id is rejected.
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout4;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Index 0 is the slot of the view that contains the include; the included binding goes
        // into slot 1 and is inflated from R.layout.B2.
        sIncludes.setIncludes(0, new String[]{"fragment_spark_control_detail_base"}, new int[]{1}, new int[]{R.layout.B2});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view ID to its slot in the bindings array that the constructor reads;
        // mapBindings is sized 5 to cover slots 0 to 4.
        sViewsWithIds.put(R.id.rj, 2);
        sViewsWithIds.put(R.id.s0, 3);
        sViewsWithIds.put(R.id.p9, 4);
    }
    // dirty flag
    private  long dirtyFlags = -1;

    public ControlDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ControlDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ControlInfoBinding) bindings[1]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[2]
        );
        // Makes this binding the container of controlInfo, so the included binding is executed
        // through this one.
        this.setContainedBinding(this.controlInfo);

        this.rootLayout4 = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root layout.
        this.rootLayout4.setTag(null);

        // Stores this binding in the root view's tag so it can be looked up from the view.
        setRootTag(root);

        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, since executeBindings runs
        // it.
        if (this.controlInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the included binding's pending bindings in the same pass; this layout has nothing
        // of its own to set.
        ViewDataBinding.executeBindingsOn(this.controlInfo);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets 0x2 outright, replacing any pending 0x1 bit; executeBindings clears all bits
            // either way.
            dirtyFlags = 0x2L;
        }
        this.controlInfo.invalidateAll();

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _average, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding, the single local field declared in the
                // constructor.
                return onChangeIncludedBinding((ControlInfoBinding) _average, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedBinding(ControlInfoBinding IncludedBinding, int fieldId) {
        // Only fieldId 0 is handled; it sets bit 0x1 and reports the change, and other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
