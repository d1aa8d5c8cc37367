/*
 * Connects an FxModel to an effect panel. Two toggles show and set the model's active flag, and
 * three knobs show and set float entries 0, 1 and 2 of its parameter map. Model changes arrive
 * through onFieldChange or setViewModel, which set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the instance lock and updates only the
 * views the bits cover. View changes flow back through five InverseBindingListeners, attached only
 * when bit 3 is set, so the constructor ends with invalidateAll to make the first pass attach them
 * and load every value.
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
 * Binds a FxModel to two toggles and three knobs. Both toggles share the model's single
 * active flag. Knob n reads and writes index n of the parameter map: rate 0, depth 1, mix 2.
 */
public class TremoloModBindingImpl extends TremoloModBinding {

    /**
     * Returning false reports that no variable id is handled here, so the model can only be
     * supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots 6 to 14. Slots 0 to 5 hold the root, the two toggles (1, 2) and the
     * three knobs (3 to 5).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * This and the other four listener fields are filled in the instance initializer at the end of
     * the class. That block runs right after the super call, so the listeners exist before
     * invalidateAll schedules the first pass.
     */
    private androidx.databinding.InverseBindingListener firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    // Bit 0: active flag, bit 1: parameter map, bit 2: view model, bit 3: listeners
    private long mDirtyFlags;
    /**
     * Root layout from slot 0. It is kept and has its tag cleared, and nothing else here reads it.
     */
    private final ConstraintLayout mboundView0;
    private androidx.databinding.InverseBindingListener secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback;
    private androidx.databinding.InverseBindingListener toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback;

