/*
 * Binds a settings screen layout with no data. It locates 18 views, among them linear, relative
 * and constraint layouts, text labels, a circular slider, buttons, an image button, two switches
 * and a scroll view, and passes all but the root to SettingsBinding. dirtyFlags is the only state:
 * invalidateAll sets it to 1, hasPendingBindings reports it, and executeBindings clears it without
 * writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.controls.MainScrollView;
import com.ixbevik.spark.R;

public class SliderPanelBinding extends SettingsBinding  {

    /**
     * Always returns false; no variable is accepted by id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

	private static final ViewDataBinding.IncludedLayouts sBindingInfo =
			null;
	/**
	 * Maps view ids to slots 1 to 17. Slot 0, the root, is found by its binding tag.
	 */
	private static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.rj, 1);
		viewIdMap.put(R.id.o2, 2);
		viewIdMap.put(R.id.wf, 3);
		viewIdMap.put(R.id.P1, 4);
		viewIdMap.put(R.id.R1, 5);
		viewIdMap.put(R.id.T1, 6);
		viewIdMap.put(R.id.a4, 7);
		viewIdMap.put(R.id.Z3, 8);
		viewIdMap.put(R.id.A7, 9);
		viewIdMap.put(R.id.B7, 10);
		viewIdMap.put(R.id.Oa, 11);
		viewIdMap.put(R.id.C0, 12);
		viewIdMap.put(R.id.E0, 13);
		viewIdMap.put(R.id.H4, 14);
		viewIdMap.put(R.id.Y0, 15);
		viewIdMap.put(R.id.a1, 16);
		viewIdMap.put(R.id.U2, 17);
		}

	private final ConstraintLayout rootLayout;

	private long dirtyFlags;

	public SliderPanelBinding(DataBindingComponent bindingComponent, 
	View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view
			, 18, sBindingInfo, viewIdMap));
		return;
	}

	private SliderPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 0 local fields, because nothing is observed. Each cast fixes which slot fills which
		// SettingsBinding field, so the slot numbers here and in viewIdMap must change together.
		super(bindingComponent, root, 0, (LinearLayout)bindings[12], (TextView)bindings[13]
			, (LinearLayout)bindings[15], (TextView)bindings[16], (CircularSlider)bindings[4]
			, (Button)bindings[5], (TextView)bindings[6], (ImageButton)bindings[2]
			, (Button)bindings[17], (ConstraintLayout)bindings[7], (SwitchCompat)bindings[8]
			, (ConstraintLayout)bindings[14], (ConstraintLayout)bindings[9], (SwitchCompat)bindings[10]
			, (ConstraintLayout)bindings[11], (MainScrollView)bindings[3], (RelativeLayout)bindings[1]
			);
		// Starts nonzero so a binding is pending until the first executeBindings.
		dirtyFlags = -1L;
		// The root is kept locally because SettingsBinding does not receive it.
		this.rootLayout = (ConstraintLayout)bindings[0];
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
		// Clearing the flags is the whole pass, since no view takes a bound value.
		synchronized(SliderPanelBinding.this) {
			dirtyFlags = 0L;
		}
		return;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(SliderPanelBinding.this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(SliderPanelBinding.this) {
			// Any nonzero value works; only the zero test in hasPendingBindings reads it.
			dirtyFlags = 1L;
		}
		requestRebind();
		return;
	}


}
