/*
 * Two-way data binding between an FxModel view model and an effect panel with a power toggle, a
 * bypass toggle, four knobs and a switch toggle. Model changes reach onFieldChange and
 * setViewModel, which OR bits into dirtyFlags and request a rebind. executeBindings then takes and
 * clears the flags, rereads only the model parts the bits call for, and pushes them into the
 * views. The inverse listeners run the other way: they copy toggle and knob changes into the
 * active flag or the parameter map, which in turn sets dirty bits again.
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

public class EchoFiltDelayBindingImpl extends EchoFiltDelayBinding {

    /**
     * Returns false for every variable id, so nothing is bound through the generic variable path;
     * the model arrives through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to slots 8 to 18 of the 19-slot array
     * built by mapBindings, while slots 0 to 7 hold the root and the bound views. The constructor
     * casts by slot, so a slot number decides which super-constructor argument a view fills: slot
     * 9 becomes the first Guideline argument and slot 8 the second.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * These seven listeners copy view state back into the model. They are attached only in an
     * executeBindings pass that has bit 8 set, and each one does nothing while viewModel is null.
     */
    private InverseBindingListener toggleListener;
    private InverseBindingListener knobOneListener;
    private InverseBindingListener knobTwoListener;
    private InverseBindingListener knobThreeListener;
    private InverseBindingListener knobFourListener;
    private InverseBindingListener switchListener;
    private InverseBindingListener bypassListener;
    // Dirty bits: 1 active flag, 2 parameter map, 4 view model, 8 full rebind
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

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

    public EchoFiltDelayBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 19 is the size of the view slot array, and it must cover the highest slot used in
        // sViewsWithIds, which is 18.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private EchoFiltDelayBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the count of observable local fields: field 0 is the active flag and field 1 is
        // the parameter map, matching the updateRegistration calls and the cases in onFieldChange.
        super(bindingComponent, view, 2, (Guideline) bindings[9], (Guideline) bindings[8], (ToggleButton) bindings[2], (ImageView) bindings[10], (Guideline) bindings[11], (Guideline) bindings[12], (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[18], (Guideline) bindings[17], (Guideline) bindings[16], (Guideline) bindings[15], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (Knob) bindings[6], (ToggleButton) bindings[7], (ToggleButton) bindings[1]);
        // Both the power toggle and the bypass toggle write the same active flag, and
        // executeBindings checks both from that one value, so the two toggles always show the same
        // state.
        this.toggleListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = EchoFiltDelayBindingImpl.this.powerToggle.isChecked();
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableBoolean toggleState = viewModel.getActive();
                    if (toggleState != null) {
                        toggleState.set(isChecked);
                    }
                }
            }
        };
        this.knobOneListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The knob's value goes into parameter key 0. The other knobs use keys 1, 2 and 3
                // in order, and executeBindings reads back from the same keys.
                float newValue = FxModel.knobValueOf(EchoFiltDelayBindingImpl.this.firstKnob);
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 0, FloatUtils.identity(newValue));
                }
            }
        };
        this.knobTwoListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                float newValue = FxModel.knobValueOf(EchoFiltDelayBindingImpl.this.secondKnob);
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 1, FloatUtils.identity(newValue));
                }
            }
        };
        this.knobThreeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                float newValue = FxModel.knobValueOf(EchoFiltDelayBindingImpl.this.thirdKnob);
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 2, FloatUtils.identity(newValue));
                }
            }
        };
        this.knobFourListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                float newValue = FxModel.knobValueOf(EchoFiltDelayBindingImpl.this.fourthKnob);
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(newValue);
                    ViewDataBinding.setTo(params, 3, FloatUtils.identity(newValue));
                }
            }
        };
        // The switch is stored as a float under key 4. executeBindings reads that key back through
        // FloatUtils.isNonZero to check the switch and to set setUseSecond on the first knob.
        this.switchListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = EchoFiltDelayBindingImpl.this.switchToggle.isChecked();
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.boolToFloat(isChecked);
                    ViewDataBinding.setTo(params, 4, FloatUtils.boolToFloat(isChecked));
                }
            }
        };
        this.bypassListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = EchoFiltDelayBindingImpl.this.bypassToggle.isChecked();
                FxModel viewModel = EchoFiltDelayBindingImpl.this.viewModel;
                if (viewModel != null) {
                    ObservableBoolean toggleState = viewModel.getActive();
                    if (toggleState != null) {
                        toggleState.set(isChecked);
                    }
                }
            }
        };
        // This marks every bit dirty, but invalidateAll at the end of the constructor replaces the
        // value with 8.
        this.dirtyFlags = -1;
        // Clears the tags that mapBindings used to find these views in the inflated layout.
        this.powerToggle.setTag(null);
        this.firstKnob.setTag(null);
        this.secondKnob.setTag(null);
        this.thirdKnob.setTag(null);
        this.fourthKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchToggle.setTag(null);
        this.bypassToggle.setTag(null);
        setRootTag(view);
        // Sets the flags to 8 and requests a rebind, so the first executeBindings pass both
        // attaches the listeners and reads the model.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one set while a pass is running, counts as pending.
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
            // This assigns rather than ORs, so earlier bits are dropped. That loses nothing,
            // because bit 8 falls inside both masks 13 and 14 and the next pass refreshes every
            // view.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 for the active flag and 1 for
        // the parameter map. Any other id is ignored.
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
        // Only fieldId 0 marks the binding dirty. Any other fieldId returns false and schedules no
        // pass.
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
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Tells observers of this binding that property id 5 changed, and then schedules the
        // rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // These defaults are what the views receive when the model or the map is absent: the knobs
        // go to 0 and the toggles go unchecked.
        float knobEffectiveValue1 = 0.0f;
        float knobEffectiveValue2 = 0.0f;
        boolean hasFirst = false;
        float knobEffectiveValue3 = 0.0f;
        float knobValue1 = 0.0f;
        boolean isToggleOn = false;
        // The flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel;
        // Mask 15 covers all four bits. Mask 13 is the active flag, model and full rebind bits;
        // mask 14 is the map, model and full rebind bits. For example, a change to the active flag
        // alone gives 1 & 14 = 0, so the map is not reread and the knobs are left as they are.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableBoolean toggleState = viewModel != null ? viewModel.getActive() : null;
                // Registers the current model's active flag as local field 0. When the model
                // changes, this replaces the old registration, and with a null flag no observable
                // is tracked.
                updateRegistration(0, toggleState);
                if (toggleState != null) {
                    isToggleOn = toggleState.get();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableMap params = viewModel != null ? viewModel.getParams() : null;
                updateRegistration(1, params);
                // With a null map, null is passed to FloatUtils.floatOrZero for each key. Keys 0
                // to 3 feed the four knobs in order.
                float knobValue0 = FloatUtils.floatOrZero(params != null ? (Float) params.get(0) : null);
                // Key 4 holds the switch value that switchListener wrote as a float.
                hasFirst = FloatUtils.isNonZero(params != null ? (Float) params.get(4) : null);
                knobValue1 = FloatUtils.floatOrZero(params != null ? (Float) params.get(1) : null);
                knobEffectiveValue2 = FloatUtils.floatOrZero(params != null ? (Float) params.get(2) : null);
                knobEffectiveValue3 = FloatUtils.floatOrZero(params != null ? (Float) params.get(3) : null);
                knobEffectiveValue1 = knobValue0;
            }
        }
        // Both toggles are checked from the one active value.
        if ((dirtyFlags & 13) != 0) {
            ViewAdapters.setChecked(this.powerToggle, isToggleOn);
            ViewAdapters.setChecked(this.bypassToggle, isToggleOn);
        }
        // Listeners are attached only on a full rebind, which means the initial pass or a pass
        // after invalidateAll.
        if ((dirtyFlags & 8) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, this.toggleListener);
            FxModel.bindKnobChange(this.firstKnob, this.knobOneListener);
            FxModel.bindKnobChange(this.secondKnob, this.knobTwoListener);
            FxModel.bindKnobChange(this.thirdKnob, this.knobThreeListener);
            FxModel.bindKnobChange(this.fourthKnob, this.knobFourListener);
            ViewAdapters.setListeners(this.switchToggle, null, this.switchListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassListener);
        }
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.firstKnob, knobEffectiveValue1);
            // The switch state also decides setUseSecond on the first knob, so toggling the switch
            // changes both views through the same key 4.
            this.firstKnob.setUseSecond(hasFirst);
            FxModel.bindKnobValue(this.secondKnob, knobValue1);
            FxModel.bindKnobValue(this.thirdKnob, knobEffectiveValue2);
            FxModel.bindKnobValue(this.fourthKnob, knobEffectiveValue3);
            ViewAdapters.setChecked(this.switchToggle, hasFirst);
        }
    }
}
