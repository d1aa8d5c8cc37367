/*
 * Data-binding implementation for a layout with no binding expressions. It locates an image, a
 * progress bar, a frame, a text view and a RecyclerView and passes them to ListBindingBase.
 * mapBindings fills a six-slot array, with slot 0 as the root and slots 1 to 5 as the views listed
 * in sViewsWithIds. No observables are registered and no variables are accepted, so each
 * executeBindings pass only clears the pending flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class LoadingListBinding extends ListBindingBase {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers must match the casts in the private constructor: 1 ImageView, 2
        // TextView, 3 RecyclerView, 4 FrameLayout, 5 ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.p0, 1);
        sViewsWithIds.put(R.id.aj, 2);
        sViewsWithIds.put(R.id.Bj, 3);
        sViewsWithIds.put(R.id.fe, 4);
        sViewsWithIds.put(R.id.ee, 5);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public LoadingListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private LoadingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are declared, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ProgressBar) bindings[5], (FrameLayout) bindings[4], (TextView) bindings[2], (RecyclerView) bindings[3]);
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push to the views, and clearing the flag makes hasPendingBindings
        // return false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings never checks which bits are set.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
