/*
 * Keeps a FxModel and a panel of two toggle buttons and four Knob views in sync in both
 * directions. Model changes reach the views through dirty bits: observable callbacks and
 * setViewModel set bits, requestRebind schedules executeBindings, and executeBindings clears the
 * bits and updates only the view groups they select. View changes go back through five
 * InverseBindingListener objects, installed on the full-invalidation pass, that write into the
 * same model. The dirty bits are read and written only under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

/**
 * Two-way binding between a FxModel and a panel with two toggles and four knobs. Both
 * toggles share viewModel.getActive(). The knobs map to keys 0 to 3 of viewModel.getParams().
 */
public class SustainCompBindingImpl extends SustainCompBinding {

    /**
     * No variable id is accepted through this generic entry, so it always reports false; the model
     * has to be supplied with setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * Null because there are no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts emptyListener = null;

    /**
     * Maps ids of views that carry no binding tag to their slots in the bindings array, 7 to 17,
     * after the root at 0 and the tagged views at 1 to 6.
     */
    private static final SparseIntArray sparseIds;

    /**
     * When no view model is set, or its active flag is null, the change is dropped, so toggling
     * before setViewModel leaves no trace in any model.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes enableToggle's checked state back to viewModel.getActive()
            boolean callbackArg = enableToggle.isChecked();
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelActive = viewModel.getActive();
                if (viewModelActive != null) {
                    viewModelActive.set(callbackArg);
                }
            }
        }
    };

    /**
     * The knob value is read through FxModel.knobValueOf and stored with setTo; with no view model
     * the value remains only in the view.
     */
    private InverseBindingListener firstKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes gainKnob's value back to viewModel.getParams() under key 0
            float callbackArg = FxModel.knobValueOf(gainKnob);
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg);
                setTo(viewModelParams, 0, FloatUtils.identity(callbackArg));
            }
        }
    };

    private InverseBindingListener secondKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes toneKnob's value back to viewModel.getParams() under key 1
            float callbackArg = FxModel.knobValueOf(toneKnob);
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg);
                setTo(viewModelParams, 1, FloatUtils.identity(callbackArg));
            }
        }
    };

    private InverseBindingListener thirdKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes levelKnob's value back to viewModel.getParams() under key 2
            float callbackArg = FxModel.knobValueOf(levelKnob);
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg);
                setTo(viewModelParams, 2, FloatUtils.identity(callbackArg));
            }
        }
    };

    private InverseBindingListener fourthKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes driveKnob's value back to viewModel.getParams() under key 3
            float callbackArg = FxModel.knobValueOf(driveKnob);
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg);
                setTo(viewModelParams, 3, FloatUtils.identity(callbackArg));
            }
        }
    };

    /**
     * Shares getActive() with checkedListener, so flipping either toggle sets the one flag that
     * executeBindings then copies into both toggles.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes bypassToggle's checked state back to viewModel.getActive()
            boolean callbackArg = bypassToggle.isChecked();
            FxModel viewModel = SustainCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelActive = viewModel.getActive();
                if (viewModelActive != null) {
                    viewModelActive.set(callbackArg);
                }
            }
        }
    };
    /**
     * Bits are 0x1 active flag changed, 0x2 params map changed, 0x4 view model replaced, and 0x8
     * full invalidation that also installs listeners. Starts at -1, with all bits set, until the
     * constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        sparseIds = new SparseIntArray();

        sparseIds.put(R.id.e1, 7);
        sparseIds.put(R.id.d1, 8);
        sparseIds.put(R.id.k8, 9);
        sparseIds.put(R.id.B8, 10);
        sparseIds.put(R.id.E8, 11);
        sparseIds.put(R.id.H8, 12);
        sparseIds.put(R.id.K8, 13);
        sparseIds.put(R.id.j9, 14);
        sparseIds.put(R.id.i9, 15);
        sparseIds.put(R.id.b9, 16);
        sparseIds.put(R.id.a9, 17);
    }


    public SustainCompBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 18-slot array from the view tree, and the private constructor then
        // casts each slot to the view type the base class expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, emptyListener, sparseIds));
    }

    private SustainCompBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 provides the two observable slots used by updateRegistration, 0 for
        // the active flag and 1 for the params map. Array slots 1 and 2 are the toggles and 3 to 6
        // the knobs. A view whose class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (com.ixbevik.controls.Knob) bindings[3]
                , (com.ixbevik.controls.Knob) bindings[5]
                , (com.ixbevik.controls.Knob) bindings[6]
                , (com.ixbevik.controls.Knob) bindings[4]
                , (android.widget.ToggleButton) bindings[1]
                );
        this.enableToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.driveKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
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
        synchronized(this) {
                // Assigns rather than ORs, but 0x8 alone still selects every group in
                // executeBindings, since 0x8 & 0xd and 0x8 & 0xe are both nonzero.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onListChanged((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        // Only fieldId 0, a change to the whole observable, marks the toggles dirty; any other
        // property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onListChanged(androidx.databinding.ObservableMap map, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(app.model.FxModel ViewModel) {
        // Sets 0x4, which both masks 0xd and 0xe include, so the next pass re-reads the active
        // flag and all four params and moves both registrations to the new model's observables. A
        // null model unregisters both and feeds false and floatOrZero(null) to the views.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change arriving while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel;
        boolean viewModelActiveGet = false;
        float valuesTone = 0f;
        float valuesDrive = 0f;
        float valuesLevel = 0f;
        float valuesGain = 0f;

        // 0xf means any bit is set. The false and 0f defaults reach the views only when the model
        // or one of its observables is null.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1, 0x4 or 0x8. For example, onEnabledChanged alone sets 0x1: this block and
            // the toggle update run, but 0x1 & 0xe is 0, so the knobs are left alone.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean viewModelActive = null;
                if (viewModel != null) {
                    // read viewModel.getActive()
                    viewModelActive = viewModel.getActive();
                }
                // Moves slot 0's subscription to the current observable, or drops it when null, so
                // later changes to the flag come back through onEnabledChanged.
                updateRegistration(0, viewModelActive);
                if (viewModelActive != null) {
                    // read viewModel.getActive().get()
                    viewModelActiveGet = viewModelActive.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableMap viewModelParams = null;
                if (viewModel != null) {
                    // read viewModel.getParams()
                    viewModelParams = viewModel.getParams();
                }
                updateRegistration(1, viewModelParams);
                Float paramsGain = null;
                Float paramsTone = null;
                Float paramsLevel = null;
                Float paramsDrive = null;
                // Keys are the boxed Integers 0 to 3, and each value is cast to Float, so a
                // non-Float entry throws ClassCastException.
                if (viewModelParams != null) {
                    paramsGain = (Float) viewModelParams.get(0);
                    paramsLevel = (Float) viewModelParams.get(2);
                    paramsTone = (Float) viewModelParams.get(1);
                    paramsDrive = (Float) viewModelParams.get(3);
                }
                // Missing entries arrive here as null and pass through floatOrZero before reaching
                // the knobs.
                valuesGain = FloatUtils.floatOrZero(paramsGain);
                valuesLevel = FloatUtils.floatOrZero(paramsLevel);
                valuesTone = FloatUtils.floatOrZero(paramsTone);
                valuesDrive = FloatUtils.floatOrZero(paramsDrive);
            }
        }
        // Both toggles get the same value because they share one model flag.
        if ((dirtyFlags & 0xdL) != 0) {
                ViewAdapters.setChecked(this.enableToggle, viewModelActiveGet);
                ViewAdapters.setChecked(this.bypassToggle, viewModelActiveGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are installed only on a full invalidation, not on every model change. The
            // null argument adds no OnCheckedChangeListener alongside the inverse listener.
            ViewAdapters.setListeners(this.enableToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
            app.model.FxModel.bindKnobChange(this.gainKnob, firstKnobListener);
            app.model.FxModel.bindKnobChange(this.toneKnob, secondKnobListener);
            app.model.FxModel.bindKnobChange(this.levelKnob, thirdKnobListener);
            app.model.FxModel.bindKnobChange(this.driveKnob, fourthKnobListener);
            ViewAdapters.setListeners(this.bypassToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            app.model.FxModel.bindKnobValue(this.gainKnob, valuesGain);
            app.model.FxModel.bindKnobValue(this.toneKnob, valuesTone);
            app.model.FxModel.bindKnobValue(this.levelKnob, valuesLevel);
            app.model.FxModel.bindKnobValue(this.driveKnob, valuesDrive);
        }
    }
}
