/*
 * Keeps one FxModel and a panel of three toggle buttons and one knob in step in both directions.
 * Model changes reach onFieldChange, which sets a bit in dirtyFlags. The base class then runs
 * executeBindings, which reads viewModel.active and params slots 0 and 1 and pushes them into the
 * views. User edits flow back through four InverseBindingListener fields, attached on the first
 * full pass, each writing one control's state into active or a params slot. Bit 0x1 marks active,
 * 0x2 params, 0x4 a new model and 0x8 a full invalidation, and every read and write of dirtyFlags
 * after construction holds the object lock.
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

public class ClonerChorusModBindingImpl extends ClonerChorusModBinding  {

    /**
     * Reports every variable id as unhandled; the model reaches this binding through setViewModel
     * instead.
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
     * Reverse binding for powerToggle: copies its checked state into viewModel.active, the same
     * flag powerToggleListener writes from toggleTwo.
     */
    private InverseBindingListener modeToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean textureFlag = ClonerChorusModBindingImpl.this.powerToggle.isChecked();
            ObservableBoolean activeFlag;

            FxModel viewModel = ClonerChorusModBindingImpl.this.viewModel;
            // With no model, or a model whose active is null, the edit is dropped and the toggle
            // keeps its new state until a later pass sets it again.
            if (viewModel != null)
            {
                activeFlag = viewModel.getActive();
                if (activeFlag != null) activeFlag.set(textureFlag);
            }
        }
    };

    /**
     * Reverse binding for knob: reads its value through FxModel.knobValueOf and stores it under
     * key 0 of params, the slot the forward pass reads back into the same knob.
     */
    private InverseBindingListener gainKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float gainValue = FxModel.knobValueOf(ClonerChorusModBindingImpl.this.knob);
            ObservableMap viewModelParams;
            // Boxed Integer key; params.get(0) in executeBindings autoboxes to an equal Integer,
            // so the write and the read hit one map entry.
            Integer paramIndex0 = 0;

            FxModel viewModel = ClonerChorusModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.identity(gainValue);
                // ViewDataBinding.setTo does nothing for a null map, so a model without params
                // loses the edit rather than throwing.
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.identity(gainValue));
            }
        }
    };

    /**
     * Reverse binding for toggleOne: FloatUtils.boolToFloat turns the checked state into a Float
     * under key 1, which the forward pass turns back into a boolean with FloatUtils.isNonZero.
     */
    private InverseBindingListener bypassToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean toggleFlag = ClonerChorusModBindingImpl.this.toggleOne.isChecked();
            ObservableMap viewModelParams;
            Integer paramIndex0 = 1;

            FxModel viewModel = ClonerChorusModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                viewModelParams = viewModel.getParams();
                FloatUtils.boolToFloat(toggleFlag);
                ViewDataBinding.setTo(viewModelParams, paramIndex0, FloatUtils.boolToFloat(toggleFlag));
            }
        }
    };

    /**
     * Reverse binding for toggleTwo, also writing viewModel.active; flipping either toggle marks
     * bit 0x1 through the active registration, and the next pass sets both toggles to the new
     * value.
     */
    private InverseBindingListener powerToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean activeFlag = ClonerChorusModBindingImpl.this.toggleTwo.isChecked();
            ObservableBoolean activeFlag1;

            FxModel viewModel = ClonerChorusModBindingImpl.this.viewModel;
            if (viewModel != null)
            {
                activeFlag1 = viewModel.getActive();
                if (activeFlag1 != null) activeFlag1.set(activeFlag);
            }
        }
    };

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to binding slots 5 to 9; mapBindings finds these by id, while slots 0
     * to 4 are the root and the views it finds through their binding tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static
    {
        viewIdMap.put(R.id.e1, 5);
        viewIdMap.put(R.id.d1, 6);
        viewIdMap.put(R.id.k8, 7);
        viewIdMap.put(R.id.V8, 8);
        viewIdMap.put(R.id.S8, 9);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x8 before the
     * first pass runs.
     */
    private long dirtyFlags = -1;

    public ClonerChorusModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots in all: 0 to 4 for the root and tagged controls, 5 to 9 for the views listed
        // in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    private ClonerChorusModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The 2 is the number of observable local fields: slot 0 for active and slot 1 for params,
        // the same slots used by updateRegistration and onFieldChange. The cast indices must
        // follow the superclass constructor's parameter order.
        super(bindingComponent, root, 2
                , (Guideline) bindings[6]
                , (Guideline) bindings[5]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[7]
                , (Guideline) bindings[9]
                , (Guideline) bindings[8]
                , (Knob) bindings[3]
                , (ToggleButton) bindings[4]
                , (ToggleButton) bindings[1]
        );
        // Clears the binding tags left on the views that mapBindings located by tag.
        this.powerToggle.setTag(null);
        this.knob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleOne.setTag(null);
        this.toggleTwo.setTag(null);
        // Links root to this binding, then invalidateAll schedules the first full pass, which
        // reads the model and attaches the listeners.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks bit 0x1 when the registered active flag reports field id 0; any other id returns false
     * and leaves the flags unchanged.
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
     * Same pattern for the params map, marking bit 0x2 on field id 0 only.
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
     * Routes local slot 0 to the active handler and slot 1 to the params handler, matching the
     * slots passed to updateRegistration; an unknown slot returns false.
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
     * Bit 0x4 lies in both 0xd and 0xe, so the next pass re-reads active and params and moves both
     * registrations to the new objects. It does not re-attach listeners, which needs 0x8. Property
     * id 5 is announced before the rebind is requested.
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
        // Copies and clears the bits under the lock, so a change that lands during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float viewModelParamsvalueFloatZeroegainValue = 0;
        FxModel viewModel = this.viewModel;
        ObservableBoolean viewModelActive = null;
        Float viewModelParamsgetIndex0 = null;
        boolean viewModelParamsvalueBooleanZeroebypassPostGetIndex4 = false;

        ObservableMap viewModelParams = null;
        Float viewModelParamsgetIndex1 = null;
        boolean viewModelActiveGet = false;


        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is 0x1, 0x4 and 0x8 together. A params-only change gives 0x2 & 0xd == 0, so
                // this read and the toggle updates below are skipped.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.active
                            viewModelActive = viewModel.getActive();
                        }
                        // Runs even with null, which removes the listener from the previous active
                        // flag when the model goes away.
                        updateRegistration(0, viewModelActive);


                        if (viewModelActive != null) {
                            // read viewModel.active.get()
                            viewModelActiveGet = viewModelActive.get();
                        }
                }
                // 0xe is 0x2, 0x4 and 0x8 together, the params counterpart of the mask above.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.params
                            viewModelParams = viewModel.getParams();
                        }
                        // Moves slot 1 onto the current map, or clears it on null, so onMapChanged
                        // fires for the map now shown.
                        updateRegistration(1, viewModelParams);


                        if (viewModelParams != null) {
                            // read viewModel.params.get(0)
                            viewModelParamsgetIndex0 = (Float) viewModelParams.get(0);
                            // read viewModel.params.get(1)
                            viewModelParamsgetIndex1 = (Float) viewModelParams.get(1);
                        }

                        // Slot 0 becomes the knob's float and slot 1 the boolean for toggleOne;
                        // with a null map, both raw values reach FloatUtils as null.
                        viewModelParamsvalueFloatZeroegainValue = FloatUtils.floatOrZero(viewModelParamsgetIndex0);
                        viewModelParamsvalueBooleanZeroebypassPostGetIndex4 = FloatUtils.isNonZero(viewModelParamsgetIndex1);
                }
        }

        // Both toggles mirror one flag, so after a pass they always show the same state.
        if ((dirtyFlags & 0xdL) != 0) {
                ViewAdapters.setChecked(this.powerToggle, viewModelActiveGet);
                ViewAdapters.setChecked(this.toggleTwo, viewModelActiveGet);
        }
        // Listeners are attached only on a full invalidation such as the first pass. They read
        // this.viewModel at event time, so after a model swap they already write to the new model.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, modeToggleListener);
            FxModel.bindKnobChange(this.knob, gainKnobListener);
            ViewAdapters.setListeners(this.toggleOne, null, bypassToggleListener);
            ViewAdapters.setListeners(this.toggleTwo, null, powerToggleListener);
        }
        // With only bit 0x2 pending, refreshing the knob and toggleOne here is all the pass does.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.knob, viewModelParamsvalueFloatZeroegainValue);
            ViewAdapters.setChecked(this.toggleOne, viewModelParamsvalueBooleanZeroebypassPostGetIndex4);
        }

    }

    /**
     * True while any bit is pending; this binding has no included layouts to check.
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
     * Assigns instead of OR-ing, which loses nothing: 0x8 falls in both 0xd and 0xe. A pending 0x2
     * replaced by 0x8 still refreshes params, and listeners are attached as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }


}
