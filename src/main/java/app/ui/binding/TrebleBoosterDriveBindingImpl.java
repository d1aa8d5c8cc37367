/*
 * Keeps a mute toggle, a bypass toggle and a gain knob in step with an FxModel supplied through
 * setControlState. executeBindings subscribes slot 0 to the model's active flag and slot 1 to its
 * params map; their change callbacks set dirty bits, and the next pass refreshes only the affected
 * views. User input flows back through three InverseBindingListener fields: both toggles write
 * active, and the knob writes params key 0. The view fields and mViewModel live in
 * TrebleBoosterDriveBinding. invalidateAll at the end of construction makes the first pass attach
 * the listeners and push the initial values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

/**
 * Binds a mute toggle, a bypass toggle and a gain knob to a FxModel in both directions. The
 * dirty bits mean: 0x1 active changed, 0x2 params changed, 0x4 view model replaced, and 0x8 full
 * invalidation.
 */
public class TrebleBoosterDriveBindingImpl extends TrebleBoosterDriveBinding {

    /**
     * Returns false for every id, so the model can only be set through setControlState.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * Null because the layout has no included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 8 hold views without binding expressions. Slots 0 to 3 are the root and the
        // three bound views, which mapBindings finds by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_end, 4);
        sViewsWithIds.put(R.id.guideline_start, 5);
        sViewsWithIds.put(R.id.preview_image, 6);
        sViewsWithIds.put(R.id.guideline_center, 7);
        sViewsWithIds.put(R.id.guideline_left, 8);
    }
    
    private final ConstraintLayout mRoot;
    
    /**
     * Writes muteToggle's checked state into active, and ignores the change when the model or the
     * flag is null. The write fires slot 0 and sets bit 0x1; the rebind then sets both toggles to
     * the new value, so checking mute also checks bypass.
     */
    private androidx.databinding.InverseBindingListener mMuteToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is muteToggle.isChecked()
            boolean callbackArg_0 = muteToggle.isChecked();
            // localize variables for thread safety
            // viewModel.active != null
            boolean viewModelActiveJavaLangObjectNull = false;
            // viewModel
            app.model.FxModel viewModel = mViewModel;
            // viewModel.active
            androidx.databinding.ObservableBoolean viewModelActive = null;

            if ((viewModel) != (null)) {

                    // viewModel.active
                    viewModelActive = viewModel.getActive();


                    // viewModel.active != null
                    viewModelActiveJavaLangObjectNull = (viewModelActive) != (null);
                if (viewModelActiveJavaLangObjectNull) {




                    viewModelActive.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Reads gainKnob through FxModel.knobValueOf and puts the value under params key 0, the same
     * key executeBindings reads back into gainKnob. With no model the value is dropped.
     */
    private androidx.databinding.InverseBindingListener mKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(0)
            //         is knobValueOf(gainKnob)
            float callbackArg_0 = app.model.FxModel.knobValueOf(gainKnob);
            // localize variables for thread safety
            // viewModel
            app.model.FxModel viewModel = mViewModel;
            // viewModel.params
            androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;

            if ((viewModel) != (null)) {

                    // viewModel.params
                    viewModelParams = viewModel.getParams();

                    app.model.FloatUtils.identity((callbackArg_0));
                    // viewModel.params.put(0, value), skipped by setTo when the map is null
                    setTo(viewModelParams, 0, app.model.FloatUtils.identity((callbackArg_0)));
            }
        }
    };
    /**
     * Same as the mute listener. Whichever toggle changed last decides active, and both toggles
     * show that value after the rebind.
     */
    private androidx.databinding.InverseBindingListener mBypassToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is bypassToggle.isChecked()
            boolean callbackArg_0 = bypassToggle.isChecked();
            // localize variables for thread safety
            // viewModel.active
            androidx.databinding.ObservableBoolean viewModelActive = null;
            // viewModel
            app.model.FxModel viewModel = mViewModel;
            // viewModel.active != null
            boolean viewModelActiveJavaLangObjectNull = false;

