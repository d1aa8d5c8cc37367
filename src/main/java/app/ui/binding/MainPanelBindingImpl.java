/*
 * Data-binding class for a panel layout that declares no variables: setVariable rejects every id
 * and executeBindings only clears the dirty flag. The constructor maps the inflated tree into a
 * 15-slot array and passes the child slots to ToolbarBindingBase. Slot 0 is the ConstraintLayout
 * root, and slots 1 to 14 are the views keyed in sViewsWithIds. The only mutable state is
 * mDirtyFlags, which is guarded by this instance's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

public class MainPanelBindingImpl extends ToolbarBindingBase  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id tells the data-binding runtime that this layout has no
        // variable with that id.
        return false;
    }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.Kc, 1);
        sViewsWithIds.put(R.id.E4, 2);
        sViewsWithIds.put(R.id.F4, 3);
        sViewsWithIds.put(R.id.C4, 4);
        sViewsWithIds.put(R.id.G4, 5);
        sViewsWithIds.put(R.id.A4, 6);
        sViewsWithIds.put(R.id.Ic, 7);
        sViewsWithIds.put(R.id.Pa, 8);
        sViewsWithIds.put(R.id.Qa, 9);
        sViewsWithIds.put(R.id.s3, 10);
        sViewsWithIds.put(R.id.t3, 11);
        sViewsWithIds.put(R.id.Rh, 12);
        sViewsWithIds.put(R.id.Th, 13);
        sViewsWithIds.put(R.id.Sh, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public MainPanelBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MainPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never handling
        // any. The casts pick slots by index, so changing an entry in sViewsWithIds means moving
        // the matching index here.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single flag and schedules a rebind, so the first executeBindings runs without
        // any caller request.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only resets the flags, which keeps
            // hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
