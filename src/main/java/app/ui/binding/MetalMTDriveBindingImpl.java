/*
 * Keeps a drive-effect panel and its FxModel in step in both directions: executeBindings pushes
 * the model's active flag and six parameter values into the views, and inverse listeners push user
 * changes back into the model. Observable changes reach onFieldChange, which only sets bits in
 * mDirtyFlags. The base class then schedules executeBindings, which snapshots and clears the bits
 * and updates just the groups they mark. Local field slot 0 watches the active ObservableBoolean
 * and slot 1 the parameter ObservableMap, and each pass that refreshes them re-registers them so
 * they follow whichever model is current.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

/**
 * Binds a FxModel to two toggles and six knobs. Both toggles share the model's single
 * active flag. Knob n reads and writes index n of the parameter map, from gain at 0 through master
 * at 5.
 */
public class MetalMTDriveBindingImpl extends MetalMTDriveBinding {

    /**
     * Returns false for every id, so nothing can be assigned through this generic path; the model
     * reaches the binding only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * No included layouts are merged into this binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id-bearing view that has no binding expression to its slot in the array from
     * mapBindings; slots 0 to 8 hold the root, the two toggles and the six knobs, which are found
     * through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each inverse listener field is built in the instance initializer and copies one view's value
     * back into the model when fired.
     */
    private androidx.databinding.InverseBindingListener firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener fifthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener fourthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    // Bit 0: active flag, bit 1: parameter map, bit 2: view model, bit 3: listeners
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private androidx.databinding.InverseBindingListener secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener sixthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback;

    static {
        // Slots 9 to 21 follow the last tagged slot, which is why the constructor asks mapBindings
        // for 22 entries.
        sViewsWithIds.put(R.id.e1, 9);
        sViewsWithIds.put(R.id.d1, 10);
        sViewsWithIds.put(R.id.pb, 11);
        sViewsWithIds.put(R.id.B8, 12);
        sViewsWithIds.put(R.id.E8, 13);
        sViewsWithIds.put(R.id.H8, 14);
        sViewsWithIds.put(R.id.K8, 15);
        sViewsWithIds.put(R.id.V8, 16);
        sViewsWithIds.put(R.id.S8, 17);
        sViewsWithIds.put(R.id.W8, 18);
        sViewsWithIds.put(R.id.T8, 19);
        sViewsWithIds.put(R.id.X8, 20);
        sViewsWithIds.put(R.id.U8, 21);
    }

