/*
 * Connects a layout with two toggle buttons and two knobs to an FxModel held in viewModel, in both
 * directions. From model to view, setViewModel and change callbacks from the model's active
 * boolean and params map set bits in dirtyFlags. executeBindings then clears those bits and pushes
 * the active state into both toggles and params entries 0 and 1 into the two knobs. From view to
 * model, listeners attached on the first pass write toggle state back into active and knob
 * positions back into params. dirtyFlags is shared by these paths and guarded by the instance
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

public class VibratoModBindingImpl extends VibratoModBinding  {

    /**
     * Returns false for any id, so the generic variable setter accepts nothing; the model can be
     * supplied only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 5 to 11 of the twelve-entry array that mapBindings fills; the
     * constructor reads those slots as the guidelines and image view, while slots 0 to 4 hold the
     * root, toggles and knobs.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.e1, 5);
        viewIdMap.put(R.id.d1, 6);
        viewIdMap.put(R.id.k8, 7);
        viewIdMap.put(R.id.B8, 8);
        viewIdMap.put(R.id.E8, 9);
        viewIdMap.put(R.id.V8, 10);
        viewIdMap.put(R.id.S8, 11);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Copies toggleButton's checked state into the model's active flag; with no model or no active
     * observable, the change is dropped.
     */
    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isToggleChecked = VibratoModBindingImpl.this.toggleButton.isChecked();
            FxModel viewModelObj = VibratoModBindingImpl.this.viewModel;
            if (viewModelObj != null) {
                ObservableBoolean isActiveObs = viewModelObj.getActive();
                if (isActiveObs != null) {
                    isActiveObs.set(isToggleChecked);
                }
            }
        }
    };
    /**
     * Writes knobFirst's position to params key 0 through ViewDataBinding.setTo; only a null
     * viewModel stops the write.
     */
    private InverseBindingListener leftKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knobPosValue = FxModel.knobValueOf(VibratoModBindingImpl.this.knobFirst);
            FxModel viewModelObj = VibratoModBindingImpl.this.viewModel;
            if (viewModelObj != null) {
                ObservableMap valuearrayObj = viewModelObj.getParams();
                FloatUtils.identity(knobPosValue);
                ViewDataBinding.setTo(valuearrayObj, 0, FloatUtils.identity(knobPosValue));
            }
        }
    };
    /**
     * Same as the left listener but for knobSecond and key 1, the key that executeBindings reads
     * back into that knob.
     */
    private InverseBindingListener rightKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knobPosValue = FxModel.knobValueOf(VibratoModBindingImpl.this.knobSecond);
            FxModel viewModelObj = VibratoModBindingImpl.this.viewModel;
            if (viewModelObj != null) {
                ObservableMap valuearrayObj = viewModelObj.getParams();
                FloatUtils.identity(knobPosValue);
                ViewDataBinding.setTo(valuearrayObj, 1, FloatUtils.identity(knobPosValue));
            }
        }
    };
    /**
     * Writes toggleFirst's state into the same active flag as firstToggleListener, so flipping
     * either toggle makes the next bind set both toggles to that value.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isToggleChecked = VibratoModBindingImpl.this.toggleFirst.isChecked();
            FxModel viewModelObj = VibratoModBindingImpl.this.viewModel;
            if (viewModelObj != null) {
                ObservableBoolean isActiveObs = viewModelObj.getActive();
                if (isActiveObs != null) {
                    isActiveObs.set(isToggleChecked);
                }
            }
        }
    };
    
    /**
     * Bit 0x1 marks a change in the active observable, 0x2 a change in the params map, 0x4 a new
     * viewModel, and 0x8 a full rebind that also attaches listeners; the initial -1 is replaced by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;
    public VibratoModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve is the size of the bindings array, slots 0 to 11, that mapBindings fills from
        // root for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }
    private VibratoModBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the count of observable slots: slot 0 for active and slot 1 for params,
        // matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Tags on the bound views are cleared once they have been taken from the bindings array.
        this.toggleButton.setTag(null);
        this.knobFirst.setTag(null);
        this.knobSecond.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleFirst.setTag(null);

        setRootTag(root);
        // invalidateAll sets only bit 0x8 and schedules a rebind, so the first executeBindings
        // attaches the listeners and reads whatever model is set by then.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one left by a change that arrived during
            // executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 alone still passes the 0xd and 0xe masks in
            // executeBindings, so every value is refreshed anyway.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for the active boolean, 1 for
        // the params map; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onValuesChanged((ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
        // Only fieldId 0 sets the active bit; returning true tells the base class a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onValuesChanged(ObservableMap object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 falls in both the 0xd and 0xe masks, so a new model refreshes the toggles
            // and knobs but does not attach the listeners again.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel viewModelObj = this.viewModel;
        boolean enabledValue = false;
        float knob0Value = 0f;
        float knob1Value = 0f;
        // 0xf covers all four bits; values are read from the model only when some bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: a changed active flag, a new model or a full rebind. Flags
            // of 0x2 from a params change alone give 0x2 & 0xd = 0, so the toggles are left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    // Grab the active state from the viewModel
                    ObservableBoolean activeBoolObj = null;
                    if (viewModelObj != null) {
                        // Store this state to be checked later
                        activeBoolObj = viewModelObj.getActive();
                    }
                    // Update the binding to the active field
                    updateRegistration(0, activeBoolObj);
                    // With a null model, updateRegistration above was given null for slot 0, and
                    // enabledValue stays false.
                    if (activeBoolObj != null) {
                        // Grab raw boolean value.
                        enabledValue = activeBoolObj.get();
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8; flags of 0x1 alone give 0x1 & 0xe = 0, so a toggle change
            // does not reset the knobs.
            if ((dirtyFlags & 0xeL) != 0) {

                    // Fetch the params variable from the view model
                    ObservableMap arrayValuesObj = null;
                    if (viewModelObj != null) {
                        // Store this to check the values
                        arrayValuesObj = viewModelObj.getParams();
                    }

                    // Update the binding to the params field
                    updateRegistration(1, arrayValuesObj);
                    // Grab the array values.
                    Float knob0Float = null;
                    Float knob1Float = null;
                    if (arrayValuesObj != null) {
                        // Entries are cast to Float, so a value of another type under key 0 or 1
                        // throws ClassCastException here.
                        knob0Float = (Float) arrayValuesObj.get(0);
                        knob1Float = (Float) arrayValuesObj.get(1);
                    }

                    // If the values exist, then they will be placed
                    // in the result. Otherwise, use the default value.
                    knob0Value = FloatUtils.floatOrZero(knob0Float);
                    knob1Value = FloatUtils.floatOrZero(knob1Float);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.toggleButton, enabledValue);
            ViewAdapters.setChecked(this.toggleFirst, enabledValue);
        }
        // Listeners are attached only on a full rebind, so bits 0x1, 0x2 and 0x4 alone never
        // attach them again.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.toggleButton, null, firstToggleListener);
            FxModel.bindKnobChange(this.knobFirst, leftKnobListener);
            FxModel.bindKnobChange(this.knobSecond, rightKnobListener);
            ViewAdapters.setListeners(this.toggleFirst, null, secondToggleListener);
        }
        // Both knobs are set together, so a change to either params entry rewrites both knobs.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.knobFirst, knob0Value);
            FxModel.bindKnobValue(this.knobSecond, knob1Value);
        }
    }
}
