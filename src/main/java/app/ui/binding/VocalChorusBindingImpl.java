/*
 * Concrete binding that keeps two toggles and three knobs in two-way sync with a FxModel. View
 * edits flow into the model through five InverseBindingListeners. Model changes come back through
 * onFieldChange, which only records bits in mDirtyFlags. executeBindings takes those bits under
 * the object lock, rereads just the parts of the model they select, and writes them to the views,
 * attaching the listeners on a full rebind. The model must be supplied through setViewModel, which
 * also schedules a rebind.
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
import app.model.FxModel;
import app.model.FloatUtils;

/**
 * Binds an equalizer panel to a FxModel. Two toggles mirror one active flag, and knob1 to
 * knob3 read and write keys 0 to 2 of the view model's parameter map.
 */
public class VocalChorusBindingImpl extends VocalChorusBinding {

    /**
     * No variable is accepted through this generic entry point; it always returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * No nested layouts are included here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views found by ID rather than by binding tag; the static block assigns them slots
     * 6 to 14 of the binding array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root ConstraintLayout taken from slot 0.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Copies the bypass toggle's state into the active flag when both the model and the flag
     * exist. The resulting flag change sets dirty bit 1, and the next rebind updates both toggles.
     */
    private InverseBindingListener bypassToggleandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = VocalChorusBindingImpl.this.bypassToggle.isChecked();
            FxModel viewModel = VocalChorusBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    /**
     * Stores knob1's value under key 0 of the parameter map; with no model set, the edit is lost.
     */
    private InverseBindingListener knob1androidValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob1Value = FxModel.knobValueOf(VocalChorusBindingImpl.this.knob1);
            FxModel viewModel = VocalChorusBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.identity(knob1Value);
                ViewDataBinding.setTo(params, 0, FloatUtils.identity(knob1Value));
            }
        }
    };
    /**
     * Writes knob2's value under key 1, following the same null rule as knob1.
     */
    private InverseBindingListener knob2androidValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob2Value = FxModel.knobValueOf(VocalChorusBindingImpl.this.knob2);
            FxModel viewModel = VocalChorusBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.identity(knob2Value);
                ViewDataBinding.setTo(params, 1, FloatUtils.identity(knob2Value));
            }
        }
    };
    /**
     * Writes knob3's value under key 2, the third entry that executeBindings reads back into
     * knob3.
     */
    private InverseBindingListener knob3androidValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob3Value = FxModel.knobValueOf(VocalChorusBindingImpl.this.knob3);
            FxModel viewModel = VocalChorusBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.identity(knob3Value);
                ViewDataBinding.setTo(params, 2, FloatUtils.identity(knob3Value));
            }
        }
    };
    /**
     * Second toggle bound to the same active flag, so both toggles always reflect one boolean.
     */
    private InverseBindingListener toggleButtonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = VocalChorusBindingImpl.this.toggleButton.isChecked();
            FxModel viewModel = VocalChorusBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    // 1: active flag, 2: parameter map, 4: view model, 8: full rebind
    private long mDirtyFlags = -1;

    static {
        // Together with slot 0 for the root and slots 1 to 5 for the two toggles and three knobs,
        // these entries fill the 15-slot array.
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.H8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
        sViewsWithIds.put(R.id.W8, 13);
        sViewsWithIds.put(R.id.T8, 14);
    }

    public VocalChorusBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings scans the view tree once into a 15-slot array, which the private constructor
        // unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 2 as the number of observable registrations: slot 0 for the active flag and slot 1
     * for the parameter map.
     */
    private VocalChorusBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 3, 4 and 5 are the three knobs, in the order knob1, knob2, knob3. A slot holding
        // another view type fails the cast at construction.
        super(bindingComponent, view, 2, (Guideline) bindings[7], (Guideline) bindings[6], (ToggleButton) bindings[2], (ImageView) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10], (Guideline) bindings[12], (Guideline) bindings[14], (Guideline) bindings[11], (Guideline) bindings[13], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (ToggleButton) bindings[1]);
        // Removes the binding tags from the bound views now that they have been located.
        this.bypassToggle.setTag(null);
        this.knob1.setTag(null);
        this.knob2.setTag(null);
        this.knob3.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toggleButton.setTag(null);
        // Links this binding to the root view so it can be looked up from that view.
        setRootTag(view);
        // Replaces the starting -1 with bit 8 so the first pass refreshes everything and attaches
        // the listeners.
        invalidateAll();
    }

    /**
     * Reacts only to fieldId 0 by setting bit 1; other ids return false and schedule nothing.
     */
    private boolean onToggleChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * fieldId 0 on the parameter map sets bit 2, which later rereads all three knob values.
     */
    private boolean onValuesChanged(ObservableMap params, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration slots: 0 for the flag and 1 for the map;
        // anything else returns false.
        if (localFieldId == 0) {
            return onToggleChanged((ObservableBoolean) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onValuesChanged((ObservableMap) object, fieldId);
    }

    @Override
    public void setViewModel(FxModel panelViewModel) {
        // The model is stored before bit 4 is set, so the rebind sees the new model. A null model
        // leaves the toggles false and the knobs at whatever floatOrZero returns for null.
        this.viewModel = panelViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Notifies property id 5 on this binding before requestRebind.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Float value2;
        Float value1;
        Float value0;
        float knob2Value;
        float knob3Value;
        float knob1Value;
        boolean activeValue;
        ObservableBoolean observableBoolean;
        ObservableMap params;
        // Snapshots and clears the flags under the lock, so a change during this pass sets fresh
        // bits for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FxModel panelViewModel = this.viewModel;
        if ((15 & dirtyFlags) != 0) {
            // Mask 13 is bits 1, 4 and 8. A new model (4) or a full rebind (8) rereads the flag,
            // as does a flag change (1); a map-only change (2) skips it.
            if ((dirtyFlags & 13) != 0) {
                if (panelViewModel != null) {
                    observableBoolean = panelViewModel.getActive();
                } else {
                    observableBoolean = null;
                }
                // Moves the slot-0 observer onto the current flag and detaches it from the
                // previous one; null leaves nothing observed.
                updateRegistration(0, observableBoolean);
                if (observableBoolean != null) {
                    activeValue = observableBoolean.get();
                } else {
                    activeValue = false;
                }
            } else {
                activeValue = false;
            }
            // Mask 14 is bits 2, 4 and 8. For example, knob2 writing key 1 sets bit 2, and 2 & 14
            // = 2, so all three keys are reread.
            if ((dirtyFlags & 14) != 0) {
                if (panelViewModel != null) {
                    params = panelViewModel.getParams();
                } else {
                    params = null;
                }
                // Re-registers slot 1 on the current map so later writes to it set bit 2.
                updateRegistration(1, params);
                if (params != null) {
                    // Keys 0 to 2 are looked up as boxed Integers. Each stored value must be a
                    // Float or the cast throws, and a missing key gives null.
                    value0 = (Float) params.get(0);
                    value2 = (Float) params.get(2);
                    value1 = (Float) params.get(1);
                } else {
                    value0 = null;
                    value1 = null;
                    value2 = null;
                }
                knob1Value = FloatUtils.floatOrZero(value0);
                knob3Value = FloatUtils.floatOrZero(value2);
                knob2Value = FloatUtils.floatOrZero(value1);
            } else {
                knob1Value = 0.0f;
                knob3Value = 0.0f;
                knob2Value = 0.0f;
            }
        } else {
            activeValue = false;
            knob1Value = 0.0f;
            knob3Value = 0.0f;
            knob2Value = 0.0f;
        }
        // Both toggles receive the same activeValue, so an edit on one shows up on the other after
        // the rebind.
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.bypassToggle, activeValue);
            ViewAdapters.setChecked(this.toggleButton, activeValue);
        }
        // Only invalidateAll sets bit 8, so listeners are attached on the first pass and on any
        // later full rebind.
        if ((8 & dirtyFlags) != 0) {
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassToggleandroidCheckedAttrChanged);
            FxModel.bindKnobChange(this.knob1, this.knob1androidValueAttrChanged);
            FxModel.bindKnobChange(this.knob2, this.knob2androidValueAttrChanged);
            FxModel.bindKnobChange(this.knob3, this.knob3androidValueAttrChanged);
            ViewAdapters.setListeners(this.toggleButton, null, this.toggleButtonandroidCheckedAttrChanged);
        }
        // Knob values are pushed after the listeners are attached, so on the first pass the
        // listeners are already in place when the values are set.
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.knob1, knob1Value);
            FxModel.bindKnobValue(this.knob2, knob2Value);
            FxModel.bindKnobValue(this.knob3, knob3Value);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set.
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        // Assigning 8 discards any other pending bits, but 8 lies within both masks, so nothing is
        // skipped.
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }
}