    static {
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

    public TremoloModBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 15 is the slot count and must stay one above the highest index used, 14.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 1 and 2 are both ToggleButtons, so swapping them would still compile and run but hand
     * the enable and bypass roles to the wrong views.
     */
    private TremoloModBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow TremoloModBinding's parameter order, not slot order. A wrong index
        // throws ClassCastException or silently binds the wrong guideline.
        super(bindingComponent, view, 2, (Guideline) bindings[7], (Guideline) bindings[6], (ToggleButton) bindings[2], (ImageView) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10], (Guideline) bindings[12], (Guideline) bindings[14], (Guideline) bindings[11], (Guideline) bindings[13], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (ToggleButton) bindings[1]);
        // y() at the end of this constructor overwrites this with bit 3 alone.
        this.mDirtyFlags = -1;
        // Clears the tags on the slot 0 to 5 views (root, toggles and knobs) once mapBindings has
        // placed them in bindings.
        this.bypassToggle.setTag(null);
        this.rateKnob.setTag(null);
        this.depthKnob.setTag(null);
        this.mixKnob.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.enableToggle.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(view);
        // Sets the flags to 8 alone. Because 8 lies in masks 13 and 14, the first pass also reads
        // the flag and all three knob values as well as attaching listeners.
        invalidateAll();
    }

    /**
     * Only fieldId 0 marks bit 0; other ids return false and leave the flags untouched.
     */
    private boolean onChangeEnabledState(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Same rule as onChangeEnabledState but marks bit 1, so a map change later rereads only the
     * three knob values.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the active flag and 1 for
        // the parameter map. The casts depend on that pairing.
        if (localFieldId == 0) {
            return onChangeEnabledState((ObservableBoolean) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeValueMap((ObservableMap) object, fieldId);
    }

    @Override
    public void setViewModel(FxModel panelViewModel) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.viewModel = panelViewModel;
        synchronized (this) {
            // Bit 2 lies in both masks 13 and 14, so a new model rereads the flag and all three
            // knob values but does not reattach listeners.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        float rateValue;
        float mixValue;
        float depthValue;
        Float depthParam;
        Float mixParam;
        Float rateParam;
        ObservableBoolean observableBoolean;
        // Reading and clearing under the lock keeps a change made during this pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FxModel panelViewModel = this.viewModel;
        boolean active = false;
        // 15 covers bits 0 to 3. With none set, every block below is skipped and no view is
        // touched.
        if ((15 & dirtyFlags) != 0) {
            if ((dirtyFlags & 13) != 0) {
                if (panelViewModel != null) {
                    observableBoolean = panelViewModel.getActive();
                } else {
                    observableBoolean = null;
                }
                // Moves registration slot 0 to the current flag so its later changes reach
                // onFieldChange. Passing null drops the old flag.
                updateRegistration(0, observableBoolean);
                if (observableBoolean != null) {
                    // Stays false without a model or flag, so both toggles then show false.
                    active = observableBoolean.get();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableMap params = panelViewModel != null ? panelViewModel.getParams() : null;
                // Slot 1 follows the current map in the same way.
                updateRegistration(1, params);
                if (params != null) {
                    // These indices must match the listeners: rate 0, depth 1, mix 2. A non-Float
                    // value throws ClassCastException.
                    rateParam = (Float) params.get(0);
                    mixParam = (Float) params.get(2);
                    depthParam = (Float) params.get(1);
                } else {
                    rateParam = null;
                    mixParam = null;
                    depthParam = null;
                }
                float floatOrZero = FloatUtils.floatOrZero(rateParam);
                mixValue = FloatUtils.floatOrZero(mixParam);
                rateValue = floatOrZero;
                depthValue = FloatUtils.floatOrZero(depthParam);
            } else {
                // These zeros are never applied, because the bindKnobValue block runs only under
                // mask 14.
                depthValue = 0.0f;
                rateValue = 0.0f;
                mixValue = 0.0f;
            }
        } else {
            // No bits are set here, so every later block is skipped and these values go unused.
            depthValue = 0.0f;
            rateValue = 0.0f;
            mixValue = 0.0f;
        }
        // For example, a flag change sets only bit 0: 13 & 1 = 1 reaches this block, while 14 & 1
        // = 0 leaves the knobs alone.
        if ((dirtyFlags & 13) != 0) {
            // Both toggles show the same flag, and both listeners write back to it.
            ViewAdapters.setChecked(this.bypassToggle, active);
            ViewAdapters.setChecked(this.enableToggle, active);
        }
        if ((dirtyFlags & 8) != 0) {
            // Attached only under bit 3, set by y().
            ViewAdapters.setListeners(this.bypassToggle, null, this.toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback);
            // Each knob has its own listener. Pairing a knob with another knob's listener would
            // write its value into the wrong index.
            FxModel.bindKnobChange(this.rateKnob, this.firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.depthKnob, this.secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            FxModel.bindKnobChange(this.mixKnob, this.thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback);
            ViewAdapters.setListeners(this.enableToggle, null, this.switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback);
        }
        // For example, a map change sets bit 1, and 14 & 2 = 2 reapplies all three knob values
        // even if only one entry changed.
        if ((dirtyFlags & 14) != 0) {
            FxModel.bindKnobValue(this.rateKnob, rateValue);
            FxModel.bindKnobValue(this.depthKnob, depthValue);
            FxModel.bindKnobValue(this.mixKnob, mixValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true right after construction, when the flags hold 8 until the first pass
            // clears them.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which discards bits 0 to 2. Nothing is lost, because 8 lies
            // in both masks 13 and 14 and so rereads everything.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    {
        this.toggleListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the toggle's current state and writes it into the model's flag. Without a
                // model or flag, the change stays on the toggle only.
                boolean isChecked = TremoloModBindingImpl.this.bypassToggle.isChecked();
                FxModel panelViewModel = TremoloModBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableBoolean active = panelViewModel.getActive();
                    if (active != null) {
                        // Setting the flag notifies registration slot 0. That marks bit 0 and
                        // leads to a pass that sets both toggles to this value.
                        active.set(isChecked);
                    }
                }
            }
        };
        // Writes the rate knob's value at index 0 and drops it without a model. The depth and mix
        // listeners use 1 and 2.
        this.firstKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // FxModel.knobValueOf supplies the float that is stored under key 0.
                float knobValueOf = FxModel.knobValueOf(TremoloModBindingImpl.this.rateKnob);
                FxModel panelViewModel = TremoloModBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 0, FloatUtils.identity(knobValueOf));
                }
            }
        };
        this.secondKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                float knobValueOf = FxModel.knobValueOf(TremoloModBindingImpl.this.depthKnob);
                FxModel panelViewModel = TremoloModBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 1, FloatUtils.identity(knobValueOf));
                }
            }
        };
        this.thirdKnobListenerJava_lang_FloatAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes under key 2, the same index executeBindings reads into mixValue, so the
                // knob shows what it stores.
                float knobValueOf = FxModel.knobValueOf(TremoloModBindingImpl.this.mixKnob);
                FxModel panelViewModel = TremoloModBindingImpl.this.viewModel;
                if (panelViewModel != null) {
                    ObservableMap params = panelViewModel.getParams();
                    FloatUtils.identity(knobValueOf);
                    ViewDataBinding.setTo(params, 2, FloatUtils.identity(knobValueOf));
                }
            }
        };
        this.switchListenerAndroidDatabindingObservableBooleanAndroidDatabindingObservablePropertyChangeCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Same path as the bypass listener but reads enableToggle. Both end at the same
                // flag, so moving either toggle updates the other on the next pass.
                boolean isChecked = TremoloModBindingImpl.this.enableToggle.isChecked();
                FxModel panelViewModel = TremoloModBindingImpl.this.viewModel;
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
