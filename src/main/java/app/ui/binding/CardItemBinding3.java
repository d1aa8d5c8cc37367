/*
 * Binds a fixed card layout that has no variables. The constructor gets the root ConstraintLayout
 * and five child views from the layout through mapBindings and hands the children to the
 * superclass. setVariable, onFieldChange and executeBindings do no binding, so nothing in the
 * views changes after inflation. The dirty flag only records whether an executeBindings pass is
 * still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public class CardItemBinding3 extends CardItemBinding2 {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the six-entry bindings array; slot 0 is the root and
     * slots 1 to 5 come from this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.J9, 1);
        sViewsWithIds.put(R.id.G9, 2);
        sViewsWithIds.put(R.id.H6, 3);
        sViewsWithIds.put(R.id.Zi, 4);
        sViewsWithIds.put(R.id.jh, 5);
    }

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public CardItemBinding3(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }
    private CardItemBinding3(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Zero local fields, because this binding registers no observables.
        super(component, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // nothing is bound here; only clear the dirty flags
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // it to zero.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
