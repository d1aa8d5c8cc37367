/*
 * Binds an FxModel to a layout with two on/off toggles and three Knob views, in both directions.
 * executeBindings copies the model's active flag into both toggles and three map entries into the
 * knobs, and the inverse listeners write user changes back to the same flag and map keys. Change
 * notifications from the model's ObservableBoolean and ObservableMap, as well as setViewModel and
 * invalidateAll, only set bits in dirtyFlags and request a rebind. executeBindings later consumes
 * those bits and updates just the views whose inputs changed. The map keys are fixed: key 2 feeds
 * knobOne, key 0 feeds knobTwo and key 1 feeds knobThree.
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

public class BassMuffDriveBindingImpl extends BassMuffDriveBinding {

    /**
     * Always reports the variable as unhandled, so the model can reach this binding only through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps the layout ids of views that carry no binding tag to their slots in the bindings array,
     * here slots 6 to 14. Slots 0 to 5 are left for the root and the tagged views, which is why
     * mapBindings is asked for 15 slots.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.e1, 6);
        viewsWithIds.put(R.id.d1, 7);
        viewsWithIds.put(R.id.k8, 8);
        viewsWithIds.put(R.id.B8, 9);
        viewsWithIds.put(R.id.H8, 10);
        viewsWithIds.put(R.id.V8, 11);
        viewsWithIds.put(R.id.S8, 12);
        viewsWithIds.put(R.id.W8, 13);
        viewsWithIds.put(R.id.T8, 14);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks a change of the active flag, 0x2 a change of the parameter map, 0x4 a new view
     * model and 0x8 a full invalidation. Starting at -1 keeps hasPendingBindings true until the
     * constructor's invalidateAll replaces the value with 0x8.
     */
    private long dirtyFlags = -1L;

    public BassMuffDriveBindingImpl(@NonNull DataBindingComponent bindingComponent,
                             @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts,
                        viewsWithIds));
    }

    private BassMuffDriveBindingImpl(DataBindingComponent bindingComponent,
                              View root,
                              Object[] bindings) {
        // The 2 passed up is the number of observable slots: slot 0 holds the active
        // ObservableBoolean and slot 1 the parameter ObservableMap, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2,
                (Guideline) bindings[7],
                (Guideline) bindings[6],
                (ToggleButton) bindings[2],//leftToggle
                (ImageView) bindings[8],
                (Guideline) bindings[9],
                (Guideline) bindings[10],
                (Guideline) bindings[12],
                (Guideline) bindings[14],
                (Guideline) bindings[11],
                (Guideline) bindings[13],
                (Knob) bindings[3],
                (Knob) bindings[4],
                (Knob) bindings[5],
                (ToggleButton) bindings[1]);//rightToggle

        // Clearing the tags that mapBindings read removes the binding markers from these views
        // once they are held in fields.
        this.toggleLeft.setTag(null);
        this.knobOne.setTag(null);
        this.knobTwo.setTag(null);
        this.knobThree.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.toggleRight.setTag(null);

        // The root is tagged with this binding and a first full pass is scheduled, so the views
        // get model values and listeners before any change notification arrives.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than or-ing is enough here, because bit 0x8 on its own passes every
            // mask tested in executeBindings (15, 13, 14 and 8).
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Called when a registered observable reports a change. The local field id says which slot
     * fired, and the returned flag tells the framework whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBoolean((ObservableBoolean) observable,
                        fieldId);
            case 1:
                return onChangeMap((ObservableMap) observable,
                        fieldId);
            default:
        }
        return false;
    }

    private boolean onChangeBoolean(ObservableBoolean enabled, int fieldId) {
        // Only property id 0, a change of the whole object, marks the flag dirty; any other id is
        // reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeMap(ObservableMap params,
                                            int fieldId) {
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
    }

    // set model on binding
    @Override
    public void setViewModel(@Nullable FxModel model) {
        // The new model's observables are not registered here. executeBindings registers them on
        // the next pass, because bit 0x4 passes both the 13 and the 14 masks.
        this.viewModel = model;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and cleared under the same lock the change handlers use. A change
        // arriving during this pass therefore sets fresh bits and causes another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FxModel panel = this.viewModel;// reference to parent view model
        boolean isActive = false;
        float knobOneValue = 0;
        float knobTwoValue = 0;
        float knobThreeValue = 0;
        Float knobOne = null;
        Float knobTwo = null;
        Float knobThree = null;

        // Mask 13 is 0x1|0x4|0x8 and feeds the toggles, and mask 14 is 0x2|0x4|0x8 and feeds the
        // knobs. For example, a parameter change alone leaves 0x2: 0x2 & 13 is 0, so the toggles
        // are untouched, while 0x2 & 14 is 2, so all three knobs are refreshed.
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 13L) != 0) {
                ObservableBoolean observable = panel != null ? panel.getActive() : null;
                // Registering slot 0 on every pass makes the listener follow the current model's
                // flag, replacing whatever was registered in that slot before.
                updateRegistration(0, observable);
                if (observable != null) {
                    isActive = observable.get();
                }
            }
            if ((dirtyFlags & 14L) != 0) {
                ObservableMap observable = panel != null ? panel.getParams() : null;
                updateRegistration(1, observable);
                if (observable != null) {
                    // get the value for each knob
                    knobTwo = (Float) observable.get(0);
                    knobOne = (Float) observable.get(2);
                    knobThree = (Float) observable.get(1);
                }
                // When the model or its map is null, the boxed values stay null and are handed to
                // floatOrZero as they are.
                knobOneValue = FloatUtils.floatOrZero(knobOne);
                knobTwoValue = FloatUtils.floatOrZero(knobTwo);
                knobThreeValue = FloatUtils.floatOrZero(knobThree);
            }
        }
        if ((dirtyFlags & 13L) != 0) {
            // left enable toggle
            ViewAdapters.setChecked(this.toggleLeft, isActive);
            // right enable toggle
            ViewAdapters.setChecked(this.toggleRight, isActive);
        }
        // Bit 0x8 is set only by invalidateAll, so the listeners are attached on the first pass
        // and on later full invalidations, not on ordinary value changes.
        if ((dirtyFlags & 8L) != 0) {
            // left pedal enable toggle listener
            ViewAdapters.setListeners(this.toggleLeft, null, toggleListener);
            // tie knob update observable to view model
            FxModel.bindKnobChange(this.knobOne, knobListener);
            FxModel.bindKnobChange(this.knobTwo, knobListener2);
            FxModel.bindKnobChange(this.knobThree, knobListener3);
            // right pedal enable toggle listener
            ViewAdapters.setListeners(this.toggleRight, null, toggleListener2);
        }

        if ((dirtyFlags & 14L) != 0) {
            // bind model value to each knob
            FxModel.bindKnobValue(this.knobOne, knobOneValue);
            FxModel.bindKnobValue(this.knobTwo, knobTwoValue);
            FxModel.bindKnobValue(this.knobThree, knobThreeValue);
        }
    }

    /**
     * Writes the left toggle's checked state back to the view model.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean checked = BassMuffDriveBindingImpl.this.toggleLeft.isChecked();
            FxModel view = BassMuffDriveBindingImpl.this.viewModel;
            if (view != null) {
                ObservableBoolean enabled = view.getActive();
                if (enabled != null) {
                    enabled.set(checked);
                }
            }
        }
    };
    /**
     * Writes the first knob's value back to the view model's parameters.
     */
    private InverseBindingListener knobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the knob's current value and stores it under key 2, the same key
            // executeBindings reads for knobOne, so the round trip stays on one entry. Nothing is
            // written while no view model is set.
            float value = FxModel.knobValueOf(BassMuffDriveBindingImpl.this.knobOne);
            FxModel view = BassMuffDriveBindingImpl.this.viewModel;
            if (view != null) {
                // get the parameters
                ObservableMap params = view.getParams();
                FloatUtils.identity(value);
                setTo(params, 2, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Write-back for knobTwo, stored under key 0 to match where executeBindings reads it.
     */
    private InverseBindingListener knobListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(BassMuffDriveBindingImpl.this.knobTwo);
            FxModel view = BassMuffDriveBindingImpl.this.viewModel;
            if (view != null) {
                ObservableMap params = view.getParams();
                FloatUtils.identity(value);
                setTo(params, 0, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Write-back for knobThree, stored under key 1 to match where executeBindings reads it.
     */
    private InverseBindingListener knobListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(BassMuffDriveBindingImpl.this.knobThree);
            FxModel view = BassMuffDriveBindingImpl.this.viewModel;
            if (view != null) {
                ObservableMap params = view.getParams();
                FloatUtils.identity(value);
                setTo(params, 1, FloatUtils.identity(value));
            }
        }
    };

    /**
     * Same write-back as toggleListener, but for the right toggle. Both toggles share one active
     * flag, so flipping either one updates the model, and the next pass sets both toggles to the
     * new value.
     */
    private InverseBindingListener toggleListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = BassMuffDriveBindingImpl.this.toggleRight.isChecked();
            FxModel view = BassMuffDriveBindingImpl.this.viewModel;
            if (view != null) {
                ObservableBoolean enabled = view.getActive();
                if (enabled != null) {
                    enabled.set(checked);
                }
            }
        }
    };
}
