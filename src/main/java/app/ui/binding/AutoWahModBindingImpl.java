/*
 * Binds an effect panel layout to an app.model.FxModel. Two toggle buttons mirror the model's
 * ObservableBoolean enabled, and four knobs mirror keys 0 to 3 of its ObservableMap params. User
 * edits flow back to the model through inverse listeners. setViewModel and the observable
 * callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits and refreshes only the views whose bit group is set. The listeners read the
 * current viewModel each time they fire, so they are installed once on a full invalidation rather
 * than on every model change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import adapters.ViewAdapters;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class AutoWahModBindingImpl extends AutoWahModBinding  {

    /**
     * Returns false for every id, so no variable can be set through the generic setter; the model
     * has to be passed through setViewModel.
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
        // Maps the layout ids of views that carry no binding expression to slots 7 to 15 of the
        // bindings array; slot 0 is the root and slots 1 to 6 are the bound views whose tags are
        // cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 7);
        sViewsWithIds.put(R.id.d1, 8);
        sViewsWithIds.put(R.id.k8, 9);
        sViewsWithIds.put(R.id.B8, 10);
        sViewsWithIds.put(R.id.E8, 11);
        sViewsWithIds.put(R.id.H8, 12);
        sViewsWithIds.put(R.id.K8, 13);
        sViewsWithIds.put(R.id.V8, 14);
        sViewsWithIds.put(R.id.S8, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the view tree under root and returns a 16-slot array, indices 0 to 15,
     * which the private constructor unpacks by index.
     */
    public AutoWahModBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AutoWahModBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding can watch, matching local field ids 0
        // (enabled) and 1 (params) used by updateRegistration and onFieldChange. The casts fix
        // which slot feeds which superclass field, for example slot 8 becomes the first Guideline
        // and slot 7 the second, so moving a view in the layout means changing these casts
        // together with sViewsWithIds.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (com.ixbevik.controls.Knob) bindings[5]
            , (com.ixbevik.controls.Knob) bindings[6]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.powerButton.setTag(null);
        this.gainKnob.setTag(null);
        this.toneKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.presenceKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassButton.setTag(null);
        // Stores this binding on the root view, then marks everything dirty so the first
        // executeBindings pass fills every view and installs the listeners.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 rather than ORing it in. That bit alone passes all three masks
     * tested in executeBindings (0xd, 0xe and 0x8), so one pass re-reads enabled and params and
     * reinstalls every listener. In the constructor it also overwrites the all-ones initial value
     * of mDirtyFlags.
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
        // Any nonzero bit means executeBindings still has work to do; the read uses the same lock
        // that executeBindings uses to take and clear the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x4, which lies inside both 0xd and 0xe, so the next pass re-reads enabled and
     * params from the new model and moves both observable registrations to it. The bit lies
     * outside 0x8, so the listeners are not reinstalled. A null model leaves both observables
     * null: the registrations are dropped, the toggles get false, and each knob gets floatOrZero
     * of null.
     */
    @Override
    public void setViewModel(@Nullable app.model.FxModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told that property id 5 changed; the view refresh itself
        // only happens later, when the requested rebind runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Called for observables registered through updateRegistration, where localFieldId is the slot
     * given there: 0 for enabled, 1 for params. Returning true asks for a rebind; any other slot
     * returns false.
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
     * Only fieldId 0 marks enabled dirty with bit 0x1; any other fieldId is ignored and returns
     * false.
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
     * Follows the same rule with bit 0x2. A change to any single key, reported under fieldId 0,
     * refreshes all four knobs and not just the one that changed.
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
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float paramsValueAt3 = null;
        java.lang.Float paramsValueAt0 = null;
        java.lang.Float paramsValueAt2 = null;
        androidx.databinding.ObservableMap paramsGet = null;
        float floatutilsIdentityFloatKnobB0Gain = 0.0f;
        app.model.FxModel viewModel = this.viewModel;
        float floatutilsIdentityFloatKnobB1Gain = 0.0f;
        float floatutilsIdentityFloatKnobLowBand = 0.0f;
        boolean viewModelEnabled = false;
        float floatutilsIdentityFloatKnobHighBand = 0.0f;
        java.lang.Float paramsValueAt1 = null;
        androidx.databinding.ObservableBoolean viewModelEnabledObservable = null;

        // 0xf covers every bit, so this outer test only skips the reads when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd combines enabled (0x1), viewModel (0x4) and full invalidation (0x8). Example: a
            // change to enabled alone sets 0x1, which passes 0xd but not 0xe, so only the two
            // toggles are refreshed.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabledObservable = viewModel.getEnabled();
                    }
                // Registering before reading moves the watch to the current enabled observable.
                // When the model or its enabled is null, the registration is dropped and
                // viewModelEnabled stays false.
                updateRegistration(0, viewModelEnabledObservable);


                    if (viewModelEnabledObservable != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabled = viewModelEnabledObservable.get();
                    }
            }
            // 0xe combines params (0x2), viewModel (0x4) and full invalidation (0x8); a change to
            // params alone sets 0x2 and skips the toggle updates.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.params
                        paramsGet = viewModel.getParams();
                    }
                // Watches the current params map as local field 1, replacing any earlier map.
                updateRegistration(1, paramsGet);


                    // Keys are boxed Integers 0 to 3, and each value is cast to Float, so entries
                    // under these keys must be Float or absent. A missing key or a null map leaves
                    // the local null, and that null is still passed to floatOrZero below.
                    if (paramsGet != null) {
                        // read viewModel.params[0]
                        paramsValueAt0 = ((java.lang.Float)paramsGet.get(0));
                        // read viewModel.params[2]
                        paramsValueAt2 = ((java.lang.Float)paramsGet.get(2));
                        // read viewModel.params[1]
                        paramsValueAt1 = ((java.lang.Float)paramsGet.get(1));
                        // read viewModel.params[3]
                        paramsValueAt3 = ((java.lang.Float)paramsGet.get(3));
                    }


                    // read app.model.FloatUtils.floatOrZero(viewModel.params[0])
                    floatutilsIdentityFloatKnobB0Gain = app.model.FloatUtils.floatOrZero(paramsValueAt0);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params[2])
                    floatutilsIdentityFloatKnobLowBand = app.model.FloatUtils.floatOrZero(paramsValueAt2);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params[1])
                    floatutilsIdentityFloatKnobB1Gain = app.model.FloatUtils.floatOrZero(paramsValueAt1);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params[3])
                    floatutilsIdentityFloatKnobHighBand = app.model.FloatUtils.floatOrZero(paramsValueAt3);
            }
        }
        // Both toggles receive the same enabled value.
        if ((dirtyFlags & 0xdL) != 0) {

            ViewAdapters.setChecked(this.powerButton, viewModelEnabled);
            ViewAdapters.setChecked(this.bypassButton, viewModelEnabled);
        }
        // Listeners are installed only under bit 0x8 because they look up this.viewModel when they
        // fire, so a new model does not need them reinstalled.
        if ((dirtyFlags & 0x8L) != 0) {

            ViewAdapters.setListeners(this.powerButton, null, powerListener);
            app.model.FxModel.bindKnobChange(this.gainKnob, gainListener);
            app.model.FxModel.bindKnobChange(this.toneKnob, toneListener);
            app.model.FxModel.bindKnobChange(this.levelKnob, levelListener);
            app.model.FxModel.bindKnobChange(this.presenceKnob, presenceListener);
            ViewAdapters.setListeners(this.bypassButton, null, bypassListener);
        }
        // Key 0 drives gainKnob, key 1 toneKnob, key 2 levelKnob and key 3 presenceKnob; each
        // listener below writes its knob back to the same key.
        if ((dirtyFlags & 0xeL) != 0) {

            app.model.FxModel.bindKnobValue(this.gainKnob, floatutilsIdentityFloatKnobB0Gain);
            app.model.FxModel.bindKnobValue(this.toneKnob, floatutilsIdentityFloatKnobB1Gain);
            app.model.FxModel.bindKnobValue(this.levelKnob, floatutilsIdentityFloatKnobLowBand);
            app.model.FxModel.bindKnobValue(this.presenceKnob, floatutilsIdentityFloatKnobHighBand);
        }
    }
    // writes the power toggle back to viewModel.enabled
    private androidx.databinding.InverseBindingListener powerListener = new androidx.databinding.InverseBindingListener() {
        // Stores the toggle state into enabled of the model that is current at click time. With no
        // model, or no enabled observable, the click is not stored. If ObservableBoolean.set
        // changes the value, onChangeEnabled marks bit 0x1 and both toggles are rebound to it.
        @Override
        public void onChange() {
            // Inverse of viewModel.enabled.get()
            boolean viewModelEnabled = powerButton.isChecked();
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.enabled
                androidx.databinding.ObservableBoolean viewModelEnabled1 = viewModel.getEnabled();
                if (viewModelEnabled1 != null) {
                    viewModelEnabled1.set(viewModelEnabled);
                }
            }
        }
    };
    // writes the gain knob back to viewModel.params[0]
    private androidx.databinding.InverseBindingListener gainListener = new androidx.databinding.InverseBindingListener() {
        // Reads the knob through FxModel.knobValueOf, wraps the value with FloatUtils.fromFloat
        // and puts it into params through ViewDataBinding.setTo. If the map reports the change,
        // onChangeParams rebinds all four knobs from the stored values.
        @Override
        public void onChange() {
            float fxModelKnobValueOfB0Gain = app.model.FxModel.knobValueOf(gainKnob);
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfB0Gain);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 0, app.model.FloatUtils.fromFloat(fxModelKnobValueOfB0Gain));
            }
        }
    };
    // writes the tone knob back to viewModel.params[1]
    private androidx.databinding.InverseBindingListener toneListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as gainListener, for toneKnob and key 1.
        @Override
        public void onChange() {
            float fxModelKnobValueOfB1Gain = app.model.FxModel.knobValueOf(toneKnob);
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfB1Gain);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 1, app.model.FloatUtils.fromFloat(fxModelKnobValueOfB1Gain));
            }
        }
    };
    // writes the level knob back to viewModel.params[2]
    private androidx.databinding.InverseBindingListener levelListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as gainListener, for levelKnob and key 2.
        @Override
        public void onChange() {
            float fxModelKnobValueOfLevel = app.model.FxModel.knobValueOf(levelKnob);
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfLevel);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 2, app.model.FloatUtils.fromFloat(fxModelKnobValueOfLevel));
            }
        }
    };
    // writes the presence knob back to viewModel.params[3]
    private androidx.databinding.InverseBindingListener presenceListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as gainListener, for presenceKnob and key 3.
        @Override
        public void onChange() {
            float fxModelKnobValueOfPresence = app.model.FxModel.knobValueOf(presenceKnob);
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                app.model.FloatUtils.fromFloat(fxModelKnobValueOfPresence);
                androidx.databinding.ViewDataBinding.setTo(viewModelParams, 3, app.model.FloatUtils.fromFloat(fxModelKnobValueOfPresence));
            }
        }
    };
    // writes the bypass toggle back to viewModel.enabled
    private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {
        // Follows the same path as powerListener, so the bypass and power toggles write one shared
        // enabled value, and after a rebind both show it.
        @Override
        public void onChange() {
            // Inverse of viewModel.enabled.get()
            boolean viewModelEnabled1 = bypassButton.isChecked();
            // viewModel
            app.model.FxModel viewModel = AutoWahModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.enabled
                androidx.databinding.ObservableBoolean viewModelEnabled = viewModel.getEnabled();
                if (viewModelEnabled != null) {
                    viewModelEnabled.set(viewModelEnabled1);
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
