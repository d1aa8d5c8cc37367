/*
 * Binds a tuner layout with no variables and no observed fields. The constructor maps three views,
 * the root in slot 0 and an ImageView and a TunerView found by ID in slots 1 and 2, and hands the
 * last two to TunerBinding. dirtyFlags only marks a pending pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tuner.TunerView;

public class TunerBinding2 extends TunerBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Qj, 1);
        sViewsWithIds.put(R.id.Tj, 2);
    }

    public TunerBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TunerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so onFieldChange has nothing to dispatch and always returns
        // false.
        super(bindingComponent, root, 0, (ImageView)bindings[1], (TunerView)bindings[2]);
        this.dirtyFlags = -1L;
        // The root is kept in this class's own field rather than passed to the superclass.
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // With nothing to bind, a pass only clears the flags.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
