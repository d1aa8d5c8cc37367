/*
 * Two-way data binding between an FxModel view model and an effect panel with a power toggle, a
 * bypass toggle and two knobs. setViewModel and changes to the observed active flag or parameter
 * map set bits in dirtyFlags and request a rebind. executeBindings takes and clears those bits,
 * rereads the affected model parts and updates the views. The inverse listeners copy toggle and
 * knob changes back into the model, and the resulting map or flag changes schedule the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

public class FuzzFaceDriveBindingImpl extends FuzzFaceDriveBinding {

    /**
     * Returns false for every variable id, so the model reaches this binding through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to slots 5 to 11 of the 12-slot array from
     * mapBindings. Slots 0 to 4 hold the root, both toggles and both knobs. The constructor casts
     * by slot, so slot 11 fills the argument before slot 10.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * These listeners are attached only on a pass with bit 8 set, and each one does nothing while
     * viewModel is null.
     */
    private InverseBindingListener toggleListener;
    private InverseBindingListener leftKnobListener;
    private InverseBindingListener rightKnobListener;
    private InverseBindingListener bypassListener;
    // Dirty bits: 1 active flag, 2 parameter map, 4 view model, 8 full rebind
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.B8, 8);
        sViewsWithIds.put(R.id.E8, 9);
        sViewsWithIds.put(R.id.V8, 10);
        sViewsWithIds.put(R.id.S8, 11);
    }

    public FuzzFaceDriveBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private FuzzFaceDriveBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the count of observable local fields: 0 is the active flag and 1 is the
        // parameter map, matching onFieldChange and the updateRegistration calls.
        super(bindingComponent, view, 2, (Guideline) bindings[6], (Guideline) bindings[5], (ToggleButton) bindings[2], (ImageView) bindings[7], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[11], (Guideline) bindings[10], (Knob) bindings[3], (Knob) bindings[4], (ToggleButton) bindings[1]);
        // This listener and bypassListener both write the single active flag, and executeBindings
        // checks both toggles from that one value.
        this.toggleListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = FuzzFaceDriveBindingImpl.this.powerToggle.isChecked();
                FxModel viewModel = FuzzFaceDriveBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableBoolean toggleState = viewModel.getActive();
                    if (toggleState != null) {
                        toggleState.set(isChecked);
                    }
                }
            }
        };
        this.leftKnobListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The gain knob's value goes into parameter key 0, and the level knob uses key 1.
                // executeBindings reads the knobs back from the same keys.
                float newValue = FxModel.knobValueOf(FuzzFaceDriveBindingImpl.this.gainKnob);
                FxModel viewModel = FuzzFaceDriveBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 0, FloatUtils.identity(newValue));
                }
            }
        };
        this.rightKnobListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                float newValue = FxModel.knobValueOf(FuzzFaceDriveBindingImpl.this.levelKnob);
                FxModel viewModel = FuzzFaceDriveBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 1, FloatUtils.identity(newValue));
                }
            }
        };
        this.bypassListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = FuzzFaceDriveBindingImpl.this.bypassToggle.isChecked();
                FxModel viewModel = FuzzFaceDriveBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableBoolean toggleState = viewModel.getActive();
                    if (toggleState != null) {
                        toggleState.set(isChecked);
                    }
                }
            }
        };
        // This marks every bit dirty, but invalidateAll at the end of the constructor overwrites
        // it with 8.
        this.dirtyFlags = -1;
        // Clears the tags that mapBindings used to locate these views.
        this.powerToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        setRootTag(view);
        // Sets the flags to 8, so the first pass attaches the listeners and reads the model.
        invalidateAll();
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
            // This assigns rather than ORs, so earlier bits are dropped. Bit 8 lies in both masks
            // 13 and 14, so the next pass refreshes every view anyway.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the indexes used in updateRegistration: 0 is the active flag and
        // 1 is the parameter map.
        switch (localFieldId) {
            case 0:
                return onChangeToggleState((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeValueMap((ObservableMap) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToggleState(ObservableBoolean toggleState, int fieldId) {
        // Only fieldId 0 sets a dirty bit. Any other fieldId returns false and schedules no pass.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValueMap(ObservableMap valueMap, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // Bit 4 matches both mask 13 and mask 14, so the next pass rereads the flag and the map.
        // Bit 8 stays clear, so the listeners are not attached again.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Tells observers of this binding that property id 5 changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // These defaults apply when the model or the map is null: both knobs go to 0 and the
        // toggles go unchecked.
        float knobValue1 = 0.0f;
        boolean isToggleOn = false;
        float knobEffectiveValue1 = 0.0f;
        // The flags are taken and cleared under the lock, so changes that arrive during the pass
        // set bits for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel;
        // A pass caused only by a map change (flags 2) gives 2 & 13 = 0, so the toggles are not
        // touched and only the knob values are rewritten.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableBoolean toggleState = viewModel != null ? viewModel.getActive() : null;
                // Registers the current model's active flag as local field 0, which replaces any
                // registration left from a previous model.
                updateRegistration(0, toggleState);
                if (toggleState != null) {
                    isToggleOn = toggleState.get();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableMap params = viewModel != null ? viewModel.getParams() : null;
                updateRegistration(1, params);
                // Each value read from the map goes through FloatUtils.floatOrZero, and null is
                // passed when the map is null.
                knobEffectiveValue1 = FloatUtils.floatOrZero(params != null ? (Float) params.get(0) : null);
                knobValue1 = FloatUtils.floatOrZero(params != null ? (Float) params.get(1) : null);
            }
        }
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.powerToggle, isToggleOn);
            ViewAdapters.setChecked(this.bypassToggle, isToggleOn);
        }
        // Listeners are attached only on a full rebind.
        if ((dirtyFlags & 8) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, this.toggleListener);
            FxModel.bindKnobChange(this.gainKnob, this.leftKnobListener);
            FxModel.bindKnobChange(this.levelKnob, this.rightKnobListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassListener);
        }
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.gainKnob, knobEffectiveValue1);
            FxModel.bindKnobValue(this.levelKnob, knobValue1);
        }
    }
}
