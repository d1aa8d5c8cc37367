/*
 * Two-way binds an effect panel to an FxModel. Both powerToggle and bypassToggle follow the
 * model's active flag, four knobs follow params keys 0 to 3, and muteToggle follows key 4, which
 * also drives gainKnob.setUseSecond. Forward updates flow from observable changes and setViewModel
 * through onFieldChange, which sets dirty bits, into executeBindings, which re-reads only the
 * parts the bits name. Reverse updates flow from the inverse listeners back into the same active
 * flag and params map. The listeners are attached only on a full invalidation, which the
 * constructor requests.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.spark.R;

public class EchoTapeDelayBindingImpl extends EchoTapeDelayBinding {

    /**
     * Returns false for every id, so the model can only be supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives slots 8 to 18 to the guidelines and the image. Slots 1 to 7 hold the toggles and
     * knobs, which mapBindings finds by their binding tags instead, and slot 0 is the root, giving
     * 19 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.e1, 8);
        sViewsWithIds.put(R.id.d1, 9);
        sViewsWithIds.put(R.id.k8, 10);
        sViewsWithIds.put(R.id.B8, 11);
        sViewsWithIds.put(R.id.E8, 12);
        sViewsWithIds.put(R.id.H8, 13);
        sViewsWithIds.put(R.id.K8, 14);
        sViewsWithIds.put(R.id.j9, 15);
        sViewsWithIds.put(R.id.i9, 16);
        sViewsWithIds.put(R.id.b9, 17);
        sViewsWithIds.put(R.id.a9, 18);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Reverse path for powerToggle: copies its checked state into viewModel.active. Nothing is
     * written when the model or its active flag is null.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is powerToggle.isChecked()
            boolean activeState = powerToggle.isChecked();
            // viewModel != null
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.active != null
                ObservableBoolean activeStateProperty = viewModel.getActive();
                if (activeStateProperty != null) {
                    activeStateProperty.set(activeState);
                }
            }
        }
    };
    /**
     * Reads bassKnob through FxModel.knobValueOf, passes it through floatOrIdentity and stores it
     * under key 0 of params. The next three listeners do the same for midKnob, trebleKnob and
     * gainKnob under keys 1, 2 and 3. They write nothing while viewModel is null.
     */
    private InverseBindingListener knobOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float boostValue = FxModel.knobValueOf(bassKnob);
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> params = viewModel.getParams();
                FloatUtils.floatOrIdentity(boostValue);
                setTo(params, 0, FloatUtils.floatOrIdentity(boostValue));
            }
        }
    };
    private InverseBindingListener knobTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float boostValue = FxModel.knobValueOf(midKnob);
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> params = viewModel.getParams();
                FloatUtils.floatOrIdentity(boostValue);
                setTo(params, 1, FloatUtils.floatOrIdentity(boostValue));
            }
        }
    };
    private InverseBindingListener knobThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float boostValue = FxModel.knobValueOf(trebleKnob);
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> params = viewModel.getParams();
                FloatUtils.floatOrIdentity(boostValue);
                setTo(params, 2, FloatUtils.floatOrIdentity(boostValue));
            }
        }
    };
    private InverseBindingListener knobFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float boostValue = FxModel.knobValueOf(gainKnob);
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> params = viewModel.getParams();
                FloatUtils.floatOrIdentity(boostValue);
                setTo(params, 3, FloatUtils.floatOrIdentity(boostValue));
            }
        }
    };
    /**
     * Reverse path for the mute toggle: converts the checked state with boolToFloat and stores it
     * under params key 4. The forward pass reads key 4 back through isNonZero, so the toggle and
     * gainKnob's second mode stay in step.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(4)
            //         is muteToggle.isChecked()
            boolean activeState = muteToggle.isChecked();
            // viewModel != null
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> params = viewModel.getParams();
                FloatUtils.boolToFloat(activeState);
                setTo(params, 4, FloatUtils.boolToFloat(activeState));
            }
        }
    };
    /**
     * Writes the same active flag as toggleListener. Flipping bypassToggle therefore re-checks or
     * unchecks powerToggle on the next pass, and the reverse also holds.
     */
    private InverseBindingListener thirdToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is bypassToggle.isChecked()
            boolean activeState = bypassToggle.isChecked();
            // viewModel != null
            FxModel viewModel = EchoTapeDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.active != null
                ObservableBoolean activeStateProperty = viewModel.getActive();
                if (activeStateProperty != null) {
                    activeStateProperty.set(activeState);
                }
            }
        }
    };
    // Dirty flag value.
    private long mDirtyFlags = -1L;

    public EchoTapeDelayBindingImpl(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private EchoTapeDelayBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The count of 2 observed fields matches the slots used by updateRegistration and
        // onFieldChange: 0 is the active ObservableBoolean and 1 is the params ObservableMap.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (com.ixbevik.controls.Knob) bindings[3]
                , (com.ixbevik.controls.Knob) bindings[4]
                , (com.ixbevik.controls.Knob) bindings[5]
                , (com.ixbevik.controls.Knob) bindings[6]
                , (android.widget.ToggleButton) bindings[7]
                , (android.widget.ToggleButton) bindings[1]
        );
        // Clears the binding tags on the tag-found views once they have been collected.
        this.powerToggle.setTag(null);
        this.bassKnob.setTag(null);
        this.midKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.gainKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.muteToggle.setTag(null);
        this.bypassToggle.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first pass both installs every listener and reads every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit meanings: 0x1 means the active observable changed, 0x2 means the params map
            // changed, 0x4 means the model was replaced, and 0x8 means a full refresh. Assignment
            // replaces any pending bits, because 0x8 falls inside every mask that executeBindings
            // tests.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(FxModel ViewModel) {
        // Bit 4 lies in both 0xd and 0xe, so the next pass re-reads active and params from the new
        // model. It is outside 0x8, so the listeners are not attached again.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so case 0 is the active flag and
        // case 1 is the params map.
        switch (localFieldId) {
            case 0:
                return onChangeToggleState((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeKnobValues((androidx.databinding.ObservableMap<Integer, Float>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToggleState(ObservableBoolean toggleState, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Any other id returns false, and no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeKnobValues(ObservableMap<Integer, Float> knobValues, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during the pass then
        // sets fresh bits for a later pass instead of being wiped out by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float viewModelKnobValuesGetBassIndex0Float0 = 0.0f;
        float viewModelKnobValuesGetTrebleIndex2Float0 = 0.0f;
        boolean viewModelActive = false;
        float viewModelKnobValuesGetGainIndex3Float0 = 0.0f;
        boolean viewModelKnobValuesGetMuteIndex4TobooleanViewModelKnobValuesGetMuteIndex4Float0 = false;
        float viewModelKnobValuesGetMidIndex1Float0 = 0.0f;
        FxModel viewModel = this.viewModel;
        androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;
        Float viewModelKnobValuesGetTrebleIndex2 = null;
        ObservableBoolean viewModelActive1 = null;
        Float viewModelKnobValuesGetMuteIndex4 = null;
        Float viewModelKnobValuesGetGainIndex3 = null;
        Float viewModelKnobValuesGetBassIndex0 = null;
        Float viewModelKnobValuesGetMidIndex1 = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. For example, if only active changed, dirtyFlags is 0x1: 0x1&0xd
            // is nonzero, so active is re-read, and 0x1&0xe is 0, so the knobs are not set again.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.active
                        viewModelActive1 = viewModel.getActive();
                    }
                // Moves observation to the current active object, or drops it when the object is
                // null, so that only the flag now held by the model triggers this binding.
                updateRegistration(0, viewModelActive1);


                // If active is null, viewModelActive stays false, and both toggles are shown
                // unchecked.
                if (viewModelActive1 != null) {
                    // read viewModel.active.get()
                    viewModelActive = viewModelActive1.get();
                }
            }
            // 0xe is 0x2|0x4|0x8, which covers every change that can alter the params values.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.params
                        viewModelParams = viewModel.getParams();
                    }
                updateRegistration(1, viewModelParams);


                // With a null map, all five boxed values stay null before they are converted
                // below.
                if (viewModelParams != null) {
                    // read viewModel.params.get(0)
                    viewModelKnobValuesGetBassIndex0 = viewModelParams.get(0);
                    // read viewModel.params.get(4)
                    viewModelKnobValuesGetMuteIndex4 = viewModelParams.get(4);
                    // read viewModel.params.get(1)
                    viewModelKnobValuesGetMidIndex1 = viewModelParams.get(1);
                    // read viewModel.params.get(2)
                    viewModelKnobValuesGetTrebleIndex2 = viewModelParams.get(2);
                    // read viewModel.params.get(3)
                    viewModelKnobValuesGetGainIndex3 = viewModelParams.get(3);
                }


                // Each knob value goes through floatOrZero before bindKnobValue receives it. The
                // mute entry goes through isNonZero instead, because it feeds two boolean targets.
                viewModelKnobValuesGetBassIndex0Float0 = FloatUtils.floatOrZero(viewModelKnobValuesGetBassIndex0);

                viewModelKnobValuesGetMuteIndex4TobooleanViewModelKnobValuesGetMuteIndex4Float0 = FloatUtils.isNonZero(viewModelKnobValuesGetMuteIndex4);

                viewModelKnobValuesGetMidIndex1Float0 = FloatUtils.floatOrZero(viewModelKnobValuesGetMidIndex1);

                viewModelKnobValuesGetTrebleIndex2Float0 = FloatUtils.floatOrZero(viewModelKnobValuesGetTrebleIndex2);

                viewModelKnobValuesGetGainIndex3Float0 = FloatUtils.floatOrZero(viewModelKnobValuesGetGainIndex3);
            }
        }
        // Both toggles get the same value, so they always show the same checked state after a
        // pass.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.powerToggle, viewModelActive);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.bypassToggle, viewModelActive);
        }
        // Runs only on a full refresh, such as the constructor's invalidateAll. Model swaps and
        // observable changes leave the listeners already attached in place.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.powerToggle, null, toggleListener);
            FxModel.bindKnobChange(this.bassKnob, knobOneListener);
            FxModel.bindKnobChange(this.midKnob, knobTwoListener);
            FxModel.bindKnobChange(this.trebleKnob, knobThreeListener);
            FxModel.bindKnobChange(this.gainKnob, knobFourListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.muteToggle, null, secondToggleListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.bypassToggle, null, thirdToggleListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindKnobValue(this.bassKnob, viewModelKnobValuesGetBassIndex0Float0);
            FxModel.bindKnobValue(this.midKnob, viewModelKnobValuesGetMidIndex1Float0);
            FxModel.bindKnobValue(this.trebleKnob, viewModelKnobValuesGetTrebleIndex2Float0);
            FxModel.bindKnobValue(this.gainKnob, viewModelKnobValuesGetGainIndex3Float0);
            // gainKnob's second mode and muteToggle share the one boolean read from key 4, so the
            // two cannot disagree after a pass.
            this.gainKnob.setUseSecond(viewModelKnobValuesGetMuteIndex4TobooleanViewModelKnobValuesGetMuteIndex4Float0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.muteToggle, viewModelKnobValuesGetMuteIndex4TobooleanViewModelKnobValuesGetMuteIndex4Float0);
        }
    }
}
