/*
 * Binds an FxModel to the views in two directions. Model-to-view updates run in executeBindings;
 * view-to-model updates run through the inverse listeners built in the constructor. dirtyLong is
 * the shared state, guarded by synchronized(this). onFieldChange, setViewModel and invalidateAll
 * set bits in it, and executeBindings takes a snapshot, clears it, and refreshes only the groups
 * of views those bits cover. The constructor ends with invalidateAll, so the first pass attaches
 * every listener and pushes every value.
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

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Binds six knobs and two toggles to a FxModel. The toggles mirror the model's active flag,
 * the knobs mirror params slots 0 to 5, and user edits flow back through the inverse listeners.
 */
public class ReverbBindingImpl extends ReverbBinding {

    /**
     * Returns false for every id, so generic variable setting never assigns the model. Only
     * setViewModel does.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * null means this layout maps no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts bindingComponent = null;
    /**
     * Maps the resource ids of views with no binding expression to array slots 9 through 21. Slots
     * 0 to 8 are the root and the bound views, which the constructor reads as bindings[0] to
     * bindings[8].
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;

    private InverseBindingListener qCheckedCallback;
    private InverseBindingListener knob0Callback;
    private InverseBindingListener knob1Callback;
    private InverseBindingListener knob4Callback;
    private InverseBindingListener knob5Callback;
    private InverseBindingListener knob3Callback;
    private InverseBindingListener knob2Callback;
    private InverseBindingListener iCheckedCallback;
    // Dirty bits: 1 = active state, 2 = knob values, 4 = view model, 8 = full rebind
    private long dirtyLong = -1L;

    static {
        viewIds.put(R.id.e1, 9);
        viewIds.put(R.id.d1, 10);
        viewIds.put(R.id.k8, 11);
        viewIds.put(R.id.B8, 12);
        viewIds.put(R.id.E8, 13);
        viewIds.put(R.id.H8, 14);
        viewIds.put(R.id.K8, 15);
        viewIds.put(R.id.V8, 16);
        viewIds.put(R.id.S8, 17);
        viewIds.put(R.id.W8, 18);
        viewIds.put(R.id.T8, 19);
        viewIds.put(R.id.X8, 20);
        viewIds.put(R.id.U8, 21);
    }

    public ReverbBindingImpl(@NonNull DataBindingComponent component, @NonNull View root) {
        // 22 is the array size, covering slots 0 through 21.
        this(component, root, ViewDataBinding.mapBindings(component, root, 22, bindingComponent, viewIds));
    }

    private ReverbBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // 2 is the number of observables this class registers: slot 0 holds the active flag and
        // slot 1 holds the params map. Slots 3 to 8 hold the knobs, and slots 1 and 2 hold the
        // toggles.
        super(component, root, 2,
                (Guideline) bindings[10], (Guideline) bindings[9], (ToggleButton) bindings[2], (ImageView) bindings[11], (Guideline) bindings[12],
                (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[15], (Guideline) bindings[17], (Guideline) bindings[19],
                (Guideline) bindings[21], (Guideline) bindings[16], (Guideline) bindings[18], (Guideline) bindings[20], (Knob) bindings[3], (Knob) bindings[4],
                (Knob) bindings[5], (Knob) bindings[6], (Knob) bindings[7], (Knob) bindings[8], (ToggleButton) bindings[1]);

        // Copies powerToggle's checked state into the model's active flag. Nothing happens while
        // there is no model or the model has no flag.
        qCheckedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = powerToggle.isChecked();
                ObservableBoolean state;
                if ((viewModel != null) && (state = viewModel.getActive()) != null) {
                    state.set(checked);
                }
            }
        };

        // Each knob callback reads its knob through FxModel.knobValueOf and stores the result in
        // one fixed params slot: gain 0, tone 1, presence 2, drive 3, level 4 and mix 5. A moved
        // knob with no model is ignored.
        knob0Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobGain);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 0, FloatUtils.identity(floatValue));
                }
            }
        };
        knob1Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobTone);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 1, FloatUtils.identity(floatValue));
                }
            }
        };
        knob4Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobLevel);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 4, FloatUtils.identity(floatValue));
                }
            }
        };
        knob5Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobMix);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 5, FloatUtils.identity(floatValue));
                }
            }
        };
        knob3Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobDrive);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 3, FloatUtils.identity(floatValue));
                }
            }
        };
        knob2Callback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float floatValue = FxModel.knobValueOf(knobPresence);
                if (viewModel != null) {
                    ObservableMap params = viewModel.getParams();
                    FloatUtils.identity(floatValue);
                    setTo(params, 2, FloatUtils.identity(floatValue));
                }
            }
        };
        // toggleBypass writes the same active flag as powerToggle, so a change on either toggle
        // reaches both when executeBindings reads the flag back.
        iCheckedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = toggleBypass.isChecked();
                ObservableBoolean state;
                if ((viewModel != null) && (state = viewModel.getActive()) != null) {
                    state.set(checked);
                }
            }
        };
        // Clears the layout tags that mapBindings used to locate these views.
        powerToggle.setTag(null);
        knobGain.setTag(null);
        knobTone.setTag(null);
        knobLevel.setTag(null);
        knobMix.setTag(null);
        knobDrive.setTag(null);
        knobPresence.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        toggleBypass.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 rather than ORing it in. Bit 8 is inside both masks used in
            // executeBindings (13 and 14), so the pass refreshes every view group and also
            // reattaches the listeners.
            dirtyLong = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            return dirtyLong != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the active flag and 1 is the
        // params map. Any other slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onStateChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onValuesChanged((ObservableMap) object, fieldId);
        }
        return false;
    }

    private boolean onStateChanged(ObservableBoolean state, int fieldId) {
        // Only field id 0 marks the flag dirty. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyLong |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onValuesChanged(ObservableMap values, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyLong |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel viewModel) {
        // The model is stored before bit 4 is set, so the pass that requestRebind schedules reads
        // the new model. Property id 5 is then announced to observers of this binding.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyLong |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyLong;
        synchronized (this) {
            // The bits are snapshotted and cleared under the lock. A change that arrives while
            // bindings run sets fresh bits and gets another pass instead of being lost.
            dirtyLong = this.dirtyLong;
            this.dirtyLong = 0L;
        }
        FxModel viewModel = this.viewModel;
        boolean state = false;
        float values0 = 0F;
        float values1 = 0F;
        float values4 = 0F;
        float values5 = 0F;
        float values3 = 0F;
        float values2 = 0F;

        // Mask 13 is bits 1, 4 and 8: the flag changed, the model was replaced, or a full rebind.
        // updateRegistration(0, …) moves the listener to the current flag; with no model it
        // registers null, and state stays false.
        if (((dirtyLong & 13L) != 0L)) {
            ObservableBoolean active = null;
            if (viewModel != null) {
                active = viewModel.getActive();
            }
            updateRegistration(0, active);
            if (active != null) {
                state = active.get();
            }
        }
        // Mask 14 is bits 2, 4 and 8. The params map is re-registered in slot 1. With no model or
        // no map, every boxed value is null before it reaches FloatUtils.floatOrZero.
        if (((dirtyLong & 14L) != 0L)) {
            Float doubleValue;
            ObservableMap values = null;
            Float objectValue;
            Float doubleValue2;
            Float doubleValue3;
            Float doubleValue4;
            Float doubleValue5;

            if (viewModel != null) {
                values = viewModel.getParams();
            }
            updateRegistration(1, values);
            if (values == null) {
                objectValue = null;
                doubleValue = objectValue;
                doubleValue4 = objectValue;
                doubleValue3 = objectValue;
                doubleValue2 = objectValue;
                doubleValue5 = objectValue;
            } else {
                // The map is keyed by Integer 0 to 5, matching the callbacks' slots. For example,
                // key 4 goes to values4 and then to knobLevel.
                objectValue = (Float) values.get(0);
                doubleValue = (Float) values.get(4);
                doubleValue4 = (Float) values.get(1);
                doubleValue3 = (Float) values.get(5);
                doubleValue2 = (Float) values.get(2);
                doubleValue5 = (Float) values.get(3);
            }

            values0 = FloatUtils.floatOrZero(objectValue);
            values4 = FloatUtils.floatOrZero(doubleValue);
            values1 = FloatUtils.floatOrZero(doubleValue4);
            values5 = FloatUtils.floatOrZero(doubleValue3);
            values2 = FloatUtils.floatOrZero(doubleValue2);
            values3 = FloatUtils.floatOrZero(doubleValue5);
        }

        // Both toggles show the same state, because both write the same flag.
        if (((dirtyLong & 13L) != 0L)) {
            ViewAdapters.setSelectedState(this.powerToggle, state);
            ViewAdapters.setSelectedState(this.toggleBypass, state);
        }
        // Listeners are attached only on bit 8, that is after construction or invalidateAll. A
        // model swap needs no reattachment, because each callback reads viewModel when it fires.
        if (((dirtyLong & 8L) != 0L)) {
            ViewAdapters.setListeners(this.powerToggle, null, this.qCheckedCallback);
            FxModel.bindKnobChange(this.knobGain, this.knob0Callback);
            FxModel.bindKnobChange(this.knobTone, this.knob1Callback);
            FxModel.bindKnobChange(this.knobLevel, this.knob4Callback);
            FxModel.bindKnobChange(this.knobMix, this.knob5Callback);
            FxModel.bindKnobChange(this.knobDrive, this.knob3Callback);
            FxModel.bindKnobChange(this.knobPresence, this.knob2Callback);
            ViewAdapters.setListeners(this.toggleBypass, null, this.iCheckedCallback);

        }
        // Knob values are pushed after the listeners are attached in the same pass.
        if (((dirtyLong & 14L) != 0L)) {
            FxModel.bindKnobValue(this.knobGain, values0);
            FxModel.bindKnobValue(this.knobTone, values1);
            FxModel.bindKnobValue(this.knobLevel, values4);
            FxModel.bindKnobValue(this.knobMix, values5);
            FxModel.bindKnobValue(this.knobDrive, values3);
            FxModel.bindKnobValue(this.knobPresence, values2);
        }
    }
}
