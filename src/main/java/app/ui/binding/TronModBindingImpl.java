/*
 * Two-way data binding between an FxModel and a control panel. executeBindings reads the model's
 * active flag and parameter map and pushes them to the toggles and knobs, while inverse listeners
 * write toggle states and knob values back into the model. A single dirtyFlags word records what
 * changed: field callbacks, setModel and invalidateAll set bits, and executeBindings takes and
 * clears them under the object lock, then refreshes only the parts those bits select. Listeners
 * are attached only on the full-rebind bit, which invalidateAll sets from the constructor, so the
 * first pass wires everything.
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

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Binds a FxModel to two toggles and six knobs. Knob i reads and writes params key i. Both
 * toggles share the model's active flag. Registration slots 0 and 1 observe that flag and the
 * params map.
 */
public class TronModBindingImpl extends TronModBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are handled here; the model is assigned only through setModel.
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Inverse listener for modeToggle: copies its checked state into the model's active flag,
     * doing nothing when there is no model or the model has no flag.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = modeToggle.isChecked();
            ObservableBoolean active;
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                active = model.getActive();
            } else {
                active = null;
            }
            // Both guards let a toggle change made before setModel, or on a model without a flag,
            // pass without touching anything.
            if (model != null && active != null) {
                active.set(cond);
            }
        }
    };
    /**
     * Knob listeners one to six share one shape: read the knob's value through FxModel.knobValueOf
     * and store it in params under that knob's key; with no model the change is dropped.
     */
    private InverseBindingListener knobOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(gainKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                // setTo is ViewDataBinding's helper for writing into a bound map; here it stores
                // the value under key 0, the key executeBindings reads back into gainKnob.
                ViewDataBinding.setTo(params, 0, FloatUtils.identity(value));
            }
        }
    };
    private InverseBindingListener knobTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // toneKnob writes key 1, the same key executeBindings reads back into it.
            float value = FxModel.knobValueOf(toneKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(params, 1, FloatUtils.identity(value));
            }
        }
    };
    private InverseBindingListener knobThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // levelKnob writes key 2, matching its read in executeBindings.
            float value = FxModel.knobValueOf(levelKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(params, 2, FloatUtils.identity(value));
            }
        }
    };
    private InverseBindingListener knobFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // reverbKnob writes key 3, matching its read in executeBindings.
            float value = FxModel.knobValueOf(reverbKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(params, 3, FloatUtils.identity(value));
            }
        }
    };
    private InverseBindingListener knobFiveListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // delayKnob writes key 4, matching its read in executeBindings.
            float value = FxModel.knobValueOf(delayKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(params, 4, FloatUtils.identity(value));
            }
        }
    };
    private InverseBindingListener knobSixListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // mixKnob writes key 5, matching its read in executeBindings.
            float value = FxModel.knobValueOf(mixKnob);
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                ObservableMap params = model.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(params, 5, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Same as toggleListener but for bypassToggle; since both toggles write the one active flag,
     * whichever is changed last decides its value.
     */
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = bypassToggle.isChecked();
            ObservableBoolean active;
            FxModel model = TronModBindingImpl.this.model;
            if (model != null) {
                active = model.getActive();
            } else {
                active = null;
            }
            if (model != null && active != null) {
                active.set(cond);
            }
        }
    };
    // dirty bits: 0x1 active flag, 0x2 params map, 0x4 model, 0x8 full rebind
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // Ids with no binding expression; their indexes 9 to 21 follow the root at 0 and the bound
        // views at 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vLeft, 9);
        sViewsWithIds.put(R.id.vCenter, 10);
        sViewsWithIds.put(R.id.icon, 11);
        sViewsWithIds.put(R.id.col_box_1_guide, 12);
        sViewsWithIds.put(R.id.col_box_2_guide, 13);
        sViewsWithIds.put(R.id.col_box_3_guide, 14);
        sViewsWithIds.put(R.id.col_box_4_guide, 15);
        sViewsWithIds.put(R.id.row_box_1_guide, 16);
        sViewsWithIds.put(R.id.knob_1_guide, 17);
        sViewsWithIds.put(R.id.row_box_2_guide, 18);
        sViewsWithIds.put(R.id.knob_2_guide, 19);
        sViewsWithIds.put(R.id.row_box_3_guide, 20);
        sViewsWithIds.put(R.id.knob_3_guide, 21);
    }

    public TronModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 slots: the root, eight bound views and the thirteen ids listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22,
                sIncludes, sViewsWithIds));
    }

    private TronModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: slot 0 is the active flag and slot 1 is the params map, matching
        // onFieldChange and updateRegistration. Arguments are positional, so their order must
        // follow TronModBinding's constructor.
        super(bindingComponent, root, 2
                , (Guideline) bindings[10]
                , (Guideline) bindings[9]
                , (ToggleButton) bindings[2]
                , (Guideline) bindings[12]
                , (Guideline) bindings[13]
                , (Guideline) bindings[14]
                , (Guideline) bindings[15]
                , (Guideline) bindings[17]
                , (Guideline) bindings[19]
                , (Guideline) bindings[21]
                , (Guideline) bindings[16]
                , (Guideline) bindings[18]
                , (Guideline) bindings[20]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (Knob) bindings[6]
                , (Knob) bindings[7]
                , (Knob) bindings[8]
                , (ImageView) bindings[11]
                , (ToggleButton) bindings[1]);
        // Bound views carry a layout tag that mapBindings used to find them; it is cleared here,
        // and setRootTag then tags root with this binding.
        this.modeToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.reverbKnob.setTag(null);
        this.delayKnob.setTag(null);
        this.mixKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.setRootTag(root);
        // Sets the full-rebind bit, so the first pass attaches listeners and reads both
        // observables even before any model is set.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are those passed to updateRegistration in executeBindings; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onMapChanged((ObservableMap) object, fieldId);
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
        // Only fieldId 0, the id used when the whole observable changes, marks the bit; returning
        // true tells the library that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onMapChanged(ObservableMap object, int fieldId) {
        // Sets bit 0x2, which lies in 0xe but not 0xd, so a map change refreshes only the knobs.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(FxModel Model) {
        this.model = Model;
        synchronized (this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new model refreshes the active flag, the
            // params map and both registrations.
            this.dirtyFlags |= 0x4L;
        }
        // property id of the model variable
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        ObservableBoolean modelEnabled = null;
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step keeps any bit set while this pass
            // runs for the next pass, instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean signCheckedChanged0 = false;
        float modelParamsGetFloatOrZero0 = 0f;
        float modelParamsGetFloatOrZero1 = 0f;
        ObservableMap modelParams = null;
        Float modelParamsGet0 = null;
        Float modelParamsGet1 = null;
        Float modelParamsGet2 = null;
        Float modelParamsGet3 = null;
        Float modelParamsGet4 = null;
        Float modelParamsGet5 = null;
        float modelParamsGetFloatOrZero2 = 0f;
        float modelParamsGetFloatOrZero3 = 0f;
        float modelParamsGetFloatOrZero4 = 0f;
        float modelParamsGetFloatOrZero5 = 0f;
        FxModel model = this.model;
        // 0xf covers every bit; with none set, no value is read and the later blocks skip as well.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // With no model, modelEnabled stays null, and updateRegistration(0, null)
                    // drops the listener on the previous model's flag.
                    modelEnabled = model.getActive();
                }
                this.updateRegistration(0, modelEnabled);
                if (modelEnabled != null) {
                    // A null flag leaves the value false, so the toggles receive false when there
                    // is no model.
                    signCheckedChanged0 = modelEnabled.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (model != null) {
                    modelParams = model.getParams();
                }
                this.updateRegistration(1, modelParams);
                if (modelParams != null) {
                    // Keys 0 to 5 are read as Float; a value of another type throws
                    // ClassCastException.
                    modelParamsGet0 = (Float) modelParams.get(0);
                    modelParamsGet4 = (Float) modelParams.get(4);
                    modelParamsGet1 = (Float) modelParams.get(1);
                    modelParamsGet5 = (Float) modelParams.get(5);
                    modelParamsGet2 = (Float) modelParams.get(2);
                    modelParamsGet3 = (Float) modelParams.get(3);
                }
                // The locals' numbering does not follow the keys: modelParamsGetFloatOrZero1 holds
                // key 4, 2 holds key 1, 3 holds key 5, 4 holds key 2 and 5 holds key 3.
                modelParamsGetFloatOrZero0 = FloatUtils.floatOrZero(modelParamsGet0);
                modelParamsGetFloatOrZero1 = FloatUtils.floatOrZero(modelParamsGet4);
                modelParamsGetFloatOrZero2 = FloatUtils.floatOrZero(modelParamsGet1);
                modelParamsGetFloatOrZero3 = FloatUtils.floatOrZero(modelParamsGet5);
                modelParamsGetFloatOrZero4 = FloatUtils.floatOrZero(modelParamsGet2);
                modelParamsGetFloatOrZero5 = FloatUtils.floatOrZero(modelParamsGet3);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both toggles take the same active value through ViewAdapters.setVisible whenever the
            // flag, the model or a full rebind is dirty.
            ViewAdapters.setVisible(this.modeToggle, signCheckedChanged0);
            ViewAdapters.setVisible(this.bypassToggle, signCheckedChanged0);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on the full-rebind bit, so each listener is attached once per
            // invalidateAll rather than on every value change.
            ViewAdapters.setListeners(this.modeToggle, null, toggleListener);
            FxModel.bindKnobChange(this.gainKnob, knobOneListener);
            FxModel.bindKnobChange(this.toneKnob, knobTwoListener);
            FxModel.bindKnobChange(this.levelKnob, knobThreeListener);
            FxModel.bindKnobChange(this.reverbKnob, knobFourListener);
            FxModel.bindKnobChange(this.delayKnob, knobFiveListener);
            FxModel.bindKnobChange(this.mixKnob, knobSixListener);
            ViewAdapters.setListeners(this.bypassToggle, null, bypassListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // After the reordered locals the pairing is gain 0, tone 1, level 2, reverb 3, delay
            // 4, mix 5, matching the key each knob's listener writes.
            FxModel.bindKnobValue(this.gainKnob, modelParamsGetFloatOrZero0);
            FxModel.bindKnobValue(this.toneKnob, modelParamsGetFloatOrZero2);
            FxModel.bindKnobValue(this.levelKnob, modelParamsGetFloatOrZero4);
            FxModel.bindKnobValue(this.reverbKnob, modelParamsGetFloatOrZero5);
            FxModel.bindKnobValue(this.delayKnob, modelParamsGetFloatOrZero1);
            FxModel.bindKnobValue(this.mixKnob, modelParamsGetFloatOrZero3);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping other pending bits; 0x8 alone still selects every
            // block in executeBindings because it lies in 0xd, 0xe and 0xf.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial -1 before the constructor's
            // invalidateAll replaces it.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
