/*
 * Implements a data binding that drives two toggle buttons from the model's active flag and two
 * knobs from parameter-map keys 0 and 1. A long of dirty bits records what changed: bit 1 for the
 * active observable, bit 2 for the parameter map, bit 4 for a new model and bit 8 for a full
 * invalidation. executeBindings updates only the views whose masks intersect those bits. Four
 * inverse listeners, attached only when bit 8 is set, carry toggle and knob changes back into the
 * model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;

/**
 * 开关 + 双旋钮面板绑定。
 *
 * <p>两个开关共享 {@link FxModel} 的同一个布尔状态,旋钮值通过其参数表双向绑定。</p>
 */
public class RotaryModBindingImpl extends RotaryModBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.e1, 5);
        sparseIntArray.put(R.id.d1, 6);
        sparseIntArray.put(R.id.k8, 7);
        sparseIntArray.put(R.id.B8, 8);
        sparseIntArray.put(R.id.E8, 9);
        sparseIntArray.put(R.id.V8, 10);
        sparseIntArray.put(R.id.S8, 11);
    }

    private final ConstraintLayout mRoot;
    private InverseBindingListener mToggleListener;
    private InverseBindingListener mGainListener;
    private InverseBindingListener mRateListener;
    private InverseBindingListener mEnabledListener;
    private long mDirtyFlags;

    public RotaryModBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RotaryModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 2 as localFieldCount reserves the two registration slots used later: slot 0 for
        // the active observable and slot 1 for the parameter map.
        super(bindingComponent, root, 2, (Guideline) bindings[6], (Guideline) bindings[5], (ToggleButton) bindings[2], (ImageView) bindings[7], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[11], (Guideline) bindings[10], (Knob) bindings[3], (Knob) bindings[4], (ToggleButton) bindings[1]);
        // Copies the first toggle's checked state into the model's active flag, doing nothing when
        // no model or no active observable exists. A change then arrives back through
        // onFieldChange as bit 1 and re-checks both toggles.
        this.mToggleListener = new InverseBindingListener() {

            @Override
            public void onChange() {
                boolean z;
                ObservableBoolean activeBox;
                z = RotaryModBindingImpl.this.toggleFirst.isChecked();
                FxModel vm = RotaryModBindingImpl.this.mViewModel;
                if(vm != null && (activeBox = vm.getActive()) != null) {
                    activeBox.set(z);
                }
            }
        };
        // Copies the gain knob's value into parameter key 0 through ViewDataBinding.setTo. The map
        // change then sets bit 2 and rebinds both knobs from the map.
        this.mGainListener = new InverseBindingListener() {

            @Override
            public void onChange() {
                float value = FxModel.knobValueOf(RotaryModBindingImpl.this.gainKnob);
                FxModel vm = RotaryModBindingImpl.this.mViewModel;
                if(vm != null) {
                    ObservableMap params = vm.getParams();
                    FloatUtils.identity(value);
                    ViewDataBinding.setTo(params, 0, FloatUtils.identity(value));
                }
            }
        };
        this.mRateListener = new InverseBindingListener() {

            @Override
            public void onChange() {
                float value = FxModel.knobValueOf(RotaryModBindingImpl.this.toneKnob);
                FxModel vm = RotaryModBindingImpl.this.mViewModel;
                if(vm != null) {
                    ObservableMap params = vm.getParams();
                    FloatUtils.identity(value);
                    ViewDataBinding.setTo(params, 1, FloatUtils.identity(value));
                }
            }
        };
        // Mirror of the first toggle listener for toggleSecond. Because both listeners write the
        // same flag, flipping either toggle leaves both showing that state after the next rebind.
        this.mEnabledListener = new InverseBindingListener() {

            @Override
            public void onChange() {
                boolean z;
                ObservableBoolean activeBox;
                z = RotaryModBindingImpl.this.toggleSecond.isChecked();
                FxModel vm = RotaryModBindingImpl.this.mViewModel;
                if(vm != null && (activeBox = vm.getActive()) != null) {
                    activeBox.set(z);
                }
            }
        };
        // These bits are replaced by invalidateAll below, which assigns exactly 8. Since 8 lies
        // inside both the 0xd and 0xe masks, the first executeBindings still reads all values and
        // installs the listeners.
        this.mDirtyFlags = -1L;
        this.toggleFirst.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mRoot = constraintLayout;
        constraintLayout.setTag(null);
        this.toggleSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // invalidate bindings dependent on non-@Bindable fields
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so 0 means the active observable
        // and 1 the parameter map; any other slot is ignored.
        switch(localFieldId) {
        case 0:
            return onChangeEnabledObservable((ObservableBoolean) object, fieldId);
        case 1:
            return onChangeValuesMap((ObservableMap) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabledObservable(ObservableBoolean enabledObservable, int fieldId) {
        // Only fieldId 0, the whole-object change an ObservableBoolean reports, sets bit 1.
        // Returning true tells ViewDataBinding to schedule a rebind.
        switch(fieldId) {
        case 0:
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValuesMap(ObservableMap valuesMap, int fieldId) {
        switch(fieldId) {
        case 0:
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        // The model is stored before bit 4 is set. Bit 4 sits in both masks, so the next pass
        // re-reads toggles and knobs from the new model. It does not reinstall listeners, which
        // need bit 8.
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving mid-binding sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Float gainBox = null;
        boolean enabledObservableBoolean = false;
        float gainDynamicFloat = 0.0f;
        ObservableMap valuesMap = null;
        ObservableBoolean enabledObservable = null;
        FxModel vm = mViewModel;
        Float rateBox = null;
        float enabledDynamicFloat2 = 0.0f;
        // Example: after only the parameter map changed, dirtyFlags is 2, so 0xf passes, 0xd fails
        // and 0xe passes. Only the map is re-read, and only the knobs are updated.
        if((0xfL & dirtyFlags) != 0) {
            if((dirtyFlags & 0xdL) != 0) {
                if(vm != null) {
                    enabledObservable = vm.getActive();
                }
                // Registering even a null observable drops the listener on any previous one, so
                // swapping or clearing the model stops notifications from the old observable.
                updateRegistration(0, enabledObservable);
                if(enabledObservable != null) {
                    enabledObservableBoolean = enabledObservable.get();
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vm != null) {
                    valuesMap = vm.getParams();
                }
                updateRegistration(1, valuesMap);
                if(valuesMap != null) {
                    gainBox = (Float) valuesMap.get(0);
                }
                gainDynamicFloat = FloatUtils.floatOrZero(gainBox);
                if(valuesMap != null) {
                    rateBox = (Float) valuesMap.get(1);
                }
                enabledDynamicFloat2 = FloatUtils.floatOrZero(rateBox);
            }
        }
        if((0xdL & dirtyFlags) != 0) {
            ViewAdapters.setChecked(this.toggleFirst, enabledObservableBoolean);
            ViewAdapters.setChecked(this.toggleSecond, enabledObservableBoolean);
        }
        if((0x8L & dirtyFlags) != 0) {
            // Listeners are attached only on a full invalidation, since they read mViewModel at
            // call time and need no rebinding when the model changes.
            ViewAdapters.setListeners(this.toggleFirst, null, this.mToggleListener);
            FxModel.bindKnobChange(this.gainKnob, this.mGainListener);
            FxModel.bindKnobChange(this.toneKnob, this.mRateListener);
            ViewAdapters.setListeners(this.toggleSecond, null, this.mEnabledListener);
        }
        if((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.gainKnob, gainDynamicFloat);
            FxModel.bindKnobValue(this.toneKnob, enabledDynamicFloat2);
        }
    }
}
