/*
 * Concrete binding that keeps two toggles and two knobs in sync with a FxModel in both directions.
 * User edits reach the model through the four InverseBindingListeners. Model changes arrive
 * through onFieldChange, which only sets bits in mDirtyFlags. setViewModel and invalidateAll also
 * set bits and request a rebind. executeBindings then takes and clears the bits under the object
 * lock, rereads whatever the bits select from the model, and pushes it into the views. On a full
 * rebind it also installs the listeners.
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
 * Binds a two-knob delay panel to a FxModel. Two toggles mirror one active flag, and knob1
 * and knob2 read and write keys 0 and 1 of the parameter map.
 */
public class JhAxisFuzzBindingImpl extends JhAxisFuzzBinding {

    /**
     * This binding accepts no variable through the generic path, so it always reports false; the
     * model must be supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to binding-array slots for views that are located by ID rather than by binding
     * tag; the static block fills slots 5 to 15.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root layout taken from slot 0 of the binding array.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Writes the toggle's checked state into the model's active flag. With no model or no flag the
     * edit is dropped. Setting the flag fires onToggleChanged, and the following rebind sets both
     * toggles, which is how the other toggle follows this one.
     */
    private InverseBindingListener bypassButtonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = JhAxisFuzzBindingImpl.this.bypassButton.isChecked();
            FxModel viewModel = JhAxisFuzzBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    /**
     * Writes knob1's value under key 0 of the parameter map via ViewDataBinding.setTo; nothing is
     * written while no model is set.
     */
    private InverseBindingListener knob1androidValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob1Value = FxModel.knobValueOf(JhAxisFuzzBindingImpl.this.knob1);
            FxModel viewModel = JhAxisFuzzBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.identity(knob1Value);
                ViewDataBinding.setTo(params, 0, FloatUtils.identity(knob1Value));
            }
        }
    };
    /**
     * Same flow as the knob1 listener, but it writes under key 1.
     */
    private InverseBindingListener knob2androidValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob2Value = FxModel.knobValueOf(JhAxisFuzzBindingImpl.this.knob2);
            FxModel viewModel = JhAxisFuzzBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.identity(knob2Value);
                ViewDataBinding.setTo(params, 1, FloatUtils.identity(knob2Value));
            }
        }
    };
    /**
     * Feeds the same active flag as the bypass listener, so either toggle changes the shared
     * state.
     */
    private InverseBindingListener toggleButtonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = JhAxisFuzzBindingImpl.this.toggleButton.isChecked();
            FxModel viewModel = JhAxisFuzzBindingImpl.this.viewModel;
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
        // Slots 5 to 15 fill the 16-slot array together with slot 0 for the root and slots 1 to 4
        // for the toggles and knobs.
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.D8, 8);
        sViewsWithIds.put(R.id.C8, 9);
        sViewsWithIds.put(R.id.G8, 10);
        sViewsWithIds.put(R.id.F8, 11);
        sViewsWithIds.put(R.id.V8, 12);
        sViewsWithIds.put(R.id.S8, 13);
        sViewsWithIds.put(R.id.Z8, 14);
        sViewsWithIds.put(R.id.Y8, 15);
    }

    /**
     * mapBindings walks the inflated tree once and returns a 16-slot array; the private
     * constructor then casts each slot to its type.
     */
    public JhAxisFuzzBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    /**
     * The 2 passed up is the count of observable registrations this class uses: slot 0 for the
     * active flag and slot 1 for the parameter map.
     */
    private JhAxisFuzzBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each index must hold the view type it is cast to, or construction fails with a
        // ClassCastException.
        super(bindingComponent, view, 2, (Guideline) bindings[6], (Guideline) bindings[5], (ToggleButton) bindings[2], (ImageView) bindings[7], (Guideline) bindings[9], (Guideline) bindings[8], (Guideline) bindings[11], (Guideline) bindings[10], (Guideline) bindings[13], (Guideline) bindings[12], (Guideline) bindings[15], (Guideline) bindings[14], (Knob) bindings[3], (Knob) bindings[4], (ToggleButton) bindings[1]);
        // Clears the tags the layout used to mark bound views so they no longer carry binding
        // markers.
        this.bypassButton.setTag(null);
        this.knob1.setTag(null);
        this.knob2.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toggleButton.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(view);
        // Overwrites the initial -1 with the full-rebind bit, so the first executeBindings fills
        // every view and installs the listeners.
        invalidateAll();
    }

    /**
     * Only fieldId 0 marks the flag dirty (bit 1); any other field id returns false and causes no
     * rebind.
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
     * Marks the parameter map dirty (bit 2) for fieldId 0; other ids are ignored.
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
        // Local field 0 is the active flag and local field 1 is the parameter map, matching the
        // slots given to updateRegistration in executeBindings.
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
        // Stores the model before setting bit 4, so the rebind that requestRebind schedules reads
        // the new model.
        this.viewModel = panelViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Notifies property id 5 to listeners on this binding before the rebind is requested.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Float value0;
        Float value1;
        float knob1Value;
        float knob2Value;
        boolean activeValue;
        ObservableBoolean observableBoolean;
        ObservableMap params;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FxModel panelViewModel = this.viewModel;
        // 15 covers all four bits; with none set, every value falls back to false or 0.
        if ((15 & dirtyFlags) != 0) {
            // 13 is bits 1, 4 and 8. For example, setViewModel sets 4, and 4 & 13 = 4, so the flag
            // is reread. A params-only change sets 2, and 2 & 13 = 0, so the toggles are left
            // alone.
            if ((dirtyFlags & 13) != 0) {
                if (panelViewModel != null) {
                    observableBoolean = panelViewModel.getActive();
                } else {
                    observableBoolean = null;
                }
                // Moves the observer in slot 0 from the old flag to the new one; passing null
                // drops it, so a replaced model stops driving this view.
                updateRegistration(0, observableBoolean);
                if (observableBoolean != null) {
                    activeValue = observableBoolean.get();
                } else {
                    activeValue = false;
                }
            } else {
                activeValue = false;
            }
            // 14 is bits 2, 4 and 8, so a params-only change (2 & 14 = 2) rereads both knob
            // values.
            if ((dirtyFlags & 14) != 0) {
                if (panelViewModel != null) {
                    params = panelViewModel.getParams();
                } else {
                    params = null;
                }
                updateRegistration(1, params);
                if (params != null) {
                    // Keys are boxed Integers and stored values must be Float, or the cast throws.
                    // An absent key yields null, which floatOrZero then receives.
                    value0 = (Float) params.get(0);
                    value1 = (Float) params.get(1);
                } else {
                    value1 = null;
                    value0 = null;
                }
                knob1Value = FloatUtils.floatOrZero(value0);
                knob2Value = FloatUtils.floatOrZero(value1);
            } else {
                knob1Value = 0.0f;
                knob2Value = 0.0f;
            }
        } else {
            activeValue = false;
            knob1Value = 0.0f;
            knob2Value = 0.0f;
        }
        // Both toggles get the same value, which keeps them mirrored after an edit on either one.
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.bypassButton, activeValue);
            ViewAdapters.setChecked(this.toggleButton, activeValue);
        }
        // Bit 8 is set only by invalidateAll, so the four listeners are attached on the first pass
        // and on any later full rebind, not on each model change.
        if ((8 & dirtyFlags) != 0) {
            ViewAdapters.setListeners(this.bypassButton, null, this.bypassButtonandroidCheckedAttrChanged);
            FxModel.bindKnobChange(this.knob1, this.knob1androidValueAttrChanged);
            FxModel.bindKnobChange(this.knob2, this.knob2androidValueAttrChanged);
            ViewAdapters.setListeners(this.toggleButton, null, this.toggleButtonandroidCheckedAttrChanged);
        }
        // Knob positions are pushed only after their listeners exist, so on the first pass the
        // listeners are already attached when the values are set.
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.knob1, knob1Value);
            FxModel.bindKnobValue(this.knob2, knob2Value);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }
}
