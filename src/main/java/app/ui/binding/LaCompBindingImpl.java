/*
 * Binds an effect panel with two knobs and three toggle buttons to an app.model.FxModel.
 * enableButton and muteButton both mirror and write the model's ObservableBoolean enabled.
 * gainKnob and toneKnob mirror keys 1 and 2 of its params map. bypassButton shows whether key 0 is
 * nonzero and writes it back through FloatUtils.fromBoolean. Setters and observable callbacks only
 * set dirty bits; executeBindings takes and clears them and refreshes the views of each set bit
 * group.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import adapters.ViewAdapters;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class LaCompBindingImpl extends LaCompBinding  {

    /**
     * Every id is rejected with false; the model is set only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 12 go to views found by layout id; slot 0 is the root and slots 1 to 5 are
        // the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.E8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings fills a 13-slot array, indices 0 to 12, which the private constructor unpacks by
     * index.
     */
    public LaCompBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LaCompBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observables are watched: local field 0 for enabled and 1 for params. The casts fix
        // which slot feeds each superclass field, and they must change together with sViewsWithIds
        // when the layout moves a view.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (android.widget.ToggleButton) bindings[5]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the lookup tags of the views that carry binding expressions.
        this.enableButton.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassButton.setTag(null);
        this.muteButton.setTag(null);
        // Stores this binding on the root view and schedules a first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x8 alone, which passes 0xd, 0xe and 0x8, so one pass reads every value
     * and installs all five listeners. In the constructor it overwrites the all-ones initial
     * value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set; the read uses the lock that executeBindings uses to clear the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 lies inside 0xd and 0xe, so the next pass re-registers on the new model's enabled
     * and params and rebinds all three toggles and both knobs. The listeners are left in place
     * because they read this.viewModel when they fire.
     */
    @Override
    public void setViewModel(@Nullable app.model.FxModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 for enabled, 1 for params; any
     * other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeParams((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; other ids return false and trigger no rebind.
     */
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x2, and that refreshes both knobs and the bypass toggle together.
     */
    private boolean onChangeParams(androidx.databinding.ObservableMap Params, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so bits set during the pass remain for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float paramsValueAt0 = null;
        boolean floatutilsIsNonZeroParamsGet = false;
        java.lang.Float paramsValueAt1 = null;
        androidx.databinding.ObservableMap paramsGet = null;
        app.model.FxModel viewModel = this.viewModel;
        float floatutilsIdentityFloatKnobGain = 0.0f;
        float floatutilsIdentityFloatKnobTone = 0.0f;
        boolean viewModelEnabled = false;
        java.lang.Float paramsValueAt2 = null;
        androidx.databinding.ObservableBoolean viewModelEnabledObservable = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // enabled is re-read when it changed (0x1), when the model changed (0x4) or on full
            // invalidation (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabledObservable = viewModel.getEnabled();
                    }
                // Moves the watch to the current enabled observable, or drops it when there is
                // none; viewModelEnabled then stays false.
                updateRegistration(0, viewModelEnabledObservable);


                    if (viewModelEnabledObservable != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabled = viewModelEnabledObservable.get();
                    }
            }
            // params is re-read for 0x2, 0x4 or 0x8, so a change to enabled alone (0x1) skips this
            // block.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.params
                        paramsGet = viewModel.getParams();
                    }
                // Watches the current params map as local field 1, replacing any earlier one.
                updateRegistration(1, paramsGet);


                    // Only keys 0, 1 and 2 are read, and each value is cast to Float, so entries
                    // under these keys must be Float or absent. A null map leaves all three locals
                    // null, and those nulls still go to the FloatUtils calls.
                    if (paramsGet != null) {
                        // read viewModel.params[0]
                        paramsValueAt0 = ((java.lang.Float)paramsGet.get(0));
                        // read viewModel.params[2]
                        paramsValueAt2 = ((java.lang.Float)paramsGet.get(2));
                        // read viewModel.params[1]
                        paramsValueAt1 = ((java.lang.Float)paramsGet.get(1));
                    }


                    // read app.model.FloatUtils.isNonZero(viewModel.params[0])
                    floatutilsIsNonZeroParamsGet = app.model.FloatUtils.isNonZero(paramsValueAt0);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params[2])
                    floatutilsIdentityFloatKnobTone = app.model.FloatUtils.floatOrZero(paramsValueAt2);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params[1])
                    floatutilsIdentityFloatKnobGain = app.model.FloatUtils.floatOrZero(paramsValueAt1);
            }
        }
        // The enable and mute toggles receive the same enabled value.
        if ((dirtyFlags & 0xdL) != 0) {

            ViewAdapters.setChecked(this.enableButton, viewModelEnabled);
            ViewAdapters.setChecked(this.muteButton, viewModelEnabled);
        }
        // Installed only on full invalidation, because each listener looks up the current model
        // itself when it fires.
        if ((dirtyFlags & 0x8L) != 0) {

            ViewAdapters.setListeners(this.enableButton, null, enableListener);
            app.model.FxModel.bindKnobChange(this.gainKnob, gainListener);
            app.model.FxModel.bindKnobChange(this.toneKnob, toneListener);
            ViewAdapters.setListeners(this.bypassButton, null, bypassListener);
            ViewAdapters.setListeners(this.muteButton, null, muteListener);
        }
        // Key 0 becomes the bypass toggle's checked state through FloatUtils.isNonZero; keys 1 and
        // 2 become the gain and tone knob positions.
        if ((dirtyFlags & 0xeL) != 0) {

            app.model.FxModel.bindKnobValue(this.gainKnob, floatutilsIdentityFloatKnobGain);
            app.model.FxModel.bindKnobValue(this.toneKnob, floatutilsIdentityFloatKnobTone);
            ViewAdapters.setChecked(this.bypassButton, floatutilsIsNonZeroParamsGet);
        }
    }
    // writes the enable toggle back to viewModel.enabled
    private androidx.databinding.InverseBindingListener enableListener = new androidx.databinding.InverseBindingListener() {
        // Stores the toggle state into the current model's enabled. Nothing is stored when the
        // model or its enabled is null. If the value changes, onChangeEnabled rebinds both the
        // enable and mute toggles.
        @Override
        public void onChange() {
            boolean viewModelEnabled = enableButton.isChecked();
            app.model.FxModel viewModel = LaCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean viewModelEnabledObservable = viewModel.getEnabled();
                if (viewModelEnabledObservable != null) {
                    viewModelEnabledObservable.set(viewModelEnabled);
                }
            }
        }
    };
    // writes the gain knob back to viewModel.params[1]
    private androidx.databinding.InverseBindingListener gainListener = new androidx.databinding.InverseBindingListener() {
        // Wraps FxModel.knobValueOf with FloatUtils.fromFloat and puts it under key 1, the same
        // key gainKnob is bound from.
        @Override
        public void onChange() {
            float fxModelKnobValueOfGain = app.model.FxModel.knobValueOf(gainKnob);
            app.model.FxModel viewModel = LaCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfGain);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 1, app.model.FloatUtils.fromFloat(fxModelKnobValueOfGain));
            }
        }
    };
    // writes the tone knob back to viewModel.params[2]
    private androidx.databinding.InverseBindingListener toneListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as gainListener, for toneKnob and key 2.
        @Override
        public void onChange() {
            float fxModelKnobValueOfTone = app.model.FxModel.knobValueOf(toneKnob);
            app.model.FxModel viewModel = LaCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfTone);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 2, app.model.FloatUtils.fromFloat(fxModelKnobValueOfTone));
            }
        }
    };
    // writes the bypass toggle back to viewModel.params[0]
    private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {
        // Stores the bypass state under key 0 through FloatUtils.fromBoolean, the reverse
        // direction of the isNonZero read in executeBindings.
        @Override
        public void onChange() {
            boolean bypassChecked = bypassButton.isChecked();
            app.model.FxModel viewModel = LaCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromBoolean(bypassChecked);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 0, app.model.FloatUtils.fromBoolean(bypassChecked));
            }
        }
    };
    // writes the mute toggle back to viewModel.enabled
    private androidx.databinding.InverseBindingListener muteListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as enableListener, so mute and enable write one shared enabled
        // value.
        @Override
        public void onChange() {
            boolean viewModelEnabled = muteButton.isChecked();
            app.model.FxModel viewModel = LaCompBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean viewModelEnabledObservable = viewModel.getEnabled();
                if (viewModelEnabledObservable != null) {
                    viewModelEnabledObservable.set(viewModelEnabled);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.enabled
        flag 1 (0x2L): viewModel.params
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