            if ((viewModel) != (null)) {

                    // viewModel.active
                    viewModelActive = viewModel.getActive();


                    // viewModel.active != null
                    viewModelActiveJavaLangObjectNull = (viewModelActive) != (null);
                if (viewModelActiveJavaLangObjectNull) {




                    viewModelActive.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * All bits stay set until the constructor's invalidateAll assigns 0x8. All later accesses hold
     * the lock on this.
     */
    private long mDirtyFlags = -1L;

    public TrebleBoosterDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indexes 0 to 8, matching the highest index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TrebleBoosterDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for active and slot 1 for params. The array entries are passed
        // in the base constructor's parameter order.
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
        // Clears the lookup tags left on the bound views once mapBindings has found them.
        this.muteToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.bypassToggle.setTag(null);
        // Links this binding to the root view so the data binding library can find it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes all three masks in executeBindings (0x8 & 0xd = 0x8 and 0x8 & 0xe =
                // 0x8), so a full invalidation rereads everything and reattaches the listeners.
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
    
    /**
     * fieldId 0 is the whole-object change an ObservableBoolean reports from set. It marks bit 0x1
     * and returns true to request a rebind.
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
     * Any change reported for the params map with fieldId 0 sets bit 0x2, and the next pass
     * rereads key 0.
     */
    private boolean onChangeValues(androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> Values, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
        }
    
    /**
     * Slot numbers match those used with updateRegistration; unknown slots are ignored and return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeValues((androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float>) object, fieldId);
        }
        return false;
    }

    /**
     * Stores the model and sets bit 0x4, which passes both the 0xd and 0xe masks. The next pass
     * therefore moves both registrations to the new model's observables. The listeners stay
     * attached and read mViewModel when they fire.
     */
    @Override
    public void setControlState(@Nullable app.model.FxModel ControlState) {
        this.mViewModel = ControlState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so any change made during the pass schedules
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelActiveGet = false;
        app.model.FxModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelActive = null;
        java.lang.Float viewModelParamsGet0 = null;
        float viewModelParamsGet0FloatOrZero = 0f;
        androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers active changed, model replaced and full invalidation; a params-only
            // change, 0x2, skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.active
                        viewModelActive = viewModel.getActive();
                    }
                // Re-subscribes slot 0 to the current active object. A null model passes null and
                // drops the old subscription.
                updateRegistration(0, viewModelActive);


                    // Without a model or flag, viewModelActiveGet stays false and both toggles are
                    // unchecked.
                    if (viewModelActive != null) {
                        // read viewModel.active.get()
                        viewModelActiveGet = viewModelActive.get();
                    }
            }
            // 0xe covers params changed, model replaced and full invalidation; an active-only
            // change, 0x1, skips this block.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.params
                        viewModelParams = viewModel.getParams();
                    }
                // Re-subscribes slot 1 to the current params map, or drops the subscription when
                // the map is null.
                updateRegistration(1, viewModelParams);


                    // With a null map or no key 0, the boxed value stays null.
                    // FloatUtils.floatOrZero then turns it into the float passed to bindKnobValue.
                    if (viewModelParams != null) {
                        // read viewModel.params.get(0)
                        viewModelParamsGet0 = viewModelParams.get(0);
                    }


                    // read app.model.FloatUtils.floatOrZero(viewModel.params.get(0))
                    viewModelParamsGet0FloatOrZero = app.model.FloatUtils.floatOrZero(viewModelParamsGet0);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both toggles receive the same active value.
            adapters.ViewAdapters.setChecked(this.muteToggle, viewModelActiveGet);
            adapters.ViewAdapters.setChecked(this.bypassToggle, viewModelActiveGet);
        }
        // Only full invalidation attaches listeners, so setControlState leaves them in place.
        if ((dirtyFlags & 0x8L) != 0) {

            // No plain checked-change listener is supplied, only the inverse listener that writes
            // back to active.
            adapters.ViewAdapters.setListeners(this.muteToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, mMuteToggleListener);
            app.model.FxModel.bindKnobChange(this.gainKnob, mKnobListener);
            adapters.ViewAdapters.setListeners(this.bypassToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, mBypassToggleListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // gainKnob gets key 0, the key its own inverse listener writes.
            app.model.FxModel.bindKnobValue(this.gainKnob, viewModelParamsGet0FloatOrZero);
        }
    }
}
