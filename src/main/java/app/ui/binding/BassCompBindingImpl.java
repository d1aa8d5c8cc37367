/*
 * Connects a panel of two toggle buttons and two Knob views to an FxModel in both directions.
 * Forward, executeBindings reads the model's active ObservableBoolean into both toggles, and
 * params entries 0 and 1 into the left and right knobs. Backward, four InverseBindingListener
 * instances write toggle states back to active and knob values back into params. Bits in
 * mDirtyFlags record what changed: 0x1 active, 0x2 params, 0x4 the model itself and 0x8 full
 * invalidation. The inverse listeners are attached only on a 0x8 pass, which the constructor
 * brings about by calling invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.model.FloatUtils;
import app.model.FxModel;
import com.ixbevik.spark.R;

public class BassCompBindingImpl extends BassCompBinding  {

    /**
     * Returns false for every id; the model is set only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.B8, 8);
        sViewsWithIds.put(R.id.E8, 9);
        sViewsWithIds.put(R.id.V8, 10);
        sViewsWithIds.put(R.id.S8, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    // listeners
    private InverseBindingListener onChangeSwitchState =
            new InverseBindingListener() {
                @Override
                public void onChange() {

                    // amount of field
                    boolean amountOfValue = enableToggle.isChecked();
                    // viewModel
                    FxModel viewModel = BassCompBindingImpl.this.viewModel;

                    if ((viewModel != null)) {


                        ObservableBoolean active = viewModel.getActive();
                        if (active != null) {
                            active.set(amountOfValue);

                        }
                    }
                }
            };
    /**
     * Reverse path for the left knob: the value read through FxModel.knobValueOf is stored in
     * params under key 0, the same key executeBindings reads for this knob.
     */
    private InverseBindingListener onChangeSliderValues =
            new InverseBindingListener() {
                @Override
                public void onChange() {

                    // amount of field
                    float amountOfValue = FxModel.knobValueOf(leftKnob);
                    // viewModel
                    FxModel viewModel = BassCompBindingImpl.this.viewModel;

                    if ((viewModel != null)) {


                        androidx.databinding.ObservableMap params = viewModel.getParams();
                        // params[0]
                        FloatUtils.identity(amountOfValue);
                        setTo(params, 0, FloatUtils.identity(amountOfValue));
                    }
                }
            };
    /**
     * Works like the left knob listener, but for the right knob and params key 1.
     */
    private InverseBindingListener onChangeRightSliderValues =
            new InverseBindingListener() {
                @Override
                public void onChange() {

                    // amount of field
                    float amountOfValue = FxModel.knobValueOf(rightKnob);
                    // viewModel
                    FxModel viewModel = BassCompBindingImpl.this.viewModel;

                    if ((viewModel != null)) {


                        androidx.databinding.ObservableMap params = viewModel.getParams();
                        // params[1]
                        FloatUtils.identity(amountOfValue);
                        setTo(params, 1, FloatUtils.identity(amountOfValue));
                    }
                }
            };
    /**
     * Writes the bypass toggle's state into the same active field as the enable toggle. Whichever
     * toggle changed last decides the value, and the next rebind sets both toggles to it.
     */
    private InverseBindingListener onChangeBypassSwitchState =
            new InverseBindingListener() {
                @Override
                public void onChange() {

                    // amount of field
                    boolean amountOfValue = bypassToggle.isChecked();
                    // viewModel
                    FxModel viewModel = BassCompBindingImpl.this.viewModel;

                    if ((viewModel != null)) {


                        ObservableBoolean active = viewModel.getActive();
                        if (active != null) {
                            active.set(amountOfValue);

                        }
                    }
                }
            };
    private long mDirtyFlags = -1;

    public BassCompBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are mapped: 0 is the root, 1 to 4 are the tagged views and 5 to 11 are the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BassCompBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers active in slot 0 and params in slot 1. Slots 1 and 2 hold the
        // bypass and enable toggles, 3 and 4 the left and right knobs, and the rest guidelines and
        // an image.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[6], (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ToggleButton) bindings[2], (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8], (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11], (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.ixbevik.controls.Knob) bindings[3], (com.ixbevik.controls.Knob) bindings[4]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Tags are cleared only on the tagged views and the root; the id-mapped views were found
        // without tags.
        this.enableToggle.setTag(null);
                this.leftKnob.setTag(null);
                this.rightKnob.setTag(null);
                this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
                this.bypassToggle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for active and 1
        // for params.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelActive((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelParams((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActive(ObservableBoolean ViewModelActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParams(androidx.databinding.ObservableMap ViewModelParams, int fieldId) {
        // Only field id 0 sets the params bit. Both knobs are then refreshed together by the 0xe
        // block.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        // A new model sets bit 0x4, which falls in both 0xd and 0xe, so active and params are both
        // read again and registered again.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelActiveGet = false;
        FxModel viewModel = this.viewModel;
        androidx.databinding.ObservableMap viewModelParams = null;
        float viewModelParamsPower = 0f;
        ObservableBoolean viewModelActive = null;
        float viewModelParamsRate = 0f;
        java.lang.Float viewModelParamsRateUnboxed = null;
        java.lang.Float viewModelParamsPowerUnboxed = null;

        // 0xf is the union of all four bits; the nested masks split the work between reading
        // active and reading params.
        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getActive()
                            viewModelActive = viewModel.getActive();
                        }
                        // Points local field 0 at the current model's active field, or at none
                        // when the model is null.
                        updateRegistration(0, viewModelActive);


                        if (viewModelActive != null) {
                            // read viewModel.getActive().get()
                            viewModelActiveGet = viewModelActive.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getParams()
                            viewModelParams = viewModel.getParams();
                        }
                        // Registers local field 1 on the current params map, so later edits to it
                        // set bit 0x2.
                        updateRegistration(1, viewModelParams);


                        // Keys 0 and 1 are read as Float objects, which stay null when there is no
                        // model or map. They pass through FloatUtils.floatOrZero below before
                        // reaching the knobs.
                        if (viewModelParams != null) {
                            // read viewModel.getParams().get(0)
                            viewModelParamsPowerUnboxed = (Float) viewModelParams.get(0);
                            // read viewModel.getParams().get(1)
                            viewModelParamsRateUnboxed = (Float) viewModelParams.get(1);
                        }


                        // read [viewModel.getParams().get(0)].(java.lang.Float)
                        viewModelParamsPower = FloatUtils.floatOrZero(viewModelParamsPowerUnboxed);
                        // read [viewModel.getParams().get(1)].(java.lang.Float)
                        viewModelParamsRate = FloatUtils.floatOrZero(viewModelParamsRateUnboxed);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

                // Both toggles show the same active value; with no model or no active field they
                // are given false.
                adapters.ViewAdapters.setChecked(this.enableToggle, viewModelActiveGet);
                adapters.ViewAdapters.setChecked(this.bypassToggle, viewModelActiveGet);
        }
        // Listeners are installed only when the full-invalidation bit is set, so ordinary model or
        // field changes never attach them again.
        if ((dirtyFlags & 0x8L) != 0) {

                adapters.ViewAdapters.setListeners(this.enableToggle, null, onChangeSwitchState);
                FxModel.bindKnobChange(this.leftKnob, onChangeSliderValues);
                FxModel.bindKnobChange(this.rightKnob, onChangeRightSliderValues);
                adapters.ViewAdapters.setListeners(this.bypassToggle, null, onChangeBypassSwitchState);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // The left knob gets params key 0 and the right knob key 1. Example: a params edit
                // gives flags 0x2, so 0x2 & 0xe is nonzero and both knobs update, while 0x2 & 0xd
                // is zero and the toggles are left alone.
                FxModel.bindKnobValue(this.leftKnob, viewModelParamsPower);
                FxModel.bindKnobValue(this.rightKnob, viewModelParamsRate);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x8, which every mask in executeBindings includes, so one
            // pass refreshes all values and attaches the inverse listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
