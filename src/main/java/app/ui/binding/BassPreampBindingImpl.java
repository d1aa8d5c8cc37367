/*
 * Binds a preamp control panel to an FxModel in both directions: executeBindings pushes the
 * model's active flag onto two toggle buttons and six parameter-map entries onto six knobs, while
 * inverse listeners write user changes back into the same ObservableBoolean and ObservableMap. A
 * bit mask guarded by the object's lock records what is stale. setControlState, the observable
 * callbacks routed through onFieldChange, and invalidateAll each set bits and request a rebind,
 * and executeBindings consumes the mask. Both toggles mirror and write one boolean, and each knob
 * owns one integer key from 0 to 5 in the map. Listeners are attached only on a full rebind.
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

public class BassPreampBindingImpl extends BassPreampBinding {

    /**
     * No variable ids are accepted here, so the model can only be supplied through
     * setControlState.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps thirteen view ids to slots 9 through 21 of the array that mapBindings fills, so the
     * superclass constructor can take those views by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Inverse listeners fire when a toggle's checked state or a knob's value changes;
     * executeBindings attaches them on a full rebind, and they copy the view state into whatever
     * model is current at that moment.
     */
    private InverseBindingListener bypassToggleandroidCheckedAttrChanged;
    private InverseBindingListener muteToggleandroidCheckedAttrChanged;
    @NonNull
    private final ConstraintLayout mboundView0;
    private InverseBindingListener knobFiveListener;
    private InverseBindingListener knobFourListener;
    private InverseBindingListener knobOneListener;
    private InverseBindingListener knobSixListener;
    private InverseBindingListener knobThreeListener;
    private InverseBindingListener knobTwoListener;
    // 0x1: active state, 0x2: parameter map, 0x4: view model, 0x8: full rebind
    private long mDirtyFlags;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.e1, 9);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.d1, 10);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.k8, 11);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.B8, 12);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.E8, 13);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.H8, 14);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.K8, 15);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.V8, 16);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.S8, 17);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.W8, 18);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.T8, 19);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.X8, 20);
        BassPreampBindingImpl.sViewsWithIds.put(R.id.U8, 21);
    }

    {
        // Both toggle listeners set the same active flag, so flipping either one changes the
        // model, and the next rebind pushes that value back onto both toggles. Nothing happens
        // when there is no model or no active flag.
        this.muteToggleandroidCheckedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                final boolean control = BassPreampBindingImpl.this.muteToggle.isChecked();
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean active = viewModel.getActive();
                    if (active != null) {
                        active.set(control);
                    }
                }
            }
        };
        this.bypassToggleandroidCheckedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                final boolean control = BassPreampBindingImpl.this.bypassToggle.isChecked();
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    final ObservableBoolean active = viewModel.getActive();
                    if (active != null) {
                        active.set(control);
                    }
                }
            }
        };
        // Each knob listener reads its knob, converts the value with FloatUtils.toParam and stores
        // it under a fixed key: gain 0, pan 1, reverb 2, delay 3, drive 4, chorus 5. These keys
        // must match the ones executeBindings reads, or a knob would be refreshed with another
        // knob's value.
        this.knobOneListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.gainKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 0, FloatUtils.toParam(knobValue));
                }
            }
        };
        this.knobTwoListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.panKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 1, FloatUtils.toParam(knobValue));
                }
            }
        };
        this.knobThreeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.reverbKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 2, FloatUtils.toParam(knobValue));
                }
            }
        };
        this.knobFourListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.delayKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 3, FloatUtils.toParam(knobValue));
                }
            }
        };
        // The fifth listener writes the chorus knob to key 5 and the sixth writes the drive knob
        // to key 4, which matches the reads in executeBindings.
        this.knobFiveListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.chorusKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 5, FloatUtils.toParam(knobValue));
                }
            }
        };
        this.knobSixListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final float knobValue = FxModel.knobValueOf(BassPreampBindingImpl.this.driveKnob);
                final FxModel viewModel = BassPreampBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.toParam(knobValue);
                    ViewDataBinding.setTo(params, 4, FloatUtils.toParam(knobValue));
                }
            }
        };
    }

    /**
     * Collects 22 views under the root into an array: slots 0 to 8 are the root and the views
     * whose tags the private constructor clears, and slots 9 to 21 come from sViewsWithIds.
     */
    public BassPreampBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, BassPreampBindingImpl.sIncludes, BassPreampBindingImpl.sViewsWithIds));
    }

    private BassPreampBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        // Passes 2 as the observable-field count: one slot for the active flag (registration 0)
        // and one for the parameter map (registration 1).
        super(bindingComponent, root, 2, (Guideline) array[10], (Guideline) array[9], (ToggleButton) array[2], (ImageView) array[11], (Guideline) array[12], (Guideline) array[13], (Guideline) array[14], (Guideline) array[15], (Guideline) array[17], (Guideline) array[19], (Guideline) array[21], (Guideline) array[16], (Guideline) array[18], (Guideline) array[20], (Knob) array[3], (Knob) array[4], (Knob) array[5], (Knob) array[6], (Knob) array[7], (Knob) array[8], (ToggleButton) array[1]);
        // Setting every bit first keeps hasPendingBindings true until invalidateAll narrows the
        // mask to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to locate these views.
        this.muteToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.panKnob.setTag(null);
        this.reverbKnob.setTag(null);
        this.delayKnob.setTag(null);
        this.chorusKnob.setTag(null);
        this.driveKnob.setTag(null);
        this.mboundView0 = (ConstraintLayout) array[0];
        this.mboundView0.setTag(null);
        this.bypassToggle.setTag(null);
        this.setRootTag(root);
        // Sets only the 0x8 bit and schedules the first executeBindings, which attaches the
        // listeners and reads both observables.
        this.invalidateAll();
    }

    /**
     * Called when the registered active flag changes. Only fieldId 0 marks bit 0x1; any other id
     * is reported as unhandled by returning false.
     */
    private boolean onChangeEnabledState(final ObservableBoolean observableBoolean, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    /**
     * Follows the same rule for the parameter map and marks bit 0x2, so only the knob values are
     * refreshed (mask 0xE) and the toggles (mask 0xD) are left alone.
     */
    private boolean onChangeValuesMap(final ObservableMap valuesMap, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field ids match the updateRegistration slots in executeBindings: 0 is the active
        // flag and 1 is the parameter map. Unknown ids return false.
        switch (localFieldId) {
            case 1: {
                return this.onChangeValuesMap((ObservableMap) object, fieldId);
            }
            case 0: {
                return this.onChangeEnabledState((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void setControlState(@Nullable final FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the mask under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long mDirtyFlags = 0x0L;
        boolean checked = false;
        synchronized (this) {
            final long mDirtyFlags2 = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            mDirtyFlags = mDirtyFlags2;
        }
        final float defaultValue = 0.0f;
        FxModel viewModel = this.viewModel;
        // For example, after setControlState the snapshot is 0x4. Both 0x4 & 0xD and 0x4 & 0xE are
        // nonzero, but 0x4 & 0x8 is zero, so values are rebound and listeners are not re-attached.
        final long mDirtyFlags2 = mDirtyFlags & 0xF;
        float gainValue = defaultValue;
        float panValue = defaultValue;
        float reverbValue = defaultValue;
        float delayValue = defaultValue;
        float chorusValue = defaultValue;
        float driveValue = defaultValue;
        if (mDirtyFlags2 != 0L) {
            if ((mDirtyFlags & 0xD) != 0x0L) {
                ObservableBoolean active;
                if (viewModel != null) {
                    active = viewModel.getActive();
                }
                else {
                    active = null;
                }
                // When there is no model, registering null drops the callback on the previous
                // active flag; checked then stays false, and both toggles are unchecked.
                this.updateRegistration(0, active);
                if (active != null) {
                    checked = active.get();
                }
            }
            if ((mDirtyFlags & 0xE) != 0x0L) {
                ObservableMap params;
                if (viewModel != null) {
                    params = viewModel.getParams();
                }
                else {
                    params = null;
                }
                // Re-registering on each read keeps the map callback tied to the current model's
                // map.
                this.updateRegistration(1, params);
                Float gainParam;
                Float panParam;
                Float reverbParam;
                Float delayParam;
                Float driveParam;
                Float chorusParam;
                // Keys 0 to 5 are read as Float. A missing key or a null map gives null, which is
                // what FloatUtils.floatOrZero receives.
                if (params != null) {
                    gainParam = (Float)params.get(0);
                    panParam = (Float)params.get(1);
                    reverbParam = (Float)params.get(2);
                    delayParam = (Float)params.get(3);
                    driveParam = (Float)params.get(4);
                    chorusParam = (Float)params.get(5);
                }
                else {
                    gainParam = null;
                    panParam = null;
                    reverbParam = null;
                    delayParam = null;
                    driveParam = null;
                    chorusParam = null;
                }
                gainValue = FloatUtils.floatOrZero(gainParam);
                driveValue = FloatUtils.floatOrZero(driveParam);
                panValue = FloatUtils.floatOrZero(panParam);
                chorusValue = FloatUtils.floatOrZero(chorusParam);
                reverbValue = FloatUtils.floatOrZero(reverbParam);
                delayValue = FloatUtils.floatOrZero(delayParam);
            }
        }
        // Runs only when the active flag, the model or a full rebind is dirty; a params-only
        // change (0x2) leaves the toggles untouched.
        if ((mDirtyFlags & 0xD) != 0x0L) {
            ViewAdapters.setChecked(this.muteToggle, checked);
            ViewAdapters.setChecked(this.bypassToggle, checked);
        }
        // Listeners are attached only on a full rebind. They read this.viewModel when they fire,
        // so a later model swap needs no re-attachment.
        if ((mDirtyFlags & 0x8) != 0x0L) {
            ViewAdapters.setListeners(this.muteToggle, null, this.muteToggleandroidCheckedAttrChanged);
            FxModel.bindKnobChange(this.gainKnob, this.knobOneListener);
            FxModel.bindKnobChange(this.panKnob, this.knobTwoListener);
            FxModel.bindKnobChange(this.reverbKnob, this.knobThreeListener);
            FxModel.bindKnobChange(this.delayKnob, this.knobFourListener);
            FxModel.bindKnobChange(this.chorusKnob, this.knobFiveListener);
            FxModel.bindKnobChange(this.driveKnob, this.knobSixListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassToggleandroidCheckedAttrChanged);
        }
        // The 0.0f defaults are never applied here, because this block runs under the same 0xE
        // mask that assigns all six values above.
        if ((mDirtyFlags & 0xE) != 0x0L) {
            FxModel.bindKnobValue(this.gainKnob, gainValue);
            FxModel.bindKnobValue(this.panKnob, panValue);
            FxModel.bindKnobValue(this.reverbKnob, reverbValue);
            FxModel.bindKnobValue(this.delayKnob, delayValue);
            FxModel.bindKnobValue(this.chorusKnob, chorusValue);
            FxModel.bindKnobValue(this.driveKnob, driveValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }
}
