/*
 * Keeps a pair of toggles and a pair of knobs in step with an FxModel in both directions. Reading
 * flows through executeBindings, which uses bits in dirtyFlags to choose what to refresh and
 * registers the model's active flag and params map as local fields 0 and 1. Changes to those
 * observables come back through onFieldChange, which sets bits and requests a rebind. Writing
 * flows through four InverseBindingListener objects attached to the views, which push view state
 * into whichever model is current when they fire.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import adapters.ViewAdapters;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Binds one FxModel to two toggles and two knobs in both directions. Both toggles read and
 * write the same getActive() flag, so they mirror each other. The left knob maps to params index 0
 * and the right knob to index 1.
 */
public class MiniVibeModBindingImpl extends MiniVibeModBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables go through setVariable; the model is supplied only through setViewModel.
        return false;
    }

    /**
     * There are no included layouts, so mapBindings gets a null include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 11 are found by ID, and slots 0 to 4 are the root and the four controls bound
        // below; the array is sized 12 to hold all of them.
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.B8, 8);
        sViewsWithIds.put(R.id.E8, 9);
        sViewsWithIds.put(R.id.V8, 10);
        sViewsWithIds.put(R.id.S8, 11);
    }

    // inverse binding
    private InverseBindingListener toggleOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the left toggle and writes it into the active flag; the write is dropped when
            // no model or no flag is set. The set reaches onChangeEnabled through the registration
            // made in executeBindings, which queues a rebind.
            boolean toggleOneStateJava = MiniVibeModBindingImpl.this.toggleLeft.isChecked();
            FxModel viewModel = MiniVibeModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean toggleOneStateModel = viewModel.getActive();
                if (toggleOneStateModel != null) {
                    toggleOneStateModel.set(toggleOneStateJava);
                }
            }
        }
    };
    private InverseBindingListener knobOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The knob's current value is stored under key 0 of params, the key that
            // executeBindings reads back into the left knob.
            float knobOneValueJava = FxModel.knobValueOf(MiniVibeModBindingImpl.this.leftKnob);
            FxModel viewModel = MiniVibeModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap knobOneValueModel = viewModel.getParams();
                FloatUtils.identity(knobOneValueJava);
                ViewDataBinding.setTo(knobOneValueModel, 0, FloatUtils.identity(knobOneValueJava));
            }
        }
    };
    private InverseBindingListener knobTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mirrors the left knob listener, but uses key 1 and the right knob.
            float knobTwoValueJava = FxModel.knobValueOf(MiniVibeModBindingImpl.this.rightKnob);
            FxModel viewModel = MiniVibeModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap knobTwoValueModel = viewModel.getParams();
                FloatUtils.identity(knobTwoValueJava);
                ViewDataBinding.setTo(knobTwoValueModel, 1, FloatUtils.identity(knobTwoValueJava));
            }
        }
    };
    private InverseBindingListener toggleTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the right toggle's state into the same active flag that the left toggle
            // writes.
            boolean toggleTwoStateJava = MiniVibeModBindingImpl.this.toggleRight.isChecked();
            FxModel viewModel = MiniVibeModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean toggleTwoStateModel = viewModel.getActive();
                if (toggleTwoStateModel != null) {
                    toggleTwoStateModel.set(toggleTwoStateJava);
                }
            }
        }
    };

    // dirty flag: 0x1 active state, 0x2 params, 0x4 view model, 0x8 invalidate all
    private long dirtyFlags = -1;

    public MiniVibeModBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private MiniVibeModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (ToggleButton) bindings[2]
            , (ImageView) bindings[7]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (Guideline) bindings[11]
            , (Guideline) bindings[10]
            , (Knob) bindings[3]
            , (Knob) bindings[4]
            , (ToggleButton) bindings[1]
        );

        this.toggleLeft.setTag(null);
        this.leftKnob.setTag(null);
        this.rightKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleRight.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being set marks new bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean enabled = null;
        Float valueKnobOneFloat = null;
        Float valueKnobTwoFloat = null;
        ObservableMap knobValues = null;
        FxModel viewModel = this.viewModel;
        float valueKnobOne = 0.0F;
        float valueKnobTwo = 0.0F;
        boolean enabledValue = false;

        // 0xf is any of the four bits; all the reads below depend on at least one of them.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0x1, 0x4 and 0x8: the active flag changed, the model was replaced,
            // or everything was invalidated. Example: after setViewModel only 0x4 is set, 0x4 &
            // 0xd is 4, so the flag is reread.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    enabled = viewModel.getActive();
                }
                // Registering under local field 0 replaces any earlier registration, so after a
                // model swap only the new model's flag reports changes.
                updateRegistration(0, enabled);

                if (enabled != null) {
                    enabledValue = enabled.get();
                }
            }
            // 0xe covers 0x2, 0x4 and 0x8, and applies the same rule to the params map under local
            // field 1.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    knobValues = viewModel.getParams();
                }
                updateRegistration(1, knobValues);

                // Values are read at integer keys 0 and 1 and cast to Float, so the map must hold
                // Float values at those keys; a missing key yields null before conversion.
                valueKnobOneFloat = knobValues != null ? (Float) knobValues.get(0) : null;
                valueKnobTwoFloat = knobValues != null ? (Float) knobValues.get(1) : null;

                valueKnobOne = FloatUtils.floatOrZero(valueKnobOneFloat);
                valueKnobTwo = FloatUtils.floatOrZero(valueKnobTwoFloat);
            }
        }

        // With no model, enabledValue stays false and both toggles are set unchecked.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.toggleLeft, enabledValue);
            ViewAdapters.setChecked(this.toggleRight, enabledValue);
        }
        // Listeners are attached only when 0x8 is set, which the constructor's invalidateAll
        // guarantees on the first pass. A later setViewModel leaves them in place, because they
        // read viewModel each time they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.toggleLeft, null, toggleOneListener);
            FxModel.bindKnobChange(this.leftKnob, knobOneListener);
            FxModel.bindKnobChange(this.rightKnob, knobTwoListener);
            ViewAdapters.setListeners(this.toggleRight, null, toggleTwoListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.leftKnob, valueKnobOne);
            FxModel.bindKnobValue(this.rightKnob, valueKnobTwo);
        }
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // The field is assigned before the bit is raised, so the pass requested below reads the
        // new model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies property-change observers with id 5 before scheduling the rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x8 rather than OR-ing it in. This loses nothing, because 0x8 lies in both
            // the 0xd and the 0xe masks and also reinstalls the listeners.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _average, int fieldId) {
        // Local field ids match the updateRegistration calls in executeBindings: 0 for the active
        // flag and 1 for the params map.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) _average, fieldId);
            case 1 :
                return onChangeKnobValues((ObservableMap) _average, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        // Only fieldId 0 is handled; other ids leave the flags alone and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKnobValues(ObservableMap KnobValues, int fieldId) {
        // A handled change to the params map marks both knobs for refresh, since bit 0x2 drives
        // both of them.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
