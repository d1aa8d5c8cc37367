/*
 * Binds a panel layout that has no variables and observes nothing. The constructor maps nine
 * views, the root in slot 0 plus eight found by ID in slots 1 to 8, and passes them to
 * RecyclerPanelBinding2. dirtyFlags only records whether a pass is pending between invalidateAll
 * and executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class PresetListBinding2 extends RecyclerPanelBinding2 {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.J3, 1);
        sViewsWithIds.put(R.id.R3, 2);
        sViewsWithIds.put(R.id.Ui, 3);
        sViewsWithIds.put(R.id.Ti, 4);
        sViewsWithIds.put(R.id.Fa, 5);
        sViewsWithIds.put(R.id.Ga, 6);
        sViewsWithIds.put(R.id.Ea, 7);
        sViewsWithIds.put(R.id.uk, 8);
    }

    public PresetListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PresetListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, matching onFieldChange always returning false.
        super(bindingComponent, root, 0, (RecyclerView)bindings[1], (RecyclerView)bindings[2], (TextView)bindings[7], (LinearLayout)bindings[5], (ProgressBar)bindings[6], (ConstraintLayout)bindings[0], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[8]);
        // Starts with all bits set; invalidateAll below immediately replaces this with 1.
        this.dirtyFlags = -1L;
        // rootLayout is the superclass field filled from slot 0; the tag used to map it is cleared
        // here.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Nothing is bound here; clearing the flags is the whole pass, and callers use the views
        // directly through the superclass fields.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings.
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
