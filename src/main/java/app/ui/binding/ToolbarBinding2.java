/*
 * Binds a toolbar layout with no data. It locates eight views, namely a divider view, two image
 * buttons, a barrier, the root constraint layout, a text label, an image and a frame layout, and
 * hands them all to DividerBarBinding. dirtyFlags is the only state: invalidateAll sets it to 1
 * and executeBindings clears it without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class ToolbarBinding2 extends DividerBarBinding  {

    /**
     * Always returns false; the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

	private static final ViewDataBinding.IncludedLayouts sBindingInfo =
			null;
	/**
	 * Maps view ids to slots 1 to 7. The root in slot 0 is found by its binding tag.
	 */
	private static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.Vi, 1);
		viewIdMap.put(R.id.ih, 2);
		viewIdMap.put(R.id.qk, 3);
		viewIdMap.put(R.id.H9, 4);
		viewIdMap.put(R.id.Hc, 5);
		viewIdMap.put(R.id.f4, 6);
		viewIdMap.put(R.id.G1, 7);
		}

	private long dirtyFlags;

	public ToolbarBinding2(DataBindingComponent bindingComponent, 
	View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view
			, 8, sBindingInfo, viewIdMap));
		return;
	}

	private ToolbarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 0 local fields, because no observable is registered. The root is passed as bindings[0]
		// and becomes containerLayout in the base class.
		super(bindingComponent, root, 0, (View)bindings[7], (ImageButton)bindings[6]
			, (Barrier)bindings[4], (ImageButton)bindings[5], (ConstraintLayout)bindings[0]
			, (TextView)bindings[2], (ImageView)bindings[1], (FrameLayout)bindings[3]
			);
		dirtyFlags = -1L;
		// Clears the binding tag that mapBindings used to find the root.
		this.containerLayout.setTag(null);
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
		// The pass only resets the flags.
		synchronized(ToolbarBinding2.this) {
			dirtyFlags = 0L;
		}
		return;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(ToolbarBinding2.this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(ToolbarBinding2.this) {
			// Any nonzero value marks a pending binding for hasPendingBindings.
			dirtyFlags = 1L;
		}
		requestRebind();
		return;
	}


}
