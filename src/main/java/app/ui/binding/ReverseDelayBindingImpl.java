/*
 * Keeps a FxModel and the knob panel views in sync in both directions. Model changes reach
 * `onFieldChange`, and `setPanelState` or `invalidateAll` set bits in `dirtyFlags`. Each
 * `executeBindings` pass then clears those bits and updates only the views whose bits were set.
 * User changes flow back through the `InverseBindingListener` fields, which read the current
 * `panelState` when they fire and write to its active flag or params map. `dirtyFlags` is shared
 * between these paths and is only read or written while synchronized on this object.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;

import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

import adapters.ViewAdapters;

/**
 * Two-way binding between a FxModel and the knob panel views. The active flag drives
 * modeToggle and powerToggle. The params entries 0 to 3 drive the four knobs, and entry 4 drives
 * bypass.
 */
public class ReverseDelayBindingImpl extends ReverseDelayBinding {

    /**
     * Returns false for every variable ID, so generic `setVariable` calls never set the model;
     * only `setPanelState` does.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Null means this layout has no included sub-layouts for `mapBindings` to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view IDs to slots 8–18 of the array `mapBindings` fills. Slots 0–7 hold the root and
     * the views that carry binding expressions, which `mapBindings` locates by their layout tags
     * instead.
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
    private final ConstraintLayout rootLayout;

    /**
     * Fires when modeToggle changes and writes its checked state into the model's active flag.
     * With no model, or a null flag, the change is dropped.
     */
    private androidx.databinding.InverseBindingListener toggleCallback =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean enabled = modeToggle.isChecked();
                    FxModel vm = panelState;
                    if (vm != null) {
                        ObservableBoolean booleanProp = vm.getActive();
                        if (booleanProp != null) booleanProp.set(enabled);
                    }
                }
            };
    /**
     * Stores the gainKnob reading under key 0 of the params map. The boxed Integer key must match
     * the `get(0)` lookup in `executeBindings`, or the knob would not read its own value back.
     */
    private androidx.databinding.InverseBindingListener knobCallbackFirst =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    float level = FxModel.knobValueOf(gainKnob);
                    FxModel viewModel = panelState;
                    if (viewModel != null) {
                        androidx.databinding.ObservableMap val = viewModel.getParams();
                        FloatUtils.identity(level);
                        setTo(val, 0, FloatUtils.identity(level));
                    }
                }
            };
    /**
     * Same write-back as the gain knob, using bassKnob and key 1.
     */
    private androidx.databinding.InverseBindingListener knobCallbackSecond =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    float level = FxModel.knobValueOf(bassKnob);
                    FxModel viewModel = panelState;
                    if (viewModel != null) {
                        androidx.databinding.ObservableMap val = viewModel.getParams();
                        FloatUtils.identity(level);
                        setTo(val, 1, FloatUtils.identity(level));
                    }
                }
            };
    /**
     * Same write-back as the gain knob, using trebleKnob and key 2.
     */
    private androidx.databinding.InverseBindingListener knobCallbackThird =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    float level = FxModel.knobValueOf(trebleKnob);
                    FxModel viewModel = panelState;
                    if (viewModel != null) {
                        androidx.databinding.ObservableMap val = viewModel.getParams();
                        FloatUtils.identity(level);
                        setTo(val, 2, FloatUtils.identity(level));
                    }
                }
            };
    /**
     * Same write-back as the gain knob, using presenceKnob and key 3.
     */
    private androidx.databinding.InverseBindingListener knobCallbackFourth =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    float level = FxModel.knobValueOf(presenceKnob);
                    FxModel viewModel = panelState;
                    if (viewModel != null) {
                        androidx.databinding.ObservableMap val = viewModel.getParams();
                        FloatUtils.identity(level);
                        setTo(val, 3, FloatUtils.identity(level));
                    }
                }
            };
    /**
     * Writes bypassToggle into key 4 as a float via `FloatUtils.boolToFloat`. On the read side,
     * `executeBindings` turns that entry back into a boolean.
     */
    private androidx.databinding.InverseBindingListener toggleCallbackThird =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean enabled = bypassToggle.isChecked();
                    FxModel vm = panelState;
                    if (vm != null) {
                        androidx.databinding.ObservableMap val = vm.getParams();
                        FloatUtils.boolToFloat(enabled);
                        setTo(val, 4, FloatUtils.boolToFloat(enabled));
                    }
                }
            };
    /**
     * Writes to the same active flag as `toggleCallback`. Either toggle changes it, and the next
     * `executeBindings` sets both toggles to the new value.
     */
    private androidx.databinding.InverseBindingListener toggleCallbackFourth =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean enabled = powerToggle.isChecked();
                    FxModel vm = panelState;
                    if (vm != null) {
                        ObservableBoolean booleanProp = vm.getActive();
                        if (booleanProp != null) booleanProp.set(enabled);
                    }
                }
            };
    // 0x1: active flag changed, 0x2: params map changed, 0x4: panel state set, 0x8: full rebind
    private long dirtyFlags = -1;

    /**
     * `mapBindings` fills 19 slots, 0 to 18. Tagged views fill 0–7 and the IDs in `sViewsWithIds`
     * fill 8–18.
     */
    public ReverseDelayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, sViewsWithIds));
    }
    /**
     * The count 2 covers observable field 0, the active flag, and field 1, the params map. These
     * indices match the `updateRegistration` calls and the cases in `onFieldChange`.
     */
    private ReverseDelayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] audio) {
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Guideline) audio[9]
                , (androidx.constraintlayout.widget.Guideline) audio[8]
                , (android.widget.ToggleButton) audio[2]
                , (android.widget.ImageView) audio[10]
                , (androidx.constraintlayout.widget.Guideline) audio[11]
                , (androidx.constraintlayout.widget.Guideline) audio[12]
                , (androidx.constraintlayout.widget.Guideline) audio[13]
                , (androidx.constraintlayout.widget.Guideline) audio[14]
                , (androidx.constraintlayout.widget.Guideline) audio[18]
                , (androidx.constraintlayout.widget.Guideline) audio[17]
                , (androidx.constraintlayout.widget.Guideline) audio[16]
                , (androidx.constraintlayout.widget.Guideline) audio[15]
                , (com.ixbevik.controls.Knob) audio[3]
                , (com.ixbevik.controls.Knob) audio[4]
                , (com.ixbevik.controls.Knob) audio[5]
                , (com.ixbevik.controls.Knob) audio[6]
                , (android.widget.ToggleButton) audio[7]
                , (android.widget.ToggleButton) audio[1]
        );
        // Clears the tags by which `mapBindings` located slots 0–7. It runs after the views are
        // resolved, since the tags are no longer needed.
        this.modeToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.bassKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.presenceKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) audio[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.powerToggle.setTag(null);
        // Attaches this binding to the root view so it can later be retrieved from that view.
        this.setRootTag(root);
        // Sets the full-rebind bit so the first pass both attaches the listeners and reads every
        // model value.
        this.invalidateAll();
    }

    /**
     * The field starts at -1, so a binding is reported as pending from construction until its
     * first `executeBindings` pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    /**
     * Replaces rather than ORs the flags. 0x8 falls inside both the 0xd and 0xe masks, so a full
     * rebind alone refreshes every view and also reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /**
     * Bit 0x4 is inside both masks 0xd and 0xe, so the next pass re-reads the active flag and the
     * params from the new model. It is not 0x8, so the listeners are not reattached; they already
     * read `panelState` each time they fire.
     */
    @Override
    public void setPanelState(FxModel panelState) {
        this.panelState = panelState;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * `localFieldId` is the slot given to `updateRegistration`. Returning true tells the base
     * class the change is relevant and a rebind should be scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeViewModelValues((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change an ObservableBoolean reports, marks the active bit;
     * any other ID is ignored and returns false.
     */
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the params bit. Any change reported for the map is treated as a change
     * to every knob and the bypass toggle.
     */
    private boolean onChangeViewModelValues(androidx.databinding.ObservableMap ViewModelValues, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes `dirtyFlags` under the lock before touching views. A change that arrives
     * during the pass therefore sets fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelEnabled = false;
        float viewModelValuesViewModelGain = 0f;
        float viewModelValuesViewModelBass = 0f;
        float viewModelValuesViewModelTreble = 0f;
        float viewModelValuesViewModelPresence = 0f;
        boolean viewModelValuesViewModelBypass = false;
        ObservableBoolean viewModelEnabledViewModel = null;
        FxModel panelState = this.panelState;
        androidx.databinding.ObservableMap viewModelValues = null;
        java.lang.Float viewModelValuesViewModelGainJavaLangObjectNull = null;
        java.lang.Float viewModelValuesViewModelBypassJavaLangObjectNull = null;
        java.lang.Float viewModelValuesViewModelBassJavaLangObjectNull = null;
        java.lang.Float viewModelValuesViewModelTrebleJavaLangObjectNull = null;
        java.lang.Float viewModelValuesViewModelPresenceJavaLangObjectNull = null;

        // 0xf is any of the four bits; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd covers active, panel and full rebind. For example, a lone params change
            // (0x2) gives 0x2 & 0xd = 0, so the toggles are not touched.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (panelState != null) {
                        viewModelEnabledViewModel = panelState.getActive();
                    }
                    // Registers slot 0 on the current flag, replacing any earlier registration.
                    // With a null model, null is registered in its place.
                    updateRegistration(0, viewModelEnabledViewModel);


                    if (viewModelEnabledViewModel != null) {
                        viewModelEnabled = viewModelEnabledViewModel.get();
                    }
            }
            // Mask 0xe covers params, panel and full rebind. A lone active change (0x1) gives 0x1
            // & 0xe = 0, so knob positions are left alone.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (panelState != null) {
                        viewModelValues = panelState.getParams();
                    }
                    updateRegistration(1, viewModelValues);


                    // Absent map entries stay null here, and the map is read by the same Integer
                    // keys 0–4 the listeners write.
                    if (viewModelValues != null) {
                        viewModelValuesViewModelGainJavaLangObjectNull = (java.lang.Float) viewModelValues.get(0);
                        viewModelValuesViewModelBypassJavaLangObjectNull = (java.lang.Float) viewModelValues.get(4);
                        viewModelValuesViewModelBassJavaLangObjectNull = (java.lang.Float) viewModelValues.get(1);
                        viewModelValuesViewModelTrebleJavaLangObjectNull = (java.lang.Float) viewModelValues.get(2);
                        viewModelValuesViewModelPresenceJavaLangObjectNull = (java.lang.Float) viewModelValues.get(3);
                    }


                // These conversions run even when there is no model or map, so they then receive
                // null Floats.
                viewModelValuesViewModelGain = FloatUtils.floatOrZero(viewModelValuesViewModelGainJavaLangObjectNull);
                viewModelValuesViewModelBypass = FloatUtils.floatToBool(viewModelValuesViewModelBypassJavaLangObjectNull);
                viewModelValuesViewModelBass = FloatUtils.floatOrZero(viewModelValuesViewModelBassJavaLangObjectNull);
                viewModelValuesViewModelTreble = FloatUtils.floatOrZero(viewModelValuesViewModelTrebleJavaLangObjectNull);
                viewModelValuesViewModelPresence = FloatUtils.floatOrZero(viewModelValuesViewModelPresenceJavaLangObjectNull);
            }
        }
        // Both toggles receive the same flag, which keeps modeToggle and powerToggle showing the
        // same state.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.modeToggle, viewModelEnabled);
            ViewAdapters.setChecked(this.powerToggle, viewModelEnabled);
        }
        // Listeners are attached only on a full rebind. On the first pass this runs after the
        // toggles were set, so initial values do not loop back into the model.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.modeToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleCallback);
            FxModel.bindKnobChange(this.gainKnob, knobCallbackFirst);
            FxModel.bindKnobChange(this.bassKnob, knobCallbackSecond);
            FxModel.bindKnobChange(this.trebleKnob, knobCallbackThird);
            FxModel.bindKnobChange(this.presenceKnob, knobCallbackFourth);
            ViewAdapters.setListeners(this.bypassToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleCallbackThird);
            ViewAdapters.setListeners(this.powerToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleCallbackFourth);
        }
        // Pushes keys 0–3 into the four knobs. The bypass value from key 4 goes both to the
        // presence knob's `setUseSecond` and to bypassToggle.
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindKnobValue(this.gainKnob, viewModelValuesViewModelGain);
            FxModel.bindKnobValue(this.bassKnob, viewModelValuesViewModelBass);
            FxModel.bindKnobValue(this.trebleKnob, viewModelValuesViewModelTreble);
            FxModel.bindKnobValue(this.presenceKnob, viewModelValuesViewModelPresence);
            this.presenceKnob.setUseSecond(viewModelValuesViewModelBypass);
            ViewAdapters.setChecked(this.bypassToggle, viewModelValuesViewModelBypass);
        }
    }

}
