/*
 * Keeps a view model's active flag and numbered params map in sync with two knobs and three
 * toggles, in both directions. Model changes arrive through onFieldChange, which sets bits in
 * mDirtyFlags. executeBindings later takes and clears those bits and pushes only the affected
 * values into the views. User input returns through the five InverseBindingListener fields, which
 * are attached on a full rebind and write into the model. The constructor calls invalidateAll so
 * the first pass attaches listeners and loads every value.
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

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;
import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Two-way binding of a FxModel. The active flag drives firstToggle and fourthToggle. params
 * indices 0, 1 and 2 drive firstKnob, secondKnob and thirdToggle. The listeners below write user
 * changes back.
 */
public class OctaBassModBindingImpl extends OctaBassModBinding {

    /**
     * Reports every variable id as unhandled, so the model can only be supplied through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    /**
     * Maps view ids to bindings slots 6 to 12; mapBindings fills slots 0 to 5 from the layout's
     * other bound views, and the private constructor reads slots by these numbers.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.E8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
    }

    /**
     * This listener and thirdToggleListener both write the same active flag, and executeBindings
     * copies that flag to both buttons. Toggling either button therefore moves both. Nothing is
     * written while no model is set or while its active flag is null.
     */
    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = OctaBassModBindingImpl.this.firstToggle.isChecked();
            FxModel viewModel = OctaBassModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };

    /**
     * Reads firstKnob, converts the value with FloatUtils.fromFloat and stores it under key 0 of
     * params. That key must match the params.get(0) read in executeBindings for the round trip to
     * land on the same knob.
     */
    private InverseBindingListener firstGuidelineListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(OctaBassModBindingImpl.this.firstKnob);
            FxModel viewModel = OctaBassModBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap params = viewModel.getParams();
                FloatUtils.fromFloat(value);
                ViewDataBinding.setTo(params, 0, FloatUtils.fromFloat(value));
            }
        }
    };

    /**
     * Same as the listener above, but for secondKnob and key 1.
     */
    private InverseBindingListener secondGuidelineListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(OctaBassModBindingImpl.this.secondKnob);
            FxModel viewModel = OctaBassModBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap params = viewModel.getParams();
                FloatUtils.fromFloat(value);
                ViewDataBinding.setTo(params, 1, FloatUtils.fromFloat(value));
            }
        }
    };

    /**
     * Stores thirdToggle's checked state in params under key 2, converted by
     * FloatUtils.fromBoolean; executeBindings reads that entry back for the same toggle.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = OctaBassModBindingImpl.this.thirdToggle.isChecked();
            FxModel viewModel = OctaBassModBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap params = viewModel.getParams();
                FloatUtils.fromBoolean(checked);
                ViewDataBinding.setTo(params, 2, FloatUtils.fromBoolean(checked));
            }
        }
    };

    private InverseBindingListener thirdToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = OctaBassModBindingImpl.this.fourthToggle.isChecked();
            FxModel viewModel = OctaBassModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };

    /**
     * Bit set of pending work, guarded by synchronized(this); the bit meanings are listed in
     * executeBindings.
     */
    private long mDirtyFlags;

    /**
     * Root of the layout, taken from slot 0; it only has its tag cleared and is never bound to
     * data.
     */
    private final ConstraintLayout rootLayout;

    public OctaBassModBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // 13 is the size of the bindings array, covering slots 0 to 12 used by the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, OctaBassModBindingImpl.sIncludes, OctaBassModBindingImpl.sViewsWithIds));
        
        return;
    }

    private OctaBassModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The casts depend on slot numbers: 6 to 12 come from sViewsWithIds and 0 to 5 from the
        // layout. The 2 is the count of observed slots, with 0 for the active flag and 1 for
        // params. A mismatched index throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 2, ((Guideline) bindings[7]), ((Guideline) bindings[6]), ((ToggleButton) bindings[2]), ((ImageView) bindings[8]), ((Guideline) bindings[9]), ((Guideline) bindings[10]), ((Guideline) bindings[12]), ((Guideline) bindings[11]), ((Knob) bindings[3]), ((Knob) bindings[4]), ((ToggleButton) bindings[5]), ((ToggleButton) bindings[1]));
        // Marks everything dirty until invalidateAll below replaces it with 8.
        this.mDirtyFlags = -1;
        // Views mapped from layout tags have those tags cleared once their references are held.
        this.firstToggle.setTag(null);
        this.firstKnob.setTag(null);
        this.secondKnob.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.thirdToggle.setTag(null);
        this.fourthToggle.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
        return;
    }

    /**
     * Callback for the active flag in slot 0: only a fieldId of 0 sets bit 1 and reports the
     * change as handled, and any other id is ignored.
     */
    private boolean onChangeViewModelEnabled(ObservableBoolean enabled, int fieldId)
    {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
    }

    /**
     * Same pattern for the params map in slot 1, setting bit 2.
     */
    private boolean onChangeViewModelKnobValues(androidx.databinding.ObservableMap knobValues, int fieldId)
    {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings, so 0 is the active
     * flag and 1 the params map.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelEnabled(((ObservableBoolean) object), fieldId);
            case 1:
                return this.onChangeViewModelKnobValues(((androidx.databinding.ObservableMap) object), fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change landing while views
            // update sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel;
        float firstValue = 0.0F;
        boolean active = false;
        float secondValue;
        boolean toggled;
        // Flag bits: 1 = active state, 2 = knob parameters, 4 = view model, 8 = full rebind
        if ((dirtyFlags & 15) == 0) {
            secondValue = 0.0F;
            toggled = false;
        } else {
            // Mask 13 is bits 1, 4 and 8, so the active flag is reread when it changed, the model
            // was replaced or a full rebind is pending. For example, after setViewModel alone the
            // flags are 4, and 4 & 13 = 4, so this branch runs.
            if ((dirtyFlags & 13) != 0) {
                ObservableBoolean activeState = null;
                if (viewModel != null) {
                    activeState = viewModel.getActive();
                }
                // Moves the slot 0 observer to the current ObservableBoolean, or drops it when
                // that is null, so a replaced model's flag no longer reaches onFieldChange.
                this.updateRegistration(0, activeState);
                if (activeState != null) {
                    active = activeState.get();
                } else {
                    active = false;
                }
            } else {
                active = false;
            }
            // Mask 14 is bits 2, 4 and 8. With flags 1 (only the active flag changed), 1 & 14 = 0,
            // so the knobs and thirdToggle are left untouched below.
            if ((dirtyFlags & 14) != 0) {
                androidx.databinding.ObservableMap params = null;
                if (viewModel != null) {
                    params = viewModel.getParams();
                }
                this.updateRegistration(1, params);
                Float firstParam = null;
                Float toggleParam = null;
                Float secondParam = null;
                // Keys 0, 1 and 2 are the same ones the listeners write. A null params map leaves
                // all three values null for the FloatUtils helpers.
                if (params != null) {
                    firstParam = ((Float) params.get(0));
                    toggleParam = ((Float) params.get(2));
                    secondParam = ((Float) params.get(1));
                }
                firstValue = FloatUtils.floatOrZero(firstParam);
                toggled = FloatUtils.isNonZero(toggleParam);
                secondValue = FloatUtils.floatOrZero(secondParam);
            } else {
                toggled = false;
                secondValue = 0.0F;
            }
        }
        // Both buttons show the same active flag.
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.firstToggle, active);
            ViewAdapters.setChecked(this.fourthToggle, active);
        }
        // Listeners are attached only on a full rebind. Replacing the model keeps them working,
        // since each one reads viewModel when it fires.
        if ((dirtyFlags & 8) != 0) {
            ViewAdapters.setListeners(this.firstToggle, null, this.firstToggleListener);
            FxModel.bindKnobChange(this.firstKnob, this.firstGuidelineListener);
            FxModel.bindKnobChange(this.secondKnob, this.secondGuidelineListener);
            ViewAdapters.setListeners(this.thirdToggle, null, this.secondToggleListener);
            ViewAdapters.setListeners(this.fourthToggle, null, this.thirdToggleListener);
        }
        // With flags 8 from invalidateAll, 8 & 14 = 8, so the initial pass also loads both knobs
        // and thirdToggle.
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.firstKnob, firstValue);
            FxModel.bindKnobValue(this.secondKnob, secondValue);
            ViewAdapters.setChecked(this.thirdToggle, toggled);
        }
        return;
    }

    @Override
    public boolean hasPendingBindings()
    {
        // Any nonzero bit, including the full-rebind bit, counts as pending.
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Assigns rather than ORs: bit 8 alone passes masks 13 and 14, so a full pass covers
            // every other bit.
            this.mDirtyFlags = 8;
        }
        this.requestRebind();
        return;
    }

    @Override
    public void setViewModel(FxModel viewModel)
    {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass reread both the active flag and params from the new model
            // and move both registrations, without reattaching listeners.
            this.mDirtyFlags = (this.mDirtyFlags | 4);
        }
        // The property change is announced before the rebind is requested.
        this.notifyPropertyChanged(5);
        super.requestRebind();
        return;
    }
}