    /**
     * mapBindings walks the inflated tree and returns the 22 view slots that the private
     * constructor unpacks.
     */
    public MetalMTDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds));
    }

    private MetalMTDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow MetalMTDriveBinding's parameter order, not slot order. A wrong index
        // throws ClassCastException when the view types differ, or silently binds the wrong
        // guideline when they match.
        super(bindingComponent, view, 2, (Guideline) bindings[10], (Guideline) bindings[9], (ToggleButton) bindings[2], (Guideline) bindings[12], (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[15], (Guideline) bindings[17], (Guideline) bindings[19], (Guideline) bindings[21], (Guideline) bindings[16], (Guideline) bindings[18], (Guideline) bindings[20], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (Knob) bindings[6], (Knob) bindings[7], (Knob) bindings[8], (ImageView) bindings[11], (ToggleButton) bindings[1]);
        // Every bit set; invalidateAll at the end of this constructor overwrites it with 8.
        this.mDirtyFlags = -1;
        // Clears the binding tags from the layout, which mapBindings has already used to locate
        // these views.
        this.bypassToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.reverbKnob.setTag(null);
        this.delayKnob.setTag(null);
        this.masterKnob.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.muteToggle.setTag(null);
        // Marks the root view as belonging to this binding, so the binding can later be found from
        // that view.
        setRootTag(view);
        // Sets the listener bit and schedules the first pass, which also reads the model and sets
        // every view, since both masks in executeBindings include bit 3.
        invalidateAll();
    }

    /**
     * Handles notices from the active flag registered in slot 0.
     */
    private boolean onChangeEnabledState(ObservableBoolean observableBoolean, int fieldId) {
        // ObservableBoolean.set notifies with field id 0; any other id is a property-level notice
        // and is ignored here.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // True tells the base class that a rebind is needed.
        return true;
    }

    /**
     * Handles notices from the parameter map in slot 1; a put on the map arrives with field id 0,
     * so every knob write sets bit 1 (value 2).
     */
    private boolean onChangeValueMap(ObservableMap params, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * The slot numbers match the updateRegistration calls in executeBindings; any other slot is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeEnabledState((ObservableBoolean) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeValueMap((ObservableMap) object, fieldId);
    }

    /**
     * Stores the model, marks bit 2 and schedules a pass, which reads both observables from the
     * new model and moves the registrations off the old one.
     */
    @Override
    public void setViewModel(FxModel panelViewModel) {
        this.viewModel = panelViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Applies one batch of pending changes. Example: after setViewModel alone the flags are 4; 4 &
     * 13 and 4 & 14 are nonzero, so toggles and knobs refresh, while 4 & 8 is 0, so listeners are
     * not reinstalled.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        float masterValue;
        float delayValue;
        float reverbValue;
        float levelValue;
        float toneValue;
        float gainValue;
        Float reverbParam;
        Float levelParam;
        Float masterParam;
        Float toneParam;
        Float delayParam;
        Float gainParam;
        ObservableBoolean observableBoolean;
        // Taking and clearing the flags under the lock means a change that lands mid-pass sets a
        // fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so every read below uses the same model.
        FxModel panelViewModel = this.viewModel;
        // Stays false when there is no model or no flag, so both toggles then show unchecked.
        boolean active = false;
        // 15 covers all four bits; with none set there is nothing to read.
        if ((15 & dirtyFlags) != 0) {
            // 13 is bits 0, 2 and 3: the flag changed, the model changed, or a full invalidation.
            if ((dirtyFlags & 13) != 0) {
                if (panelViewModel != null) {
                    observableBoolean = panelViewModel.getActive();
                } else {
                    observableBoolean = null;
                }
                // Moves slot 0's observer to the current flag; with null the old observer is
                // dropped and none is added.
                updateRegistration(0, observableBoolean);
                if (observableBoolean != null) {
                    active = observableBoolean.get();
                }
            }
            // 14 is bits 1, 2 and 3: the map changed, the model changed, or a full invalidation.
            if ((dirtyFlags & 14) != 0) {
                ObservableMap params = panelViewModel != null ? panelViewModel.getParams() : null;
                // Slot 1 follows the current map the same way.
                updateRegistration(1, params);
                if (params != null) {
                    // Keys are autoboxed Integers 0 to 5, the same keys the inverse listeners
                    // write; a key absent from the map yields null.
                    gainParam = (Float) params.get(0);
                    delayParam = (Float) params.get(4);
                    toneParam = (Float) params.get(1);
                    masterParam = (Float) params.get(5);
                    levelParam = (Float) params.get(2);
                    reverbParam = (Float) params.get(3);
                } else {
                    gainParam = null;
                    delayParam = null;
                    toneParam = null;
                    masterParam = null;
                    levelParam = null;
                    reverbParam = null;
                }
                // Each possibly null Float goes through FloatUtils.floatOrZero before it reaches a
                // knob.
                gainValue = FloatUtils.floatOrZero(gainParam);
                delayValue = FloatUtils.floatOrZero(delayParam);
                toneValue = FloatUtils.floatOrZero(toneParam);
                masterValue = FloatUtils.floatOrZero(masterParam);
                levelValue = FloatUtils.floatOrZero(levelParam);
                reverbValue = FloatUtils.floatOrZero(reverbParam);
            } else {
                gainValue = 0.0f;
                toneValue = 0.0f;
                levelValue = 0.0f;
                reverbValue = 0.0f;
                delayValue = 0.0f;
                masterValue = 0.0f;
            }
        } else {
            gainValue = 0.0f;
            toneValue = 0.0f;
            levelValue = 0.0f;
            reverbValue = 0.0f;
            delayValue = 0.0f;
            masterValue = 0.0f;
        }
        // Both toggles get the same value, so a change made through one shows on the other once
        // the flag notifies.
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.bypassToggle, active);
            ViewAdapters.setChecked(this.muteToggle, active);
        }
        // Only a pass with bit 3 installs listeners; they look up viewModel when fired, so a later
        // setViewModel needs no reinstall.
        if ((dirtyFlags & 8) != 0) {
            ViewAdapters.setListeners(this.bypassToggle, null, this.toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.gainKnob, this.firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.toneKnob, this.secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.levelKnob, this.thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.reverbKnob, this.fourthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.delayKnob, this.fifthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.masterKnob, this.sixthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            ViewAdapters.setListeners(this.muteToggle, null, this.switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback);
        }
        // All six knobs are set together on any map change, because onChangeValueMap records only
        // that the map changed, not which key.
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.gainKnob, gainValue);
            FxModel.bindKnobValue(this.toneKnob, toneValue);
            FxModel.bindKnobValue(this.levelKnob, levelValue);
            FxModel.bindKnobValue(this.reverbKnob, reverbValue);
            FxModel.bindKnobValue(this.delayKnob, delayValue);
            FxModel.bindKnobValue(this.masterKnob, masterValue);
        }
    }

    /**
     * True while any bit is set, including after construction until the first pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, dropping other pending bits; nothing is lost because bit
            // 3 alone makes executeBindings refresh every view and both registrations.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    {
        // The instance initializer runs after the superclass constructor and before the
        // constructor body, so every listener exists by the time invalidateAll schedules the pass
        // that installs them.
        this.toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Copies the toggle's new state into the shared flag; when the value differs the
                // flag notifies, and the next pass re-checks both toggles to match.
                boolean isChecked = MetalMTDriveBindingImpl.this.bypassToggle.isChecked();
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                // With no model or no flag the new state stays only in the view.
                if (panelViewModel != null) {
                    ObservableBoolean active = panelViewModel.getActive();
                    if (active != null) {
                        active.set(isChecked);
                    }
                }
            }
        };
        this.firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the gain knob's current position through FxModel.knobValueOf.
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.gainKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    // setTo puts the value under key 0 only when the map is non-null; the put then
                    // comes back through onChangeValueMap and reapplies all knob values.
                    ViewDataBinding.setTo(params, 0, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Same as the gain listener, for the tone knob and key 1.
        this.secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.toneKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 1, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Level knob, key 2.
        this.thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.levelKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 2, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Reverb knob, key 3.
        this.fourthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.reverbKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 3, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Delay knob, key 4.
        this.fifthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.delayKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 4, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Master knob, key 5, the last key that executeBindings reads.
        this.sixthKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(MetalMTDriveBindingImpl.this.masterKnob);
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 5, FloatUtils.identity(knobValueOf));
                }
            }
        };
        // Mirrors the bypass listener for the mute toggle; both write the same active flag, so
        // after a rebind the two toggles always show the same state.
        this.switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = MetalMTDriveBindingImpl.this.muteToggle.isChecked();
                FxModel panelViewModel = MetalMTDriveBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableBoolean active = panelViewModel.getActive();
                    if (active != null) {
                        active.set(isChecked);
                    }
                }
            }
        };
    }
}
