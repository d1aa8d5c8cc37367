/*
 * Tracks pending view work in the long dirtyFlags: 0x1 when active changes, 0x2 when params
 * changes, 0x4 when setViewModel swaps the model and 0x8 on a full invalidation. Observable
 * changes reach onFieldChange, which sets a bit. The base class later calls executeBindings, which
 * reads the model, moves its registrations onto active and params and pushes values into the views
 * according to the masks 0xd and 0xe. User edits take the reverse path through seven
 * InverseBindingListener fields attached on a 0x8 pass. Every read and write of dirtyFlags after
 * construction holds the object lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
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

/**
 * Binds one FxModel to this panel in both directions. viewModel.active drives powerToggle
 * and toggleBypass. params slots 0 to 4 drive knobGain, knobTone, knobLevel, switchA and switchB,
 * in that order.
 */
public class MuTronModBindingImpl extends MuTronModBinding  {

    /**
     * Accepts no variable by id and returns false for all of them; the model is set through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Root ConstraintLayout taken from slot 0 of the mapped bindings.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Writes powerToggle's checked state into viewModel.active; the edit is dropped when the model
     * or its active flag is null.
     */
    private InverseBindingListener modeToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean powerFlag = MuTronModBindingImpl.this.powerToggle.isChecked();
            ObservableBoolean activeFlag;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                activeFlag = viewModel.getActive();
                if (activeFlag != null) activeFlag.set(powerFlag);
            }
        }
    };

    /**
     * Copies knobGain's value, read with FxModel.knobValueOf, into params key 0.
     */
    private InverseBindingListener gainKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float gainLevel = FxModel.knobValueOf(MuTronModBindingImpl.this.knobGain);
            ObservableMap viewModelParams;
            // Keys are boxed Integers, and the int arguments to params.get in executeBindings
            // autobox to equal Integers, so each listener and its forward read share one entry.
            Integer paramIndex0 = 0;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(gainLevel);
                // ViewDataBinding.setTo returns without writing when the map is null, so a model
                // with no params ignores the edit.
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(gainLevel));
            }
        }
    };

    /**
     * Copies knobTone's value into params key 1, the slot the forward pass loads into knobTone.
     */
    private InverseBindingListener bassKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float toneLevel = FxModel.knobValueOf(MuTronModBindingImpl.this.knobTone);
            ObservableMap viewModelParams;
            Integer paramIndex0 = 1;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(toneLevel);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(toneLevel));
            }
        }
    };

    /**
     * Copies knobLevel's value into params key 2.
     */
    private InverseBindingListener trebleKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float levelValue = FxModel.knobValueOf(MuTronModBindingImpl.this.knobLevel);
            ObservableMap viewModelParams;
            Integer paramIndex0 = 2;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(levelValue);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(levelValue));
            }
        }
    };

    /**
     * Stores switchA's checked state as a Float under key 3; the forward pass reads it back with
     * FloatUtils.isNonZero.
     */
    private InverseBindingListener bypassSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean toggleFlag = MuTronModBindingImpl.this.switchA.isChecked();
            ObservableMap viewModelParams;
            Integer paramIndex0 = 3;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.boolToFloat(toggleFlag);
                // The Float from FloatUtils.boolToFloat is what lands in the map, so params holds
                // only Float values, as the casts in executeBindings require.
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.boolToFloat(toggleFlag));
            }
        }
    };

    /**
     * Stores switchB's checked state as a Float under key 4.
     */
    private InverseBindingListener tunerSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean tunerFlag = MuTronModBindingImpl.this.switchB.isChecked();
            ObservableMap viewModelParams;
            Integer paramIndex0 = 4;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.boolToFloat(tunerFlag);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.boolToFloat(tunerFlag));
            }
        }
    };

    /**
     * Writes toggleBypass's checked state into viewModel.active, the same flag modeToggleListener
     * sets. Either toggle therefore flips both after the resulting 0x1 pass.
     */
    private InverseBindingListener powerToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean activeState = MuTronModBindingImpl.this.toggleBypass.isChecked();
            ObservableBoolean activeFlag;

            FxModel viewModel = MuTronModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                activeFlag = viewModel.getActive();
                if (activeFlag != null) activeFlag.set(activeState);
            }
        }
    };

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout ids to slots 8 to 16; slots 0 to 7 are the root, toggleBypass, powerToggle, the
     * three knobs and the two switches found through their binding tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static
    {
        viewIdMap.put(R.id.e1, 8);
        viewIdMap.put(R.id.d1, 9);
        viewIdMap.put(R.id.k8, 10);
        viewIdMap.put(R.id.B8, 11);
        viewIdMap.put(R.id.H8, 12);
        viewIdMap.put(R.id.V8, 13);
        viewIdMap.put(R.id.S8, 14);
        viewIdMap.put(R.id.W8, 15);
        viewIdMap.put(R.id.T8, 16);
    }

    /**
     * All bits set at first; invalidateAll in the constructor narrows this to 0x8.
     */
    private long dirtyFlags = -1;

    public MuTronModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: the eight tagged entries plus the nine ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }

    private MuTronModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Local field count 2 reserves slot 0 for active and slot 1 for params; the bindings
        // indices must line up with the superclass constructor's parameters.
        super(bindingComponent, root, 2
                , (Guideline) bindings[9]
                , (Guideline) bindings[8]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[10]
                , (Guideline) bindings[11]
                , (Guideline) bindings[12]
                , (Guideline) bindings[14]
                , (Guideline) bindings[16]
                , (Guideline) bindings[13]
                , (Guideline) bindings[15]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (Switch) bindings[6]
                , (Switch) bindings[7]
                , (ToggleButton) bindings[1]
        );
        // Removes the binding tags from every view that mapBindings located by tag.
        this.powerToggle.setTag(null);
        this.knobGain.setTag(null);
        this.knobTone.setTag(null);
        this.knobLevel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchA.setTag(null);
        this.switchB.setTag(null);
        this.toggleBypass.setTag(null);
        // Ties root to this binding before invalidateAll schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1 only for field id 0 from the active flag; other ids return false.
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
     * Sets bit 0x2 only for field id 0 from the params map; other ids return false.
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
     * Local slot 0 is active and slot 1 is params, as registered in executeBindings; any other
     * slot is not handled.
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
     * Bit 0x4 matches both 0xd and 0xe, so the next pass reloads every control from the new model.
     * Listeners stay as they are, since they look up this.viewModel on each edit.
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
        // Takes the bits and zeroes them in one locked step; anything that changes during the pass
        // sets new bits and triggers another pass.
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
        float viewModelParamsvalueFloatZeroelevelValue = 0;
        ObservableMap viewModelParams = null;
        Float viewModelParamsgetIndex2 = null;

        boolean viewModelParamsvalueBooleanZeroeswitchAPostGetIndex4 = false;
        boolean viewModelActiveGet = false;

        boolean viewModelParamsvalueBooleanZeroeswitchBPostGetIndex4 = false;
        Float viewModelParamsgetIndex1 = null;
        Float viewModelParamsgetIndex4 = null;
        Float viewModelParamsgetIndex3 = null;


        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd covers 0x1, 0x4 and 0x8. For example, a model swap alone gives 0x4 & 0xd ==
                // 0x4, so active is read again.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.active
                            viewModelActive = viewModel.getActive();
                        }
                        // A null here unregisters slot 0, so a removed model's active flag no
                        // longer marks this binding dirty.
                        updateRegistration(0, viewModelActive);


                        if (viewModelActive != null) {
                            // read viewModel.active.get()
                            viewModelActiveGet = viewModelActive.get();
                        }
                }
                // 0xe covers 0x2, 0x4 and 0x8. With only 0x1 pending, 0x1 & 0xe == 0, so no params
                // slot is read.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.params
                            viewModelParams = viewModel.getParams();
                        }
                        // Registers slot 1 on the map just read, or clears it on null, before its
                        // values are used.
                        updateRegistration(1, viewModelParams);


                        if (viewModelParams != null) {
                            // read viewModel.params.get(0)
                            viewModelParamsgetIndex0 = (Float) viewModelParams.get(0);
                            // read viewModel.params.get(2)
                            viewModelParamsgetIndex2 = (Float) viewModelParams.get(2);
                            // read viewModel.params.get(4)
                            viewModelParamsgetIndex4 = (Float) viewModelParams.get(4);
                            // read viewModel.params.get(1)
                            viewModelParamsgetIndex1 = (Float) viewModelParams.get(1);
                            // read viewModel.params.get(3)
                            viewModelParamsgetIndex3 = (Float) viewModelParams.get(3);
                        }

                        // Knob values come from slots 0, 2 and 1 through FloatUtils.floatOrZero; a
                        // null map passes null for each.
                        viewModelParamsvalueFloatZeroegainValue = FloatUtils.floatOrZero(viewModelParamsgetIndex0);
                        viewModelParamsvalueFloatZeroelevelValue = FloatUtils.floatOrZero(viewModelParamsgetIndex2);
                        // switchB's flag comes from slot 4, and switchA's flag below comes from
                        // slot 3 even though its variable name ends in Index4.
                        viewModelParamsvalueBooleanZeroeswitchBPostGetIndex4 = FloatUtils.isNonZero(viewModelParamsgetIndex4);

                        viewModelParamsvalueFloatZeroetoneValue = FloatUtils.floatOrZero(viewModelParamsgetIndex1);
                        viewModelParamsvalueBooleanZeroeswitchAPostGetIndex4 = FloatUtils.isNonZero(viewModelParamsgetIndex3);
                }
        }

        // powerToggle and toggleBypass both take the same active value in each pass that updates
        // them.
        if ((dirtyFlags & 0xdL) != 0) {
                ViewAdapters.setChecked(this.powerToggle, viewModelActiveGet);
                ViewAdapters.setChecked(this.toggleBypass, viewModelActiveGet);
        }
        // Seven listeners are attached only when 0x8 is set, so this happens on the first pass and
        // after invalidateAll, not on data or model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, modeToggleListener);
            FxModel.bindKnobChange(this.knobGain, gainKnobListener);
            FxModel.bindKnobChange(this.knobTone, bassKnobListener);
            FxModel.bindKnobChange(this.knobLevel, trebleKnobListener);
            ViewAdapters.setListeners(this.switchA, null, bypassSwitchListener);
            ViewAdapters.setListeners(this.switchB, null, tunerSwitchListener);
            ViewAdapters.setListeners(this.toggleBypass, null, powerToggleListener);
        }
        // Pushes all five params into the knobs and switches. A params change alone (0x2) runs
        // only this block.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.knobGain, viewModelParamsvalueFloatZeroegainValue);
            FxModel.bindKnobValue(this.knobTone, viewModelParamsvalueFloatZeroetoneValue);
            FxModel.bindKnobValue(this.knobLevel, viewModelParamsvalueFloatZeroelevelValue);
            ViewAdapters.setChecked(this.switchA, viewModelParamsvalueBooleanZeroeswitchAPostGetIndex4);
            ViewAdapters.setChecked(this.switchB, viewModelParamsvalueBooleanZeroeswitchBPostGetIndex4);
        }

    }

    /**
     * Any pending bit means a pass is still owed.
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
     * Replaces the bits with 0x8 instead of OR-ing. 0x8 is in both 0xd and 0xe, so the next pass
     * still reloads every control and also attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }


}
