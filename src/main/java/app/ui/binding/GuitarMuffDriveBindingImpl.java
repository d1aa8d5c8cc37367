/*
 * Binds a three-knob drive panel with two toggles to an FxModel in both directions.
 * executeBindings reads the model's active ObservableBoolean and its ObservableMap of parameters
 * and pushes them into the toggles and knobs. It also registers on both, so their changes set
 * dirty bits and schedule another pass. The inverse listeners carry user edits back: either toggle
 * writes the shared active flag, and each knob writes its own map key. Bits are 1 active flag, 2
 * map, 4 new view model and 8 full invalidation.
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

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FloatUtils;
import app.model.FxModel;

public class GuitarMuffDriveBindingImpl extends GuitarMuffDriveBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The nine views that have ids but no binding expressions go to slots 6 to 14; slots 0 to
        // 5 hold the tagged root, toggles and knobs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.h_end, 6);
        sViewsWithIds.put(R.id.h_start, 7);
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.left_v_grid, 9);
        sViewsWithIds.put(R.id.right_start_v_guide, 10);
        sViewsWithIds.put(R.id.right_v_guide, 11);
        sViewsWithIds.put(R.id.v_center, 12);
        sViewsWithIds.put(R.id.v_mid, 13);
        sViewsWithIds.put(R.id.v_start, 14);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Both toggle listeners write the same active flag. Whichever toggle the user flips, the next
     * pass sets both toggles to that state.
     */
    private InverseBindingListener enableToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean on = powerToggle.isChecked();
            FxModel effect = viewModel;
            if (effect != null) {
                ObservableBoolean activeFlag = effect.getActive();
                if (activeFlag != null) {
                    activeFlag.set(on);
                }
            }
        }
    };
    /**
     * Key mapping: the gain knob uses key 0, the tone knob key 2 and the bass knob key 1.
     * executeBindings reads back the same keys, so changing a key means changing it in both
     * places.
     */
    private InverseBindingListener gainKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float val = FxModel.knobValueOf(gainKnob);
            FxModel effect = viewModel;
            if (effect != null) {
                androidx.databinding.ObservableMap paramsMap = effect.getParams();
                FloatUtils.identity(val);
                // setTo skips a null map. Otherwise the put fires onKnobsChange, which sets bit 2
                // and rebinds the knob values from the map.
                setTo(paramsMap, 0, FloatUtils.identity(val));
            }
        }
    };
    private InverseBindingListener toneKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float val = FxModel.knobValueOf(toneKnob);
            FxModel effect = viewModel;
            if (effect != null) {
                androidx.databinding.ObservableMap paramsMap = effect.getParams();
                FloatUtils.identity(val);
                setTo(paramsMap, 2, FloatUtils.identity(val));
            }
        }
    };
    private InverseBindingListener levelKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float val = FxModel.knobValueOf(bassKnob);
            FxModel effect = viewModel;
            if (effect != null) {
                androidx.databinding.ObservableMap paramsMap = effect.getParams();
                FloatUtils.identity(val);
                setTo(paramsMap, 1, FloatUtils.identity(val));
            }
        }
    };
    private InverseBindingListener bypassToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean on = bypassToggle.isChecked();
            FxModel effect = viewModel;
            if (effect != null) {
                ObservableBoolean activeFlag = effect.getActive();
                if (activeFlag != null) {
                    activeFlag.set(on);
                }
            }
        }
    };
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 8.
     */
    private long dirtyFlags = -1L;

    public GuitarMuffDriveBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private GuitarMuffDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observables are tracked: local field 0 is the active flag and 1 is the parameter
        // map.
        super(bindingComponent, root, 2
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
                , (Guideline) bindings[12]
                , (Guideline) bindings[14]
                , (Guideline) bindings[11]
                , (Guideline) bindings[13]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (ToggleButton) bindings[1]
        );

        this.powerToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.bassKnob.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.bypassToggle.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes observable changes by local field id; an unknown id returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0:
                return onToggleChange((ObservableBoolean) object, fieldId);
            case 1:
                return onKnobsChange((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // Bit 4 is in masks 13 and 14, so the active flag and the map are both re-read and
        // re-registered against the new model. 4&8 is zero, so the listeners are not attached
        // again.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together lets a change that arrives mid-pass schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel effect = this.viewModel;
        boolean activeFlag = false;
        float gainValue = 0.0f;
        float toneValue = 0.0f;
        float trebleValue = 0.0f;

        // 15 covers all bits; 13 is 8|4|1 and re-reads the flag, 14 is 8|4|2 and re-reads the map.
        // Example: a knob edit gives flags 2, so only the map branch runs and only the three knob
        // values are pushed.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableBoolean activeButton = null;
                if (effect != null) {
                    activeButton = effect.getActive();
                }
                // Replaces any earlier registration on slot 0, so a replaced model's flag no
                // longer triggers rebinds; null only unregisters.
                updateRegistration(0, activeButton);

                if (activeButton != null) {
                    activeFlag = activeButton.get();
                }
            }

            if ((dirtyFlags & 14) != 0) {
                androidx.databinding.ObservableMap paramsMap = null;
                if (effect != null) {
                    paramsMap = effect.getParams();
                }
                updateRegistration(1, paramsMap);

                Float gainParam = null;
                Float toneParam = null;
                Float trebleParam = null;
                // Without a map the three Floats stay null before they go through floatOrZero.
                if (paramsMap != null) {
                    gainParam = (Float) paramsMap.get(0);
                    toneParam = (Float) paramsMap.get(2);
                    trebleParam = (Float) paramsMap.get(1);
                }
                gainValue = FloatUtils.floatOrZero(gainParam);
                toneValue = FloatUtils.floatOrZero(toneParam);
                trebleValue = FloatUtils.floatOrZero(trebleParam);
            }
        }

        if ((dirtyFlags & 13) != 0) {
            // Both toggles show the same flag.
            adapters.ViewAdapters.setChecked(powerToggle, activeFlag);
            adapters.ViewAdapters.setChecked(bypassToggle, activeFlag);
        }

        // Listeners are attached only on a full pass, when bit 8 is set, not on every data change.
        if ((dirtyFlags & 8) != 0) {
            adapters.ViewAdapters.setListeners(powerToggle, null, enableToggleListener);
            FxModel.bindKnobChange(this.gainKnob, gainKnobListener);
            FxModel.bindKnobChange(this.toneKnob, toneKnobListener);
            FxModel.bindKnobChange(this.bassKnob, levelKnobListener);
            adapters.ViewAdapters.setListeners(this.bypassToggle, null, bypassToggleListener);
        }

        if ((dirtyFlags & 14) != 0) {
            // When 14 does not match, the local values keep their 0.0f defaults but are never
            // applied.
            FxModel.bindKnobValue(this.gainKnob, gainValue);
            FxModel.bindKnobValue(this.toneKnob, toneValue);
            FxModel.bindKnobValue(this.bassKnob, trebleValue);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 8, which every mask contains, so the next pass re-reads the model and
            // reattaches the listeners.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    private boolean onToggleChange(ObservableBoolean object, int fieldId) {
        // fieldId 0 marks the active flag dirty with bit 1 and returns true so a rebind is
        // scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onKnobsChange(androidx.databinding.ObservableMap object, int fieldId) {
        // fieldId 0 marks the parameter map dirty with bit 2 and returns true so the knobs are
        // rebound.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }
}
