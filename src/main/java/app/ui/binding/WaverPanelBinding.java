/*
 * Data-binding subclass for a panel with no variables and no expressions: it only captures the
 * root and seven views with IDs for WebPanelBinding, and its binding pass does nothing but clear
 * the dirty flag. With zero observable slots, onFieldChange never reports a change and setVariable
 * refuses every id, so the only dirty bit ever set after construction is 0x1 from invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class WaverPanelBinding extends WebPanelBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id means no variable can be set on this binding.
        return false;
    }

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All seven child views are found by ID into slots 1 to 7; slot 0 is the root.
        sViewsWithIds.put(R.id.b0, 1);
        sViewsWithIds.put(R.id.tj, 2);
        sViewsWithIds.put(R.id.o2, 3);
        sViewsWithIds.put(R.id.te, 4);
        sViewsWithIds.put(R.id.Se, 5);
        sViewsWithIds.put(R.id.Hk, 6);
        sViewsWithIds.put(R.id.T2, 7);
    }
    /**
     * All bits set at creation; the constructor's invalidateAll then replaces this with 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout mRootView;

    public WaverPanelBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WaverPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved, since nothing here is observed.
        super(bindingComponent, root, 0
            , (com.ixbevik.spark.OverScrollWebView) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.ixbevik.spark.utilities.PGWaver) bindings[6]
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch matches no slot, so every change returns false and requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update; clearing the flags is what lets hasPendingBindings turn
        // false after a rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
