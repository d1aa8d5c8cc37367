/*
 * Keeps an effect panel of two toggle buttons and three knobs in step with an FxModel in both
 * directions. From model to view, changes to the model's active ObservableBoolean and params
 * ObservableMap arrive through onFieldChange and set bits in mDirtyFlags. executeBindings later
 * reads those bits and pushes the active state into both toggles and params keys 0, 2 and 1 into
 * the three knobs. From view to model, the InverseBindingListener fields are attached once on a
 * full rebind; each reads a toggle or knob and writes back to the active flag or to one params
 * key. mDirtyFlags is read and changed only inside synchronized (this).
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

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;
import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class AntiFeedbackModBindingImpl extends AntiFeedbackModBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so nothing is set through the generic setter; the
        // view model arrives through setViewModel instead.
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives view ids that carry no binding tag a fixed slot in the array that mapBindings fills.
     * Slots 6 to 14 come from here, and slots 0 to 5 are the tagged views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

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

    private final ConstraintLayout rootLayout;
    /**
     * Holds the pending-change bits decoded in executeBindings. The constructor sets it to -1, but
     * invalidateAll replaces that with 0x8 straight away.
     */
    private long mDirtyFlags;
    /**
     * Writes the power toggle's checked state into the model's active flag. A null view model or a
     * null active value drops the change.
     */
    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isOnPower = AntiFeedbackModBindingImpl.this.powerToggle.isChecked();
            if (AntiFeedbackModBindingImpl.this.viewModel != null) {
                ObservableBoolean activeValue = AntiFeedbackModBindingImpl.this.viewModel.getActive();
                if (activeValue != null) {
                    activeValue.set(isOnPower);
                }
            }
        }
    };
    /**
     * Writes the drive knob's value into params key 1, the same key executeBindings reads back
     * into driveKnob, so the round trip stays on one key.
     */
    private InverseBindingListener firstKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float filterValue = FxModel.knobValueOf(AntiFeedbackModBindingImpl.this.driveKnob);
            if (AntiFeedbackModBindingImpl.this.viewModel != null) {
                ObservableMap paramArray = AntiFeedbackModBindingImpl.this.viewModel.getParams();
                FloatUtils.identity(filterValue);
                setTo(paramArray, 1, FloatUtils.identity(filterValue));
            }
        }
    };
    /**
     * Writes the bass knob's value into params key 2, which executeBindings reads back into
     * bassKnob.
     */
    private InverseBindingListener secondKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float filterValue = FxModel.knobValueOf(AntiFeedbackModBindingImpl.this.bassKnob);
            if (AntiFeedbackModBindingImpl.this.viewModel != null) {
                ObservableMap paramArray = AntiFeedbackModBindingImpl.this.viewModel.getParams();
                FloatUtils.identity(filterValue);
                setTo(paramArray, 2, FloatUtils.identity(filterValue));
            }
        }
    };
    /**
     * Writes the treble knob's value into params key 0, which executeBindings reads back into
     * trebleKnob.
     */
    private InverseBindingListener thirdKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float filterValue = FxModel.knobValueOf(AntiFeedbackModBindingImpl.this.trebleKnob);
            if (AntiFeedbackModBindingImpl.this.viewModel != null) {
                ObservableMap paramArray = AntiFeedbackModBindingImpl.this.viewModel.getParams();
                FloatUtils.identity(filterValue);
                setTo(paramArray, 0, FloatUtils.identity(filterValue));
            }
        }
    };
    /**
     * Writes the boost toggle's state into the same active flag that the power toggle writes, so
     * whichever toggle changed last sets the flag.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isOnBoost = AntiFeedbackModBindingImpl.this.boostToggle.isChecked();
            if (AntiFeedbackModBindingImpl.this.viewModel != null) {
                ObservableBoolean activeValue = AntiFeedbackModBindingImpl.this.viewModel.getActive();
                if (activeValue != null) {
                    activeValue.set(isOnBoost);
                }
            }
        }
    };

    public AntiFeedbackModBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree once and fills a 15-slot array: slot 0 is the root,
        // slots 1 to 5 are the tagged views and slots 6 to 14 are the ids in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    private AntiFeedbackModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up reserves two local observable slots. They match ids 0 (active) and 1
        // (params), which updateRegistration and onFieldChange use.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (android.widget.ToggleButton) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.powerToggle.setTag(null);
        this.driveKnob.setTag(null);
        this.bassKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.boostToggle.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings with only the 0x8 bit set. That bit passes both the
        // 0xD and 0xE masks, so the first pass sets the toggles, attaches the listeners and sets
        // the knobs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeToggleState((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeKnobValues((ObservableMap) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToggleState(ObservableBoolean object, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id leaves the flags alone and returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeKnobValues(ObservableMap object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean toggleState = false;
        float drive = 0.0F;
        float treble = 0.0F;
        float bass = 0.0F;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets new bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FxModel currentViewModel = this.viewModel;
        // Flags: 0x1 active state changed, 0x2 params changed, 0x4 view model set, 0x8 full rebind.
        if ((dirtyFlags & 0xFL) != 0) {
            // 0xD is 0x1|0x4|0x8, so the active flag is re-read when it changed, when the model
            // was replaced, or on a full rebind. For example, flags of 0x2 (params only) give 0x2
            // & 0xD = 0, and the toggles are left untouched.
            if ((dirtyFlags & 0xDL) != 0) {
                ObservableBoolean activeValue = null;
                if (currentViewModel != null) {
                    activeValue = currentViewModel.getActive();
                }
                // Moves observation to the current active value. When the model or its flag is
                // null, passing null drops the old registration.
                updateRegistration(0, activeValue);
                if (activeValue != null) {
                    toggleState = activeValue.get();
                }
            }
            // 0xE is 0x2|0x4|0x8. For example, after setViewModel the flags are 0x4, and both 0x4
            // & 0xD and 0x4 & 0xE are non-zero, so the toggles and the knobs both refresh.
            if ((dirtyFlags & 0xEL) != 0) {
                ObservableMap paramValues = null;
                if (currentViewModel != null) {
                    paramValues = currentViewModel.getParams();
                }
                updateRegistration(1, paramValues);
                Float floatValue2 = null;
                Float floatValue3 = null;
                Float floatValue1 = null;
                // Keys 0, 2 and 1 feed treble, bass and drive, the same keys the knob listeners
                // write.
                if (paramValues != null) {
                    floatValue2 = (Float) paramValues.get(0);
                    floatValue3 = (Float) paramValues.get(2);
                    floatValue1 = (Float) paramValues.get(1);
                }
                treble = FloatUtils.floatOrZero(floatValue2);
                bass = FloatUtils.floatOrZero(floatValue3);
                drive = FloatUtils.floatOrZero(floatValue1);
            }
        }
        // The locals keep their 0 defaults only when the matching block above was skipped, and in
        // that case this mask is zero too, so the defaults are never pushed to the views.
        if ((dirtyFlags & 0xDL) != 0) {
            ViewAdapters.setChecked(this.powerToggle, toggleState);
            ViewAdapters.setChecked(this.boostToggle, toggleState);
        }
        // Listeners are attached only on the 0x8 full rebind, which only invalidateAll sets, so a
        // model or value change does not attach them again.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, this.firstToggleListener);
            FxModel.bindKnobChange(this.driveKnob, this.firstKnobListener);
            FxModel.bindKnobChange(this.bassKnob, this.secondKnobListener);
            FxModel.bindKnobChange(this.trebleKnob, this.thirdKnobListener);
            ViewAdapters.setListeners(this.boostToggle, null, this.secondToggleListener);
        }
        if ((dirtyFlags & 0xEL) != 0) {
            FxModel.bindKnobValue(this.driveKnob, drive);
            FxModel.bindKnobValue(this.bassKnob, bass);
            FxModel.bindKnobValue(this.trebleKnob, treble);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, that is, between a change or invalidateAll and
            // the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by 0x8, which passes every
            // mask in executeBindings anyway.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
