/*
 * Binds an effect panel layout that accepts no variables and observes no fields. Its only runtime
 * work is locating views once and keeping the dirty-flag protocol. The public constructor maps the
 * root's tree into an 11-slot array, with slot 0 for the root and slots 1 to 10 taken from the id
 * table. The private constructor then casts those slots into the superclass's view fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class EffectPanelBinding extends PlayerControlsBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Assigns each view id a fixed slot in the mapBindings array. The slot numbers must match
        // the indices read in the private constructor; for example, R.id.s3 goes to slot 6, which
        // becomes the first view argument passed to the superclass.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.Kc, 1);
        sparseIntArray.put(R.id.E4, 2);
        sparseIntArray.put(R.id.Ic, 3);
        sparseIntArray.put(R.id.Pa, 4);
        sparseIntArray.put(R.id.Qa, 5);
        sparseIntArray.put(R.id.s3, 6);
        sparseIntArray.put(R.id.t3, 7);
        sparseIntArray.put(R.id.Rh, 8);
        sparseIntArray.put(R.id.Th, 9);
        sparseIntArray.put(R.id.Sh, 10);
    }

    private final ConstraintLayout mRoot;
    private long mDirtyFlags;

    public EffectPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private EffectPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[6], (TextView) bindings[7], (ConstraintLayout) bindings[2], (FrameLayout) bindings[4], (TextView) bindings[5], (ImageButton) bindings[3], (FrameLayout) bindings[1], (LinearLayout) bindings[8], (TextView) bindings[10], (TextView) bindings[9]);
        // All bits set marks everything dirty before invalidateAll narrows it to a single bit and
        // requests the first rebind.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mRoot = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int vectorTarget) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, executing only clears the flag so hasPendingBindings turns
            // false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
