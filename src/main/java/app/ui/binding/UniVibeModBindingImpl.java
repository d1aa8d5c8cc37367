/*
 * Binds one FxModel to a panel with two knobs and three toggle buttons in both directions.
 * gainKnob and toneKnob follow params slots 0 and 2, bypassToggle follows slot 1, and powerToggle
 * and muteToggle both follow viewModel.active. onFieldChange turns observable changes into bits in
 * dirtyFlags (0x1 active, 0x2 params), setViewModel adds 0x4 and invalidateAll sets 0x8.
 * executeBindings consumes those bits, re-registers on the model's objects and updates the views.
 * Five InverseBindingListener fields, attached only on a 0x8 pass, carry user edits back into the
 * model.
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

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class UniVibeModBindingImpl extends UniVibeModBinding  {

    /**
     * No variable id is accepted here; setViewModel supplies the model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Root ConstraintLayout from binding slot 0.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Sends powerToggle's checked state to viewModel.active, ignoring the edit when the model or
     * the flag is null.
     */
    private InverseBindingListener modeToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean textureFlag = UniVibeModBindingImpl.this.powerToggle.isChecked();
            ObservableBoolean activeFlag;

            FxModel viewModel = UniVibeModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                activeFlag = viewModel.getActive();
                if (activeFlag != null) activeFlag.set(textureFlag);
            }
        }
    };

    /**
     * Reads gainKnob, not a bass control, and stores the value under params key 0.
     */
    private InverseBindingListener bassKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float gainValue = FxModel.knobValueOf(UniVibeModBindingImpl.this.gainKnob);
            ObservableMap viewModelParams;
            // A boxed Integer key that equals the autoboxed int used by params.get(0) in
            // executeBindings.
            Integer paramIndex0 = 0;

            FxModel viewModel = UniVibeModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(gainValue);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(gainValue));
            }
        }
    };

    /**
     * Reads toneKnob and stores the value under params key 2; key 2, not 1, is what the forward
     * pass loads into toneKnob.
     */
    private InverseBindingListener trebleKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float levelValue = FxModel.knobValueOf(UniVibeModBindingImpl.this.toneKnob);
            ObservableMap viewModelParams;
            Integer paramIndex0 = 2;

            FxModel viewModel = UniVibeModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(levelValue);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(levelValue));
            }
        }
    };

    /**
     * Stores bypassToggle's checked state as a Float under params key 1, which the forward pass
     * turns back into a boolean with FloatUtils.isNonZero.
     */
    private InverseBindingListener bypassSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean bypassFlag = UniVibeModBindingImpl.this.bypassToggle.isChecked();
            ObservableMap viewModelParams;
            Integer paramIndex0 = 1;

            FxModel viewModel = UniVibeModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.boolToFloat(bypassFlag);
                // setTo returns without writing when params is null.
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.boolToFloat(bypassFlag));
            }
        }
    };

    /**
     * Sends muteToggle's checked state to viewModel.active. Toggling it marks bit 0x1 and the next
     * pass sets powerToggle to match.
     */
    private InverseBindingListener tunerSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean tunerFlag = UniVibeModBindingImpl.this.muteToggle.isChecked();
            ObservableBoolean activeFlag;

            FxModel viewModel = UniVibeModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                activeFlag = viewModel.getActive();
                if (activeFlag != null) activeFlag.set(tunerFlag);
            }
        }
    };

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Layout ids for slots 6 to 12; slots 0 to 5 are the root and the five tagged controls.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static
    {
        viewIdMap.put(R.id.e1, 6);
        viewIdMap.put(R.id.d1, 7);
        viewIdMap.put(R.id.k8, 8);
        viewIdMap.put(R.id.B8, 9);
        viewIdMap.put(R.id.E8, 10);
        viewIdMap.put(R.id.V8, 11);
        viewIdMap.put(R.id.S8, 12);
    }

    /**
     * Begins with all bits set; the constructor's invalidateAll resets it to 0x8.
     */
    private long dirtyFlags = -1;

    public UniVibeModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: six tagged entries plus the seven ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }

    private UniVibeModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // 2 observable local fields, 0 for active and 1 for params. The bindings indices must
        // match the superclass constructor's parameter order.
        super(bindingComponent, root, 2
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
                , (Guideline) bindings[12]
                , (Guideline) bindings[11]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (ToggleButton) bindings[5]
                , (ToggleButton) bindings[1]
        );
        // Clears the binding tags on each view that mapBindings found by tag.
        this.powerToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.muteToggle.setTag(null);
        // Ties root to this binding, then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Field id 0 from the active flag sets bit 0x1; other ids return false.
     */
    private boolean onBooleanChanged(ObservableBoolean active, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field id 0 from the params map sets bit 0x2; other ids return false.
     */
    private boolean onMapChanged(ObservableMap params, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by the local slot that updateRegistration used: 0 for active, 1 for params.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBooleanChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onMapChanged((ObservableMap) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x4 falls inside 0xd and 0xe, so the next pass reloads all five controls from the new
     * model. The listeners, which read this.viewModel on each edit, are kept.
     */
    @Override
    public void setViewModel(FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock, so a change that arrives mid-pass schedules a new
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float viewModelParamsvalueFloatZeroegainValue = 0;
        FxModel viewModel = this.viewModel;
        ObservableBoolean viewModelActive = null;
        Float viewModelParamsgetIndex0 = null;
        float viewModelParamsvalueFloatZeroetoneValue = 0;
        ObservableMap viewModelParams = null;
        Float viewModelParamsgetIndex2 = null;

        Float viewModelParamsgetIndex1 = null;
        boolean viewModelActiveGet = false;
        boolean viewModelParamsvalueBooleanZeroebypassPostGetIndex4 = false;


        if ((dirtyFlags & 0xfL) != 0) {

                // Active is reloaded for bits 0x1, 0x4 or 0x8. A params-only change (0x2 & 0xd ==
                // 0) leaves both toggles untouched.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.active
                            viewModelActive = viewModel.getActive();
                        }
                        // Passing null drops the listener on the previous active flag.
                        updateRegistration(0, viewModelActive);


                        if (viewModelActive != null) {
                            // read viewModel.active.get()
                            viewModelActiveGet = viewModelActive.get();
                        }
                }
                // Params are reloaded for bits 0x2, 0x4 or 0x8.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.params
                            viewModelParams = viewModel.getParams();
                        }
                        // Registers slot 1 on the current map, or unregisters it on null.
                        updateRegistration(1, viewModelParams);


                        if (viewModelParams != null) {
                            // read viewModel.params.get(0)
                            viewModelParamsgetIndex0 = (Float) viewModelParams.get(0);
                            // read viewModel.params.get(2)
                            viewModelParamsgetIndex2 = (Float) viewModelParams.get(2);
                            // read viewModel.params.get(1)
                            viewModelParamsgetIndex1 = (Float) viewModelParams.get(1);
                        }

                        // Only slots 0, 1 and 2 are read; slot 0 feeds gainKnob.
                        viewModelParamsvalueFloatZeroegainValue = FloatUtils.floatOrZero(viewModelParamsgetIndex0);

                        viewModelParamsvalueFloatZeroetoneValue = FloatUtils.floatOrZero(viewModelParamsgetIndex2);
                        // Slot 2 goes to toneKnob and slot 1 to bypassToggle, matching the keys
                        // their listeners write.
                        viewModelParamsvalueBooleanZeroebypassPostGetIndex4 = FloatUtils.isNonZero(viewModelParamsgetIndex1);
                }
        }

        // powerToggle and muteToggle receive the same value, so they never disagree after a pass.
        if ((dirtyFlags & 0xdL) != 0) {
                ViewAdapters.setChecked(this.powerToggle, viewModelActiveGet);
                ViewAdapters.setChecked(this.muteToggle, viewModelActiveGet);
        }
        // Listeners are attached only on 0x8, that is, on the first pass and after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, modeToggleListener);
            FxModel.bindKnobChange(this.gainKnob, bassKnobListener);
            FxModel.bindKnobChange(this.toneKnob, trebleKnobListener);
            ViewAdapters.setListeners(this.bypassToggle, null, bypassSwitchListener);
            ViewAdapters.setListeners(this.muteToggle, null, tunerSwitchListener);
        }
        // A params change alone (0x2) runs only this block.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.gainKnob, viewModelParamsvalueFloatZeroegainValue);
            FxModel.bindKnobValue(this.toneKnob, viewModelParamsvalueFloatZeroetoneValue);
            ViewAdapters.setChecked(this.bypassToggle, viewModelParamsvalueBooleanZeroebypassPostGetIndex4);
        }

    }

    /**
     * Reports whether any bit is still pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the bits with 0x8. That bit is in 0xd and 0xe, so the next pass reloads every
     * control and attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }


}
