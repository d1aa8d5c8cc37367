/*
 * Binds a layout that has no bound variables or observed fields. The public constructor runs
 * ViewDataBinding.mapBindings over the root to collect the fourteen id-bearing views plus the root
 * itself. The private constructor casts each collected view to its type and hands it to
 * ListItemBinding5. The dirty-flag cycle then only sets one bit and clears it again, so no view is
 * ever changed by a binding pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class ControlPanelBinding8 extends ListItemBinding5 {

    /**
     * Returns false for every id, so this binding accepts no layout variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is reserved for
     * the root layout, which is why these slots run from 1 to 14 and the array size passed below
     * is 15.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rj, 1);
        sViewsWithIds.put(R.id.h4, 2);
        sViewsWithIds.put(R.id.bj, 3);
        sViewsWithIds.put(R.id.y8, 4);
        sViewsWithIds.put(R.id.x8, 5);
        sViewsWithIds.put(R.id.Sa, 6);
        sViewsWithIds.put(R.id.Ta, 7);
        sViewsWithIds.put(R.id.If, 8);
        sViewsWithIds.put(R.id.d4, 9);
        sViewsWithIds.put(R.id.b4, 10);
        sViewsWithIds.put(R.id.Hf, 11);
        sViewsWithIds.put(R.id.c4, 12);
        sViewsWithIds.put(R.id.e4, 13);
        sViewsWithIds.put(R.id.Ob, 14);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout10;
    // Dirty flag value.
    private long mDirtyFlags = -1L;

    public ControlPanelBinding8(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ControlPanelBinding8(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Passes 0 as the observed-field count because nothing is watched. Each cast must match
        // the slot given in sViewsWithIds; for example, slot 10 comes from R.id.b4 and becomes the
        // first TextView argument.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.Button) bindings[14]
                , (android.widget.SeekBar) bindings[11]
                , (android.widget.SeekBar) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        );
        this.rootLayout10 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout left by mapping, and setRootTag then tags the root
        // with this binding.
        this.rootLayout10.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used here; any nonzero value makes hasPendingBindings report
            // true until executeBindings runs.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
