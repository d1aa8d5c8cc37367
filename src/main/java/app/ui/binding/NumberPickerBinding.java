/*
 * Data binding that keeps a NumberPicker in two-way sync with the bpm ObservableInt of a
 * PresetChain held in the inherited pickerViewModel field. Model changes set bits in mDirtyFlags
 * and request a rebind; executeBindings then reads a snapshot of the flags, registers for changes
 * on bpm, and pushes its value into the picker. In the other direction, valueListener writes the
 * picker's value back into bpm. Flag bits: 0x1 for a change reported in slot 0, 0x2 when bpm
 * changes, and 0x4 for a full rebind, which also installs the listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.NumberPickerBindingAdapter;
import app.model.PresetChain;

import com.ixbevik.spark.R;

public class NumberPickerBinding extends PickerPanelBindingBase {

    /**
     * Accepts no variable IDs: it returns false for every ID, so the view model can only be set
     * through the inherited field.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout IDs to slots in the array built by mapBindings; the guideline is found by ID and
     * lands in slot 2, which the constructor reads.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xj, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private InverseBindingListener valueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // picker.value
            int pickerValue = picker.getValue();
            // pickerViewModel.bpm
            ObservableInt pickerViewModelBpm = null;
            // pickerViewModel != null
            boolean pickerViewModelJavaLangObjectNull = false;
            // pickerViewModel.bpm.set(pickerValue)
            PresetChain pickerViewModel = NumberPickerBinding.this.pickerViewModel;
            // With no view model, or a view model whose bpm is null, the picker's value is
            // dropped.
            pickerViewModelJavaLangObjectNull = (pickerViewModel) != (null);
            if (pickerViewModelJavaLangObjectNull) {
                pickerViewModelBpm = pickerViewModel.getBpm();

                if ((pickerViewModelBpm) != (null)) {
                    pickerViewModelBpm.set(pickerValue);
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4 before any
     * rebind runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings fills an array of 3 views: the root at index 0, the picker at 1 and the
     * guideline at 2.
     */
    public NumberPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NumberPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 sets the number of observable slots: slot 1 is bpm, registered in executeBindings,
        // and slot 0 is routed to onModelChanged.
        super(bindingComponent, root, 2
            , (NumberPicker) bindings[1]
            , (Guideline) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // These tags were only used by mapBindings to find the views, so they are cleared once the
        // views are bound.
        this.rootLayout.setTag(null);
        this.picker.setTag(null);
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings both sets the value and installs
        // valueListener.
        invalidateAll();
    }
    /**
     * Reads under the same lock that the change handlers and executeBindings use to change
     * mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    /**
     * localFieldId is the slot number used in updateRegistration, and the return value tells the
     * framework whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((PresetChain) object, fieldId);
            case 1 :
                return onValueChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the binding dirty; any other field ID returns false and triggers no
     * rebind.
     */
    private boolean onModelChanged(PresetChain presetChain, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 so the next executeBindings pushes the new bpm into the picker.
     */
    private boolean onValueChanged(ObservableInt bpm, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Example: a bpm change leaves flags at 0x2, so 0x2 & 0x7 is nonzero and the picker value is
     * refreshed, while 0x2 & 0x4 is zero, so the listener is not reinstalled.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means any change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field pickerViewModel
        PresetChain pickerViewModel = this.pickerViewModel;
        // pickerViewModel.bpm.get()
        int pickerViewModelBpmGet = 0;
        // pickerViewModel.bpm
        ObservableInt pickerViewModelBpm = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (pickerViewModel != null) {
                    pickerViewModelBpm = pickerViewModel.getBpm();
                }
                // Moves the slot-1 observation to the current bpm; with no view model the slot is
                // registered with null and the picker gets 0.
                updateRegistration(1, pickerViewModelBpm);

                if (pickerViewModelBpm != null) {
                    pickerViewModelBpmGet = pickerViewModelBpm.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            NumberPickerBindingAdapter.setValue(this.picker, pickerViewModelBpmGet);
        }
        // Only on a full rebind, so the inverse listener is installed once rather than on each
        // value update.
        if ((dirtyFlags & 0x4L) != 0) {
            NumberPickerBindingAdapter.setListeners(this.picker, null, valueListener);
        }
    }
}
