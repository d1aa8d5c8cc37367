/*
 * Binds one effect screen's power toggle, sound toggle and gain knob to an FxModel in both
 * directions. executeBindings copies the model's enabled ObservableBoolean into both toggles and
 * entry 0 of its params ObservableMap into the knob. Three InverseBindingListeners copy user edits
 * back into those same model objects. One mDirtyFlags bit set, guarded by synchronized(this),
 * records what changed: observable callbacks, setViewModel and invalidateAll each set bits, and
 * executeBindings consumes them all at once. The constructor calls invalidateAll, so the first
 * pass binds every value and attaches the listeners.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;

import com.ixbevik.spark.R;

public class BoosterDriveBindingImpl extends BoosterDriveBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Lists slots 4 to 8 of the bindings array by view id; slots 0 to 3 are not listed here
        // and are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e1, 4);
        sViewsWithIds.put(R.id.d1, 5);
        sViewsWithIds.put(R.id.k8, 6);
        sViewsWithIds.put(R.id.V8, 7);
        sViewsWithIds.put(R.id.S8, 8);
    }
    /**
     * Root ConstraintLayout from slot 0; in this class it is used only to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // writes the toggle state back to viewModel.getEnabled()
    private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            boolean showBoolean = powerToggle.isChecked();
            FxModel viewModel = BoosterDriveBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            androidx.databinding.ObservableBoolean viewModelActive = null;
            // With no view model set, the toggle change is dropped rather than stored; the same
            // happens when getEnabled() returns null.
            if (viewModelJavaLangObjectNull) {



                viewModelActive = viewModel.getEnabled();
                if (viewModelActive != null) {
                    viewModelActive.set(showBoolean);
                }
            }
        }
    };
    // writes the knob value back into viewModel.getParams() under key 0
    private androidx.databinding.InverseBindingListener gainListener = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            float showFloat = 0f;
            // knobValueOf reads the knob's current position, and the result replaces whatever
            // float sat at key 0, the same key executeBindings reads back into the knob.
            showFloat = FxModel.knobValueOf(gainKnob);
            FxModel viewModel = BoosterDriveBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            androidx.databinding.ObservableMap viewModelParams = null;
            if (viewModelJavaLangObjectNull) {



                viewModelParams = viewModel.getParams();
                FloatUtils.identity(showFloat);

                // After this write the map notifies its observers, onChangeValueMap sets bit 0x2,
                // and the next pass pushes the value back to the knob.
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(showFloat));
            }
        }
    };
    /**
     * Reads soundToggle but writes the same getEnabled() observable as bypassListener, so flipping
     * either toggle changes the shared state and the next pass sets both toggles to match.
     */
    private androidx.databinding.InverseBindingListener muteListener = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            boolean showBoolean = soundToggle.isChecked();
            FxModel viewModel = BoosterDriveBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            androidx.databinding.ObservableBoolean viewModelActive = null;
            if (viewModelJavaLangObjectNull) {



                viewModelActive = viewModel.getEnabled();
                if (viewModelActive != null) {
                    viewModelActive.set(showBoolean);
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a nine-slot array, indexes 0 to 8, which the private
     * constructor then unpacks by position.
     */
    public BoosterDriveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BoosterDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding registers, matching local ids 0
        // (enabled) and 1 (params) in updateRegistration and onFieldChange. The casts are
        // positional, so a view of the wrong type in a slot throws ClassCastException here.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Tags on the bound views are cleared once the views have been found, and setRootTag
        // attaches this binding to root.
        this.powerToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.soundToggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means some bit is still set: a change was recorded but executeBindings has not
        // yet consumed it.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 0x8 alone covers every binding: each mask in
            // executeBindings (0xf, 0xd, 0xe) contains it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index passed to updateRegistration: 0 for the enabled
        // observable and 1 for the params map. Any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeValueMap((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        // Only fieldId 0 marks a change; other field ids from the same observable are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueMap(androidx.databinding.ObservableMap ValueMap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0x2 selects only the knob update: 0x2 & 0xe is nonzero but 0x2 & 0xd is
                // zero, so the toggles are left alone.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        // The model is stored before bit 0x4 is set. Because 0x4 is in both masks, a new model
        // refreshes the toggles and the knob and re-registers both observables.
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
        // Flags are copied and cleared under the lock, so a change that arrives during binding
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelEnabled = null;
        FxModel viewModel = this.viewModel;

        // This false reaches both toggles whenever viewModel or getEnabled() is null.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelGetEnabledE = false;
        float viewModelParamsFloatGAIN = 0f;
        androidx.databinding.ObservableMap viewModelParams = null;

        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getEnabled()
                            viewModelEnabled = viewModel.getEnabled();
                        }
                        // Called even with null, so the registration is replaced on each pass and
                        // an observable from a previous model stops triggering this binding.
                        updateRegistration(0, viewModelEnabled);


                        if (viewModelEnabled != null) {
                            // read viewModel.getEnabled().get()
                            androidxDatabindingViewDataBindingSafeUnboxViewModelGetEnabledE = viewModelEnabled.get();
                        }
                }


                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getParams()
                            viewModelParams = viewModel.getParams();
                        }
                        // The value at key 0 is cast to Float, so a non-Float entry throws
                        // ClassCastException. A null map is passed to floatOrZero as null.
                        updateRegistration(1, viewModelParams);



                        // read viewModel.getParams().get(0)
                        viewModelParamsFloatGAIN = FloatUtils.floatOrZero(viewModelParams!=null?(Float) viewModelParams.get(0):null);
                }
        }
        // Example: if only the enabled observable fired, the flags are 0x1. Since 0x1 & 0xd is
        // nonzero both toggles are set, and since 0x1 & 0xe is zero the knob keeps its position.
        if ((dirtyFlags & 0xdL) != 0) {

            ViewAdapters.setChecked(this.powerToggle, androidxDatabindingViewDataBindingSafeUnboxViewModelGetEnabledE);
            ViewAdapters.setChecked(this.soundToggle, androidxDatabindingViewDataBindingSafeUnboxViewModelGetEnabledE);
            // Listeners are attached only when bit 0x8 is present, and only invalidateAll sets
            // that bit, so ordinary model updates do not add them again.
            if ((dirtyFlags & 0x8L) != 0) {

                ViewAdapters.setListeners(this.powerToggle, null, bypassListener);
                FxModel.bindKnobChange(this.gainKnob, gainListener);
                ViewAdapters.setListeners(this.soundToggle, null, muteListener);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindKnobValue(this.gainKnob, viewModelParamsFloatGAIN);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * any binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
