/*
 * Keeps an FxModel and a knob panel layout in sync both ways. The model's ObservableBoolean active
 * flag drives two toggles, and its ObservableMap of float parameters drives four knobs, a bypass
 * toggle and a knob's second state. Observers registered in executeBindings set bits in
 * mDirtyFlags when the model changes, and executeBindings later re-reads only the model parts
 * whose bits are set. In the other direction, listeners attached on the first pass read a control
 * and write its value back under the same map key, or to the same flag, it was read from.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.spark.R;

public class VocalEchoBindingImpl extends VocalEchoBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 8 to 18 of the array returned by mapBindings. Those views are found
     * by id, while slots 0 to 7 are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 8);
        sViewsWithIds.put(R.id.d1, 9);
        sViewsWithIds.put(R.id.k8, 10);
        sViewsWithIds.put(R.id.B8, 11);
        sViewsWithIds.put(R.id.E8, 12);
        sViewsWithIds.put(R.id.H8, 13);
        sViewsWithIds.put(R.id.K8, 14);
        sViewsWithIds.put(R.id.j9, 15);
        sViewsWithIds.put(R.id.i9, 16);
        sViewsWithIds.put(R.id.b9, 17);
        sViewsWithIds.put(R.id.a9, 18);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {
        // Copies enableToggle's checked state into the model's active flag. It does nothing while
        // no model is set or when getActive returns null.
        @Override
        public void onChange() {
            boolean callback_local_checked = enableToggle.isChecked();
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                ObservableBoolean viewModel_active = viewModel_.getActive();
                if (viewModel_active != null) {
                    viewModel_active.set(callback_local_checked);
                }
            }
        }
    };
    /**
     * Writes leftKnob's value under key 2, which is the key executeBindings reads back into
     * leftKnob, so a knob turn and a later rebind agree.
     */
    private androidx.databinding.InverseBindingListener gainListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(leftKnob);
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel_.getParams();
                FloatUtils.identity(value);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 2, FloatUtils.identity(value));
            }
        }
    };
    /**
     * rightKnob round-trips through key 1.
     */
    private androidx.databinding.InverseBindingListener toneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(rightKnob);
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel_.getParams();
                FloatUtils.identity(value);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.identity(value));
            }
        }
    };
    /**
     * centerKnob round-trips through key 0.
     */
    private androidx.databinding.InverseBindingListener levelListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(centerKnob);
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel_.getParams();
                FloatUtils.identity(value);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(value));
            }
        }
    };
    /**
     * bottomKnob round-trips through key 4.
     */
    private androidx.databinding.InverseBindingListener presenceListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(bottomKnob);
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel_.getParams();
                FloatUtils.identity(value);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 4, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Stores bypassToggle's checked state under key 3 as a float through FloatUtils.boolToFloat.
     * executeBindings reads key 3 back with FloatUtils.isNonZero and uses it to set both
     * bypassToggle and leftKnob's second state.
     */
    private androidx.databinding.InverseBindingListener muteListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = bypassToggle.isChecked();
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel_.getParams();
                FloatUtils.boolToFloat(value);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 3, FloatUtils.boolToFloat(value));
            }
        }
    };
    /**
     * Works like bypassListener but reads modeToggle. Whichever of the two toggles changed last
     * sets the active flag, and the next rebind sets both toggles to that value.
     */
    private androidx.databinding.InverseBindingListener enableListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callback_local_checked = modeToggle.isChecked();
            FxModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                ObservableBoolean viewModel_active = viewModel_.getActive();
                if (viewModel_active != null) {
                    viewModel_active.set(callback_local_checked);
                }
            }
        }
    };

    // bit 0: active flag, bit 1: params map, bit 2: view model, bit 3: initial binding
    private long mDirtyFlags = -1L;

    /**
     * Requests 19 slots, 0 to 18, which covers the highest index in sViewsWithIds.
     */
    public VocalEchoBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private VocalEchoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 covers the two observed model parts that executeBindings
        // registers under ids 0 and 1. Slots are passed in the base constructor's parameter order,
        // not in slot order.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (com.ixbevik.controls.Knob) bindings[5]
            , (com.ixbevik.controls.Knob) bindings[6]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the tags that mapBindings used to find slots 0 to 7.
        this.enableToggle.setTag(null);
        this.leftKnob.setTag(null);
        this.rightKnob.setTag(null);
        this.centerKnob.setTag(null);
        this.bottomKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.modeToggle.setTag(null);

        setRootTag(root);
        // Schedules the first executeBindings, which attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1L. Bit 3 alone is enough,
                // because 8 passes the 0xd, 0xe and 0x8 masks, so every view is refreshed and
                // every listener is attached.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the model sets bit 2, which is in 0xd and 0xe but not in 0x8. The next pass
     * therefore re-reads the flag and the map from the new model and moves the observers onto
     * them, but does not reattach listeners.
     */
    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        // Notifies observers of property id 5 before the rebind is requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock. A model change that
        // arrives while views are being updated then sets fresh bits and gets its own pass instead
        // of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every step in this pass uses the same model even if setViewModel runs in
        // the meantime.
        FxModel viewModel_ = viewModel;
        // viewModel.getActive().get()
        boolean viewModelActiveValue = false;
        // Fallbacks for when the model or its parts are null. A skipped branch's values are never
        // applied, because the steps below that write to views test the same masks.
        float gainValue = 0.0f;
        float toneValue = 0.0f;
        float levelValue = 0.0f;
        float presenceValue = 0.0f;
        boolean viewModelMutableValue = false;

        // 0xf covers all four bits; if none is set, this pass changes nothing.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableBoolean viewModel_active = null;
                if (viewModel_ != null) {
                    viewModel_active = viewModel_.getActive();
                }
                // Points the local field 0 observer at the current active flag, or drops it when
                // the flag is null. Changes to an old model's flag then no longer mark this
                // binding dirty.
                updateRegistration(0, viewModel_active);

                if (viewModel_active != null) {
                    viewModelActiveValue = viewModel_active.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableMap viewModelValues = null;
                if (viewModel_ != null) {
                    viewModelValues = viewModel_.getParams();
                }
                // Does the same for local field 1 and the parameter map.
                updateRegistration(1, viewModelValues);

                java.lang.Float levelParam = null;
                java.lang.Float presenceParam = null;
                java.lang.Float toneParam = null;
                java.lang.Float gainParam = null;
                java.lang.Float muteParam = null;
                // Keys 0 to 4 are cast to Float, so any value stored under these keys must be a
                // Float, or the cast throws ClassCastException.
                if (viewModelValues != null) {
                    levelParam = (java.lang.Float) viewModelValues.get(0);
                    presenceParam = (java.lang.Float) viewModelValues.get(4);
                    toneParam = (java.lang.Float) viewModelValues.get(1);
                    gainParam = (java.lang.Float) viewModelValues.get(2);
                    muteParam = (java.lang.Float) viewModelValues.get(3);
                }

                // Nulls are passed to FloatUtils.floatOrZero and isNonZero unchanged; the checks
                // for a missing model or a missing key are left to those methods.
                levelValue = FloatUtils.floatOrZero(levelParam);
                presenceValue = FloatUtils.floatOrZero(presenceParam);
                toneValue = FloatUtils.floatOrZero(toneParam);
                gainValue = FloatUtils.floatOrZero(gainParam);
                viewModelMutableValue = FloatUtils.isNonZero(muteParam);
            }
        }
        // Example: after onChangeBypass sets bit 0, 1 & 0xd is 1, so both toggles update, while 1
        // & 0xe is 0, so the knobs are left as they are.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.enableToggle, viewModelActiveValue);
            ViewAdapters.setChecked(this.modeToggle, viewModelActiveValue);
        }
        // Only the initial-binding bit passes this mask, so listeners are attached once per
        // invalidateAll and not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.enableToggle, null, this.bypassListener);
            FxModel.bindKnobChange(this.leftKnob, this.gainListener);
            FxModel.bindKnobChange(this.rightKnob, this.toneListener);
            FxModel.bindKnobChange(this.centerKnob, this.levelListener);
            FxModel.bindKnobChange(this.bottomKnob, this.presenceListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.muteListener);
            ViewAdapters.setListeners(this.modeToggle, null, this.enableListener);
        }
        // Example: a map change sets bit 1. Then 2 & 0xe is 2, so all knobs and bypassToggle are
        // set from the map, while 2 & 0xd is 0, so the toggles bound to the active flag are not
        // touched.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.leftKnob, gainValue);
            // leftKnob's second state follows the same key 3 value as bypassToggle.
            leftKnob.setUseSecond(viewModelMutableValue);
            FxModel.bindKnobValue(this.rightKnob, toneValue);
            FxModel.bindKnobValue(this.centerKnob, levelValue);
            FxModel.bindKnobValue(this.bottomKnob, presenceValue);
            ViewAdapters.setChecked(this.bypassToggle, viewModelMutableValue);
        }
    }

    /**
     * Only fieldId 0 marks the active flag dirty. Any other id returns false and changes nothing.
     */
    private boolean onChangeBypass(ObservableBoolean bypass_, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;

    }
    /**
     * Marks the whole parameter map dirty on fieldId 0, so the next pass refreshes every knob and
     * bypassToggle, not just the key that changed.
     */
    private boolean onChangeValues(androidx.databinding.ObservableMap values_, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;

    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration calls: 0 is the active flag and 1 the
        // parameter map. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBypass((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeValues((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;

    }
}
