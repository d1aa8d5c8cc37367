/*
 * Two-way data binding between an FxModel and a drive panel with two toggles and three knobs.
 * Model to view: setViewModel and changes to the model's active ObservableBoolean or params
 * ObservableMap set bits in mDirtyFlags, and executeBindings re-registers those observables and
 * pushes the checked state and the knob values held under params keys 0, 1 and 2. View to model:
 * the InverseBindingListener fields, attached only on a full invalidate, copy a toggle's checked
 * state into active or a knob's value into one params key. Both toggles show and write the same
 * active flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FloatUtils;
import app.model.FxModel;

public class KlonCentaurSilverDriveBindingImpl extends KlonCentaurSilverDriveBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Overwritten with 0x8 by the invalidateAll call at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Attached to powerToggle through setListeners; copies its checked state into
     * viewModel.active, and does nothing when the model or its active field is null.
     */
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                //         is viewModel.active.set(((boolean) isChecked))
                boolean callbackArg_0 = powerToggle.isChecked();
                // viewModel
                FxModel viewModel = KlonCentaurSilverDriveBindingImpl.this.viewModel;
                // viewModel.active != null
                boolean viewModelActiveJavaLangObjectNull = false;
                // viewModel.active
                androidx.databinding.ObservableBoolean viewModelActive = null;



                // One flag variable serves both null checks, first for the model and then for its
                // active field, so the write happens only when both exist.
                viewModelActiveJavaLangObjectNull = (viewModel) != (null);
                if (viewModelActiveJavaLangObjectNull) {



                    viewModelActive = viewModel.getActive();

                    viewModelActiveJavaLangObjectNull = (viewModelActive) != (null);
                    if (viewModelActiveJavaLangObjectNull) {




                        viewModelActive.set(callbackArg_0);
                    }
                }
        }
    };
    /**
     * Reads driveKnob and stores the value under params key 2, the same key executeBindings reads
     * back into driveKnob, so this knob round-trips through one key.
     */
    private InverseBindingListener levelListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                //         is viewModel.params.put(2, identity(knobValueOf(driveKnob)))
                float callbackArg_0 = FxModel.knobValueOf(driveKnob);
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = null;
                // viewModel
                FxModel viewModel = KlonCentaurSilverDriveBindingImpl.this.viewModel;



                if ((viewModel) != (null)) {




                    viewModelParams = viewModel.getParams();






                    FloatUtils.identity(callbackArg_0);

                    // Because params is registered as local field 1, a notifying map reports this
                    // put through onMapChanged, which sets bit 0x2 and schedules a rebind that
                    // writes the stored value back to driveKnob.
                    setTo(viewModelParams, 2, FloatUtils.identity(callbackArg_0));
                }
        }
    };
    /**
     * Reads bassKnob and stores it under params key 0, the key executeBindings later writes back
     * into bassKnob.
     */
    private InverseBindingListener gainListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                //         is viewModel.params.put(0, identity(knobValueOf(bassKnob)))
                float callbackArg_0 = FxModel.knobValueOf(bassKnob);
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = null;
                // viewModel
                FxModel viewModel = KlonCentaurSilverDriveBindingImpl.this.viewModel;



                if ((viewModel) != (null)) {




                    viewModelParams = viewModel.getParams();






                    FloatUtils.identity(callbackArg_0);

                    setTo(viewModelParams, 0, FloatUtils.identity(callbackArg_0));
                }
        }
    };
    /**
     * Reads trebleKnob and stores it under params key 1, matching the key trebleKnob is refreshed
     * from.
     */
    private InverseBindingListener bassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                //         is viewModel.params.put(1, identity(knobValueOf(trebleKnob)))
                float callbackArg_0 = FxModel.knobValueOf(trebleKnob);
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = null;
                // viewModel
                FxModel viewModel = KlonCentaurSilverDriveBindingImpl.this.viewModel;



                if ((viewModel) != (null)) {




                    viewModelParams = viewModel.getParams();






                    FloatUtils.identity(callbackArg_0);

                    setTo(viewModelParams, 1, FloatUtils.identity(callbackArg_0));
                }
        }
    };
    /**
     * Same as bypassListener but reads boostToggle; since both toggles write the single active
     * flag, flipping one sets bit 0x1 and the next rebind updates the other to match.
     */
    private InverseBindingListener enabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                //         is viewModel.active.set(((boolean) isChecked))
                boolean callbackArg_0 = boostToggle.isChecked();
                // viewModel.active != null
                boolean viewModelActiveJavaLangObjectNull = false;
                // viewModel
                FxModel viewModel = KlonCentaurSilverDriveBindingImpl.this.viewModel;
                // viewModel.active
                androidx.databinding.ObservableBoolean viewModelActive = null;



                viewModelActiveJavaLangObjectNull = (viewModel) != (null);
                if (viewModelActiveJavaLangObjectNull) {



                    viewModelActive = viewModel.getActive();

                    viewModelActiveJavaLangObjectNull = (viewModelActive) != (null);
                    if (viewModelActiveJavaLangObjectNull) {




                        viewModelActive.set(callbackArg_0);
                    }
                }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.active
        flag 1 (0x2L): viewModel.params
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/

    static {
        // Views without binding expressions still need array slots: these nine ids map to indexes
        // 6 to 14, after the root at 0 and the five tagged toggles and knobs at 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.H8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
        sViewsWithIds.put(R.id.W8, 13);
        sViewsWithIds.put(R.id.T8, 14);
    }

    public KlonCentaurSilverDriveBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root, five tagged views and the nine id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private KlonCentaurSilverDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: 0 for viewModel.active and 1 for viewModel.params,
        // matching the switch in onFieldChange.
        super(bindingComponent, root, 2
            , (Guideline) bindings[7]
            , (Guideline) bindings[6]
            , (ToggleButton) bindings[2]
            , (ImageView) bindings[8]
            , (Guideline) bindings[9]
            , (Guideline) bindings[10]
            , (Guideline) bindings[12]
            , (Guideline) bindings[14]
            , (Guideline) bindings[11]
            , (Guideline) bindings[13]
            , (Knob) bindings[3]
            , (Knob) bindings[4]
            , (Knob) bindings[5]
            , (ToggleButton) bindings[1]
            );
        // Clearing tags on the bound views and root removes the markers mapBindings used;
        // setRootTag then records this binding on the root.
        this.powerToggle.setTag(null);
        this.driveKnob.setTag(null);
        this.bassKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.boostToggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object observable, int fieldIndex) {
        // Slot 0 holds the active ObservableBoolean and slot 1 the params map, as registered in
        // executeBindings.
        switch (fieldId) {
            case 0: {
                return onBypassChanged((ObservableBoolean) observable, fieldIndex);
            }
            case 1: {
                return onMapChanged((androidx.databinding.ObservableMap) observable, fieldIndex);
            }
        }
        return false;
    }
    private boolean onBypassChanged(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            // Property id 0 means the whole value changed; other ids return false, so no rebind is
            // requested.
            case 0: {
                synchronized(this) {
                        this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onMapChanged(androidx.databinding.ObservableMap object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        this.mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel ViewModel) {
        // Only sets bit 0x4; the new model's active and params are read and registered on the next
        // pass, which also drops observers from the previous model's fields.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        float viewModelParamsKeyGetValueJavaLangObjectNullFloat0f = 0f;
        androidx.databinding.ObservableMap viewModelParams = null;
        FxModel viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelActive = null;
        java.lang.Float viewModelParamsKeyGetValue = null;
        boolean viewModelActiveGet = false;
        float viewModelParamsKeyGetValueJavaLangObjectNullFloat2f = 0f;
        float viewModelParamsKeyGetValueJavaLangObjectNullFloat1f = 0f;
        java.lang.Float viewModelParamsKeyGetValue_1 = null;
        java.lang.Float viewModelParamsKeyGetValue_0 = null;

        // 0xf is the union of all four bits, so a pass with nothing dirty skips every read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is active (0x1), viewModel (0x4) and all (0x8); a knob edit sets only 0x2, and
            // 0x2 & 0xd = 0 leaves the toggles alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.active
                        viewModelActive = viewModel.getActive();
                    }
                    // Registering null when there is no model or no active removes any earlier
                    // observer from slot 0.
                    updateRegistration(0, viewModelActive);


                    if (viewModelActive != null) {
                        // read viewModel.active.get()
                        viewModelActiveGet = viewModelActive.get();
                    }
            }
            // 0xe is params (0x2), viewModel (0x4) and all (0x8); an active-only change gives 0x1
            // & 0xe = 0 and leaves the knobs untouched.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.params
                        viewModelParams = viewModel.getParams();
                    }
                    updateRegistration(1, viewModelParams);


                    // The values are cast to Float, so params must hold Float values under keys 0,
                    // 1 and 2; sToFloat then turns each boxed value, null when there is no map,
                    // into the primitive the knob setter takes.
                    if (viewModelParams != null) {
                        // read viewModel.params.get(0)
                        viewModelParamsKeyGetValue_0 = (java.lang.Float) viewModelParams.get(0);
                        // read viewModel.params.get(2)
                        viewModelParamsKeyGetValue = (java.lang.Float) viewModelParams.get(2);
                        // read viewModel.params.get(1)
                        viewModelParamsKeyGetValue_1 = (java.lang.Float) viewModelParams.get(1);
                    }


                    // read viewModel.params.get(2)
                    viewModelParamsKeyGetValueJavaLangObjectNullFloat0f = FloatUtils.sToFloat(viewModelParamsKeyGetValue);
                    // read viewModel.params.get(0)
                    viewModelParamsKeyGetValueJavaLangObjectNullFloat2f = FloatUtils.sToFloat(viewModelParamsKeyGetValue_0);
                    // read viewModel.params.get(1)
                    viewModelParamsKeyGetValueJavaLangObjectNullFloat1f = FloatUtils.sToFloat(viewModelParamsKeyGetValue_1);
            }
        }
        // Both toggles get the same value; with a null model or null active it stays false, so
        // both show unchecked.
        if ((dirtyFlags & 0xdL) != 0) {

            adapters.ViewAdapters.setChecked(this.powerToggle, viewModelActiveGet);
            adapters.ViewAdapters.setChecked(this.boostToggle, viewModelActiveGet);
        }
        // Listeners are installed only on a full invalidate, not on each model change; they read
        // this.viewModel when they fire, so a new model needs no reinstall.
        if ((dirtyFlags & 0x8L) != 0) {

            adapters.ViewAdapters.setListeners(this.powerToggle, null, bypassListener);
            FxModel.bindKnobChange(this.driveKnob, levelListener);
            FxModel.bindKnobChange(this.bassKnob, gainListener);
            FxModel.bindKnobChange(this.trebleKnob, bassListener);
            adapters.ViewAdapters.setListeners(this.boostToggle, null, enabledListener);
        }
        // driveKnob gets key 2, bassKnob key 0 and trebleKnob key 1, the same keys their listeners
        // write.
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindKnobValue(this.driveKnob, viewModelParamsKeyGetValueJavaLangObjectNullFloat0f);
            FxModel.bindKnobValue(this.bassKnob, viewModelParamsKeyGetValueJavaLangObjectNullFloat2f);
            FxModel.bindKnobValue(this.trebleKnob, viewModelParamsKeyGetValueJavaLangObjectNullFloat1f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x8 rather than ORing; every guard in executeBindings includes 0x8, so this
            // forces a full pass, listener setup included.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
