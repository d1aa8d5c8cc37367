/*
 * Binds a list screen of a progress bar and a RecyclerView inside a root constraint layout, with
 * no data. It locates the three views, passes the first two to ProgressListBinding5 and keeps the
 * root locally. dirtyFlags is the only state: invalidateAll sets it to 1, hasPendingBindings
 * reports it, and executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class ProgressListBinding6 extends ProgressListBinding5  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

	private static final ViewDataBinding.IncludedLayouts sBindingInfo =
			null;
	/**
	 * Maps view ids to slots 1 and 2. Slot 0, the root, comes from its binding tag.
	 */
	private static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.mj, 1);
		viewIdMap.put(R.id.ee, 2);
		}

	private final ConstraintLayout rootLayout;

	private long dirtyFlags;

	public ProgressListBinding6(DataBindingComponent bindingComponent, 
	View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view
			, 3, sBindingInfo, viewIdMap));
		return;
	}

	private ProgressListBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 0 local fields, because no observable is registered.
		super(bindingComponent, root, 0, (ProgressBar)bindings[2], (RecyclerView)bindings[1]
			);
		dirtyFlags = -1L;
		// The root is kept here because the base constructor takes only the bar and the list.
		this.rootLayout = (ConstraintLayout)bindings[0];
		// Removes the binding tag that located the root.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
		return;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Resetting the flags is the whole pass.
		synchronized(ProgressListBinding6.this) {
			dirtyFlags = 0L;
		}
		return;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(ProgressListBinding6.this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(ProgressListBinding6.this) {
			dirtyFlags = 1L;
		}
		requestRebind();
		return;
	}


}
