/*
 * Keeps a FxModel and a control panel in step in both directions. From model to view, setViewModel
 * and changes to the model's active ObservableBoolean or params ObservableMap set bits in
 * mDirtyFlags and request a rebind. executeBindings then snapshots and clears those bits, reads
 * only the parts of the model they cover, and pushes the values into three knobs and three
 * toggles. From view to model, listeners attached on a full pass write knob positions into the map
 * and toggle states into the boolean.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

/**
 * Two-way binding between a FxModel and three knobs plus three toggles. Flag bits: 0x1
 * mainToggle, 0x2 knobValues, 0x4 viewModel, 0x8 invalidateAll.
 */
public class SABDriverDriveBindingImpl extends SABDriverDriveBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is set through the generic path; the model arrives only through
        // setViewModel.
        return false;
    }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.e1, 7);
        sViewsWithIds.put(R.id.d1, 8);
        sViewsWithIds.put(R.id.k8, 9);
        sViewsWithIds.put(R.id.B8, 10);
        sViewsWithIds.put(R.id.H8, 11);
        sViewsWithIds.put(R.id.V8, 12);
        sViewsWithIds.put(R.id.S8, 13);
        sViewsWithIds.put(R.id.W8, 14);
        sViewsWithIds.put(R.id.T8, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SABDriverDriveBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private SABDriverDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: index 0 is the active boolean and index 1
        // is the params map. These match the cases in onFieldChange and the indices passed to
        // updateRegistration.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (com.ixbevik.controls.Knob) bindings[5]
            , (android.widget.ToggleButton) bindings[6]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Tags are cleared on the six views that receive values or listeners in executeBindings,
        // and on the root.
        this.powerToggle.setTag(null);
        this.knobGain.setTag(null);
        this.knobTone.setTag(null);
        this.knobVolume.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toggleBypass.setTag(null);
        this.toggleMute.setTag(null);
        setRootTag(root);
        // Bit 0x8 lies inside both masks, 0xd and 0xe, so the first pass takes every branch. It
        // reads the model, attaches all listeners, and leaves the toggles unchecked if no model is
        // set yet.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 routes to the boolean handler
        // and 1 to the map handler, while any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onMainToggleChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onKnobValuesChanged((ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onMainToggleChanged(ObservableBoolean MainToggle, int fieldId) {
        switch (fieldId) {
            // 0: the whole observable changed
            case 0 : {
                synchronized(this) {
                        // Sets only bit 0x1, which falls inside 0xd but not 0xe, so the next pass
                        // re-reads the toggle state and leaves the knob values alone.
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the runtime that a rebind is needed.
                return true;
            }
        }
        return false;
    }
    private boolean onKnobValuesChanged(ObservableMap KnobValues, int fieldId) {
        switch (fieldId) {
            // 0: the whole observable changed
            case 0 : {
                synchronized(this) {
                        // Bit 0x2 falls only inside 0xe, so a map change re-reads all four entries
                        // and re-pushes the knobs and the bypass toggle. The power and mute
                        // toggles are left alone.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        // The model is assigned before the flag so the rebind requested below reads the new one.
        // Bit 0x4 is in both 0xd and 0xe, so a new model refreshes every value and re-registers
        // both observables in place of the old model's.
        this.viewModel = ViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel;
        float viewModelKnobGainGetNullableValueASFloatViewModelKnobValuesT = 0;
        boolean viewModelKnobBypassGetInt12 = false;
        float viewModelKnobLevelGetNullableValueASFloatViewModelKnobValues = 0;
        ObservableBoolean viewModelMainToggle = null;
        boolean viewModelMainToggleGet = false;
        float viewModelKnobToneGetNullableValueASFloatViewModelKnobValues = 0;
        Float viewModelKnobLevelGetNullableValue = null;
        Float viewModelKnobGainGetNullableValue = null;
        Float viewModelKnobToneGetNullableValue = null;
        Float viewModelKnobBypassGetNullableValue = null;
        ObservableMap viewModelKnobValues = null;

        // The 0xf mask covers all four bits. Inside it, 0xd (bits 0x1, 0x4 and 0x8) gates the
        // toggle read and 0xe (bits 0x2, 0x4 and 0x8) gates the map read. For example, dirtyFlags
        // of 0x2 passes 0xe but not 0xd.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.mainToggle
                    viewModelMainToggle = viewModel.getActive();
                }
                // Registration runs even when the value is null, which drops any earlier listener
                // at index 0 once a model or its boolean is gone.
                updateRegistration(0, viewModelMainToggle);

                if (viewModelMainToggle != null) {
                    // read viewModel.mainToggle.get()
                    viewModelMainToggleGet = viewModelMainToggle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.knobValues
                    viewModelKnobValues = viewModel.getParams();
                }
                // Index 1 is re-registered against the current map, or cleared when the map is
                // null, so notifications from a previous map stop.
                updateRegistration(1, viewModelKnobValues);

                if (viewModelKnobValues != null) {
                    // read viewModel.knobValues entries: 0 gain, 2 level, 1 tone, 3 bypass
                    viewModelKnobGainGetNullableValue = (Float) viewModelKnobValues.get(0);
                    viewModelKnobLevelGetNullableValue = (Float) viewModelKnobValues.get(2);
                    viewModelKnobToneGetNullableValue = (Float) viewModelKnobValues.get(1);
                    viewModelKnobBypassGetNullableValue = (Float) viewModelKnobValues.get(3);
                }

                viewModelKnobGainGetNullableValueASFloatViewModelKnobValuesT = FloatUtils.floatOrZero(viewModelKnobGainGetNullableValue);
                viewModelKnobLevelGetNullableValueASFloatViewModelKnobValues = FloatUtils.floatOrZero(viewModelKnobLevelGetNullableValue);
                viewModelKnobToneGetNullableValueASFloatViewModelKnobValues = FloatUtils.floatOrZero(viewModelKnobToneGetNullableValue);
                // Bypass is stored in the map as a float, and FloatUtils.isNonZero turns it into
                // the toggle's checked state. bypassListener converts back with
                // FloatUtils.fromBoolean.
                viewModelKnobBypassGetInt12 = FloatUtils.isNonZero(viewModelKnobBypassGetNullableValue);
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // The same boolean drives both powerToggle and toggleMute, so after a pass they always
            // show the same checked state.
            ViewAdapters.setChecked(this.powerToggle, viewModelMainToggleGet);
            ViewAdapters.setChecked(this.toggleMute, viewModelMainToggleGet);
        }
        // Listeners are attached only on passes that carry 0x8, which invalidateAll sets. Field or
        // model changes alone do not re-attach them.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, mainToggleListener);
            FxModel.bindKnobChange(this.knobGain, gainKnobListener);
            FxModel.bindKnobChange(this.knobTone, toneKnobListener);
            FxModel.bindKnobChange(this.knobVolume, levelKnobListener);
            ViewAdapters.setListeners(this.toggleBypass, null, bypassListener);
            ViewAdapters.setListeners(this.toggleMute, null, muteListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Key 0 drives knobGain and key 1 drives knobTone, while key 2, read as level, drives
            // knobVolume.
            FxModel.bindKnobValue(this.knobGain, viewModelKnobGainGetNullableValueASFloatViewModelKnobValuesT);
            FxModel.bindKnobValue(this.knobTone, viewModelKnobToneGetNullableValueASFloatViewModelKnobValues);
            FxModel.bindKnobValue(this.knobVolume, viewModelKnobLevelGetNullableValueASFloatViewModelKnobValues);
            ViewAdapters.setChecked(this.toggleBypass, viewModelKnobBypassGetInt12);
        }
    }
    // Inverse binding listeners
    private InverseBindingListener mainToggleListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            boolean viewModelMainToggleGet = powerToggle.isChecked();
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelMainToggle = viewModel.getActive();
                if (viewModelMainToggle != null) {
                    viewModelMainToggle.set(viewModelMainToggleGet);
                }
            }
        }
    };
    /**
     * Reads the knob position through FxModel.knobValueOf and stores it under key 0 of the params
     * map using setTo. Nothing is written when there is no model.
     */
    private InverseBindingListener gainKnobListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            float panelViewModelReadKnobValueKnobGain = FxModel.knobValueOf(knobGain);
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if ((viewModel) != null) {
                ObservableMap viewModelKnobValues = viewModel.getParams();
                FloatUtils.asFloat(panelViewModelReadKnobValueKnobGain);
                setTo(viewModelKnobValues, 0, FloatUtils.asFloat(panelViewModelReadKnobValueKnobGain));
            }
        }
    };
    /**
     * Follows the same path as the gain listener but writes key 1 from knobTone.
     */
    private InverseBindingListener toneKnobListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            float panelViewModelReadKnobValueKnobTone = FxModel.knobValueOf(knobTone);
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if ((viewModel) != null) {
                ObservableMap viewModelKnobValues = viewModel.getParams();
                FloatUtils.asFloat(panelViewModelReadKnobValueKnobTone);
                setTo(viewModelKnobValues, 1, FloatUtils.asFloat(panelViewModelReadKnobValueKnobTone));
            }
        }
    };
    /**
     * Follows the same path but writes key 2 from knobVolume, the key that executeBindings reads
     * back for that knob.
     */
    private InverseBindingListener levelKnobListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            float panelViewModelReadKnobValueKnobVolume = FxModel.knobValueOf(knobVolume);
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if ((viewModel) != null) {
                ObservableMap viewModelKnobValues = viewModel.getParams();
                FloatUtils.asFloat(panelViewModelReadKnobValueKnobVolume);
                setTo(viewModelKnobValues, 2, FloatUtils.asFloat(panelViewModelReadKnobValueKnobVolume));
            }
        }
    };
    /**
     * Stores the bypass toggle's state under key 3 as the float from FloatUtils.fromBoolean,
     * matching the isNonZero read in executeBindings.
     */
    private InverseBindingListener bypassListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            boolean viewModelKnobBypassB = toggleBypass.isChecked();
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if ((viewModel) != null) {
                ObservableMap viewModelKnobValues = viewModel.getParams();
                FloatUtils.fromBoolean(viewModelKnobBypassB);
                setTo(viewModelKnobValues, 3, FloatUtils.fromBoolean(viewModelKnobBypassB));
            }
        }
    };
    /**
     * Writes toggleMute's state into the same active boolean that mainToggleListener uses, so a
     * change to either toggle shows on both after the next pass.
     */
    private InverseBindingListener muteListener = new InverseBindingListener(){
        @Override
        public void onChange(){
            boolean viewModelMainToggleGet = toggleMute.isChecked();
            FxModel viewModel = SABDriverDriveBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelMainToggle = viewModel.getActive();
                if (viewModelMainToggle != null) {
                    viewModelMainToggle.set(viewModelMainToggleGet);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mainToggle
        flag 1 (0x2L): viewModel.knobValues
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
