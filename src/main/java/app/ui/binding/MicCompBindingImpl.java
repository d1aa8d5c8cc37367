/*
 * Keeps two toggle buttons and two knobs in step with an FxModel in both directions. Observers on
 * the model's active flag and parameter map, and setViewModel, set dirty bits under a lock and
 * request a rebind. executeBindings later reads and clears those bits and refreshes only the views
 * they cover. View changes flow back through four inverse listeners, attached on a full rebind.
 * They write the toggles' checked state into the shared active flag and each knob's value into one
 * key of the parameter map.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

public class MicCompBindingImpl extends MicCompBinding  {

    /**
     * No variable id is handled, so every call returns false and stores nothing. The model reaches
     * this binding only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 15 of the array filled by mapBindings. Slots 0 to 4 hold the
     * root, the two toggles and the two knobs, as the constructor's casts show.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.D8, 8);
        sViewsWithIds.put(R.id.C8, 9);
        sViewsWithIds.put(R.id.G8, 10);
        sViewsWithIds.put(R.id.F8, 11);
        sViewsWithIds.put(R.id.V8, 12);
        sViewsWithIds.put(R.id.S8, 13);
        sViewsWithIds.put(R.id.Z8, 14);
        sViewsWithIds.put(R.id.Y8, 15);
    }
    /**
     * localFieldId is the slot given to updateRegistration in executeBindings: 0 for the active
     * flag, 1 for the parameter map. Any other slot returns false and requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelValues((ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        // Only fieldId 0 marks the flag dirty. Any other field id is ignored and returns false.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onChangeViewModelValues(ObservableMap ViewModelValues, int fieldId) {
        // Same rule as for the flag, but it sets the params bit, so only the knobs are refreshed.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Bit 0x4 lies in both the 0xd and 0xe masks, so the next pass rereads the flag and the params
     * and moves both observer registrations to the new model's objects.
     */
    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The masks choose what to recompute: 0xd covers flag, model or full rebind, and 0xe covers
     * params, model or full rebind. For example, a params change alone leaves 0x2. Since 0x2 & 0xd
     * is 0, the toggles are untouched; since 0x2 & 0xe is 2, both knob values are read and pushed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change that arrives mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float viewModelValuesInt1 = 0;
        float viewModelValuesInt0 = 0;
        boolean viewModelEnabledBoolean0 = false;
        ObservableBoolean viewModelEnabled = null;
        Float viewModelValues1 = null;
        ObservableMap viewModelValues = null;
        Float viewModelValues0 = null;
        FxModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelEnabled = viewModel.getActive();
                }
                // Runs even when the flag is null, so the observer on the previous model's flag is
                // dropped when the model is cleared.
                updateRegistration(0, viewModelEnabled);

                if (viewModelEnabled != null) {
                    viewModelEnabledBoolean0 = viewModelEnabled.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelValues = viewModel.getParams();
                }
                // As with the flag, this re-registers slot 1 on the current map, or on nothing
                // when no model is set.
                updateRegistration(1, viewModelValues);

                if (viewModelValues != null) {
                    // Keys are the boxed integers 0 and 1. A stored value that is not a Float
                    // makes the cast throw ClassCastException.
                    viewModelValues0 = (Float) viewModelValues.get(0);
                    viewModelValues1 = (Float) viewModelValues.get(1);
                }

                // FloatUtils.floatOrZero turns the boxed values into primitive floats. With no
                // model or no map, it is passed null.
                viewModelValuesInt0 = FloatUtils.floatOrZero(viewModelValues0);
                viewModelValuesInt1 = FloatUtils.floatOrZero(viewModelValues1);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
                ViewAdapters.setChecked(this.toggle, viewModelEnabledBoolean0);
                ViewAdapters.setChecked(this.toggle1, viewModelEnabledBoolean0);
        }
        // Listeners are attached only when bit 0x8 is set, which invalidateAll does. No code here
        // reassigns the listener fields.
        if ((dirtyFlags & 0x8L) != 0) {
                ViewAdapters.setListeners(this.toggle, null, qCheckedListener);
                FxModel.bindKnobChange(this.knob1, aValueListener);
                FxModel.bindKnobChange(this.knob2, bValueListener);
                ViewAdapters.setListeners(this.toggle1, null, cCheckedListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // knob1 shows params[1], knob2 shows params[0]
                FxModel.bindKnobValue(this.knob1, viewModelValuesInt1);
                FxModel.bindKnobValue(this.knob2, viewModelValuesInt0);
        }
    }
    // Listener Stub Implementations
    private androidx.databinding.InverseBindingListener qCheckedListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange(){
            // Copies the first toggle's state into the active flag and does nothing while the
            // model or its flag is null. ObservableBoolean.set notifies only on an actual change,
            // so the rebind it triggers, which re-checks both toggles, does not loop back here.
            boolean isQCheckedInverseEnabled = toggle.isChecked();
            boolean viewModelJavaLangObjectNull = false;
            FxModel viewModel = MicCompBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                boolean viewModelEnabledJavaLangObjectNull = false;
                ObservableBoolean viewModelEnabled = null;

                viewModelEnabled = viewModel.getActive();

                viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
                if (viewModelEnabledJavaLangObjectNull) {


                    viewModelEnabled.set(isQCheckedInverseEnabled);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener aValueListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange(){
            // knob1 writes key 1, the same key it is shown from in executeBindings, so a value
            // makes the round trip without moving to the other knob.
            float aValueToViewModelParamsget = FxModel.knobValueOf(knob1);
            boolean viewModelJavaLangObjectNull = false;
            FxModel viewModel = MicCompBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                ObservableMap viewModelParams = null;

                viewModelParams = viewModel.getParams();

                FloatUtils.identity(aValueToViewModelParamsget);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.identity(aValueToViewModelParamsget));
            }
        }
    };
    private androidx.databinding.InverseBindingListener bValueListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange(){
            // knob2 writes key 0, mirroring the forward binding, where knob2 displays params[0].
            float bValueToViewModelParamsget = FxModel.knobValueOf(knob2);
            boolean viewModelJavaLangObjectNull = false;
            FxModel viewModel = MicCompBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                ObservableMap viewModelParams = null;

                viewModelParams = viewModel.getParams();

                FloatUtils.identity(bValueToViewModelParamsget);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(bValueToViewModelParamsget));
            }
        }
    };
    private androidx.databinding.InverseBindingListener cCheckedListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange(){
            // Both toggles write the one flag. Flipping either one sets bit 0x1, and the following
            // pass sets both to the new state.
            boolean isCCheckedInverseEnabled = toggle1.isChecked();
            boolean viewModelJavaLangObjectNull = false;
            FxModel viewModel = MicCompBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                boolean viewModelEnabledJavaLangObjectNull = false;
                ObservableBoolean viewModelEnabled = null;

                viewModelEnabled = viewModel.getActive();

                viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
                if (viewModelEnabledJavaLangObjectNull) {


                    viewModelEnabled.set(isCCheckedInverseEnabled);
                }
            }
        }
    };
    // Dirty bits: 0x1 active flag, 0x2 params, 0x4 view model, 0x8 full rebind
    private  long dirtyFlags = -1;
    /**
     * Slot 0 of the mapped array, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public MicCompBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 16 slots: five views in slots 0 to 4 and the eleven id-mapped
        // views in slots 5 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MicCompBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots used with updateRegistration. Each argument
        // picks the slot holding that view, in the order of the superclass constructor's
        // parameters.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the tags that mapBindings read to locate these views.
        this.toggle.setTag(null);
        this.knob1.setTag(null);
        this.knob2.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.toggle1.setTag(null);
        // Associates the root view with this binding.
        setRootTag(root);
        // Until this call dirtyFlags is -1, with every bit set. invalidateAll replaces it with 0x8
        // and schedules the first full pass.
        invalidateAll();
    }

    /**
     * True while any dirty bit is set, including the initial -1 and the 0x8 left by invalidateAll.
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x8 alone is enough because it falls inside every mask
            // tested in executeBindings: 0xf, 0xd, 0xe and 0x8.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
