/*
 * Binds a panel of four buttons, an image, an edit field, a RecyclerView and two constraint
 * layouts with no data. It only locates the nine views and hands them to EditListBinding. No
 * observables are registered, so dirtyFlags is its only state: invalidateAll sets it to 1 and
 * executeBindings clears it without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class ButtonPanelBinding extends EditListBinding  {

    /**
     * Always returns false; this layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

	private static final ViewDataBinding.IncludedLayouts sBindingInfo =
			null;
	/**
	 * Maps view ids to slots 1 to 8. Slot 0 is the root, which mapBindings finds by its binding
	 * tag.
	 */
	private static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.vj, 1);
		viewIdMap.put(R.id.p3, 2);
		viewIdMap.put(R.id.g6, 3);
		viewIdMap.put(R.id.H5, 4);
		viewIdMap.put(R.id.nd, 5);
		viewIdMap.put(R.id.j, 6);
		viewIdMap.put(R.id.Ji, 7);
		viewIdMap.put(R.id.Hb, 8);
		}

	private long dirtyFlags;

	public ButtonPanelBinding(DataBindingComponent bindingComponent, 
	View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view
			, 9, sBindingInfo, viewIdMap));
		return;
	}

	private ButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 0 local fields, because nothing is observed.
		super(bindingComponent, root, 0, (Button)bindings[6], (Button)bindings[2]
			, (ImageView)bindings[4], (Button)bindings[3], (ConstraintLayout)bindings[0]
			, (Button)bindings[8], (EditText)bindings[5], (RecyclerView)bindings[7]
			, (ConstraintLayout)bindings[1]);
		// Nonzero from the start, so hasPendingBindings reports work until the first
		// executeBindings.
		dirtyFlags = -1L;
		// Clears the binding tag that mapBindings used to find the root panel.
		this.panelLayout.setTag(null);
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
		// Clearing the flags is the whole pass, since no view takes a bound value.
		synchronized(ButtonPanelBinding.this) {
			dirtyFlags = 0L;
		}
		return;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(ButtonPanelBinding.this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(ButtonPanelBinding.this) {
			// Any nonzero value would do; only the zero test in hasPendingBindings reads it.
			dirtyFlags = 1L;
		}
		requestRebind();
		return;
	}


}
