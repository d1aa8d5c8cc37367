/*
 * Keeps a layout's two toggles and three knobs in step with an FxModel. Model changes flow through
 * registrations: executeBindings subscribes slot 0 to the model's active flag and slot 1 to its
 * params map, their change callbacks set dirty bits, and requestRebind later runs executeBindings.
 * That pass snapshots the bits and refreshes only the affected views. User changes flow back
 * through the five InverseBindingListener fields, which read a view and write into the current
 * model. The constructor ends with invalidateAll so the first pass both attaches those listeners
 * and pushes the initial values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

/**
 * Binds two toggles and three knobs to a FxModel in both directions. Both toggles mirror
 * viewModel.active. knobOne shows params key 0, knobTwo key 2 and knobThree key 1. The dirty bits
 * mean: 0x1 active, 0x2 params, 0x4 view model replaced, and 0x8 full invalidation.
 */
public class BlackOpDriveBindingImpl extends BlackOpDriveBinding {

    /**
     * No variable ids are accepted, so generic setVariable callers get false and the model can
     * only be set through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the array built by mapBindings. Slots 6 to 14 hold the views
     * without binding expressions. Slots 0 to 5 are the root and the bound views, which the
     * private constructor reads by index and whose tags it clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_end, 6);
        sViewsWithIds.put(R.id.guideline_start, 7);
        sViewsWithIds.put(R.id.preview_image, 8);
        sViewsWithIds.put(R.id.guideline_top, 9);
        sViewsWithIds.put(R.id.guideline_bottom, 10);
        sViewsWithIds.put(R.id.guideline_center, 11);
        sViewsWithIds.put(R.id.guideline_left, 12);
        sViewsWithIds.put(R.id.guideline_middle, 13);
        sViewsWithIds.put(R.id.guideline_right, 14);
    }
    
    /**
     * Root ConstraintLayout, taken from slot 0 of the bindings array.
     */
    private final ConstraintLayout mRoot;
    /**
     * Runs when toggleOne's checked state changes, through the listener that executeBindings
     * attaches. It writes that state into viewModel.active, or does nothing if the model or its
     * active flag is null. The write fires slot 0's registration, which sets bit 0x1 and rebinds
     * both toggles, so toggleTwo follows toggleOne.
     */
    private androidx.databinding.InverseBindingListener mToggleOneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is toggleOne.isChecked()
            boolean callbackArg_0 = toggleOne.isChecked();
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
     * Reads knobOne through FxModel.knobValueOf and stores the value under key 0 of the current
     * model's params; with no model the value is dropped. The put fires slot 1's registration,
     * which sets bit 0x2, and the next rebind pushes the stored values back into all three knobs.
     */
    private androidx.databinding.InverseBindingListener mKnobOneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(0)
            //         is knobValueOf(knobOne)
            float callbackArg_0 = app.model.FxModel.knobValueOf(knobOne);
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
     * Same path as the knobOne listener, but it reads knobTwo and writes key 2. That is the key
     * executeBindings later reads back into knobTwo, so the value returns to the knob it came
     * from.
     */
    private androidx.databinding.InverseBindingListener mKnobTwoListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(2)
            //         is knobValueOf(knobTwo)
            float callbackArg_0 = app.model.FxModel.knobValueOf(knobTwo);
            // localize variables for thread safety
            // viewModel.params
            androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;
            // viewModel
            app.model.FxModel viewModel = mViewModel;

            if ((viewModel) != (null)) {

                    // viewModel.params
                    viewModelParams = viewModel.getParams();

                    app.model.FloatUtils.identity((callbackArg_0));
                    // viewModel.params.put(2, value), skipped by setTo when the map is null
                    setTo(viewModelParams, 2, app.model.FloatUtils.identity((callbackArg_0)));
            }
        }
    };
    /**
     * Same path for knobThree, writing key 1. This matches the key executeBindings reads for
     * knobThree; changing either side alone would make a knob jump to another knob's value.
     */
    private androidx.databinding.InverseBindingListener mKnobThreeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(1)
            //         is knobValueOf(knobThree)
            float callbackArg_0 = app.model.FxModel.knobValueOf(knobThree);
            // localize variables for thread safety
            // viewModel.params
            androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;
            // viewModel
            app.model.FxModel viewModel = mViewModel;

            if ((viewModel) != (null)) {

                    // viewModel.params
                    viewModelParams = viewModel.getParams();

                    app.model.FloatUtils.identity((callbackArg_0));
                    // viewModel.params.put(1, value), skipped by setTo when the map is null
                    setTo(viewModelParams, 1, app.model.FloatUtils.identity((callbackArg_0)));
            }
        }
    };
    /**
     * Same as the toggleOne listener. Both listeners write the same ObservableBoolean, so the last
     * toggle touched decides active, and the rebind sets both toggles to it.
     */
    private androidx.databinding.InverseBindingListener mToggleTwoListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is toggleTwo.isChecked()
            boolean callbackArg_0 = toggleTwo.isChecked();
            // localize variables for thread safety
            // viewModel
            app.model.FxModel viewModel = mViewModel;
            // viewModel.active != null
            boolean viewModelActiveJavaLangObjectNull = false;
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
     * All bits stay set until the constructor's invalidateAll replaces them with 0x8. Every later
     * read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree into a 15-entry array, indexes 0 to 14, finding the
     * bound views by tag and the rest through sViewsWithIds. The size must cover the highest index
     * used.
     */
    public BlackOpDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 2 as the local field count, one slot for active and one for params. Each array entry
     * goes to the base constructor in its parameter order; for example, guidelineStart comes from
     * index 7, the index sViewsWithIds gives guideline_start.
     */
    private BlackOpDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (com.ixbevik.controls.Knob) bindings[3]
            , (com.ixbevik.controls.Knob) bindings[4]
            , (com.ixbevik.controls.Knob) bindings[5]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the lookup tags mapBindings used to find the bound views, now that the binding
        // holds them directly.
        this.toggleOne.setTag(null);
        this.knobOne.setTag(null);
        this.knobTwo.setTag(null);
        this.knobThree.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.toggleTwo.setTag(null);
        // Links the binding to its root view so the data binding library can find this binding
        // from that view later.
        setRootTag(root);
        // Schedules the first pass with the full-invalidation bit, the only bit that attaches the
        // inverse listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing it in, since 0x8 alone passes every mask in executeBindings.
     * Both 0x8 & 0xd and 0x8 & 0xe are nonzero, so a full invalidation rereads active and params
     * and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    /**
     * Returns true while any dirty bit is set; executeBindings clears all the bits at the start of
     * its pass.
     */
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
     * Called for slot 0 when active notifies. Only fieldId 0, the whole-object change an
     * ObservableBoolean sends from set, marks bit 0x1. Returning true tells the framework a rebind
     * is needed.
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
     * Slot 1 counterpart. A change reported for the params map with fieldId 0 marks bit 0x2, so
     * the next pass rereads all three keys, not just the one that changed.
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
     * localFieldId is the slot number given to updateRegistration in executeBindings: 0 for active
     * and 1 for params. Any other slot returns false and triggers nothing.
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
     * Sets bit 0x4 so the next pass rereads active and params from the new model and moves both
     * registrations to its observables. It does not set 0x8, so the inverse listeners stay
     * attached and read the new mViewModel when they next fire.
     */
    @Override
    public void setViewModel(@Nullable app.model.FxModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    /**
     * Takes and clears the dirty bits under the lock before touching any view. A change arriving
     * during this pass therefore sets fresh bits and is bound in a later pass rather than lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float viewModelParamsGet1FloatOrZero = 0f;
        app.model.FxModel viewModel = mViewModel;
        boolean viewModelActiveGet = false;
        java.lang.Float viewModelParamsGet0 = null;
        float viewModelParamsGet2FloatOrZero = 0f;
        java.lang.Float viewModelParamsGet1 = null;
        androidx.databinding.ObservableBoolean viewModelActive = null;
        java.lang.Float viewModelParamsGet2 = null;
        androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelParams = null;
        float viewModelParamsGet0FloatOrZero = 0f;

        // Nothing is read from the model unless at least one of the four bits is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8. A params-only change, 0x2, gives 0x2 & 0xd = 0 and leaves
            // the toggles alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.active
                        viewModelActive = viewModel.getActive();
                    }
                // Moves slot 0's subscription to the current active object. With a null model this
                // passes null and the old subscription is dropped, so a discarded model's flag no
                // longer triggers rebinds.
                updateRegistration(0, viewModelActive);


                    // With no model or no active flag, viewModelActiveGet stays false and both
                    // toggles end up unchecked.
                    if (viewModelActive != null) {
                        // read viewModel.active.get()
                        viewModelActiveGet = viewModelActive.get();
                    }
            }
            // 0xe is 0x2 | 0x4 | 0x8. An active-only change, 0x1, gives 0x1 & 0xe = 0 and skips
            // the map reads.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.params
                        viewModelParams = viewModel.getParams();
                    }
                // Same re-subscription as slot 0, this time for the params map.
                updateRegistration(1, viewModelParams);


                    // Each key is read separately. A key absent from the map, or a null map,
                    // leaves its boxed value null; FloatUtils.floatOrZero then turns that value
                    // into the primitive float handed to bindKnobValue.
                    if (viewModelParams != null) {
                        // read viewModel.params.get(0)
                        viewModelParamsGet0 = viewModelParams.get(0);
                        // read viewModel.params.get(2)
                        viewModelParamsGet2 = viewModelParams.get(2);
                        // read viewModel.params.get(1)
                        viewModelParamsGet1 = viewModelParams.get(1);
                    }


                    // read app.model.FloatUtils.floatOrZero(viewModel.params.get(0))
                    viewModelParamsGet0FloatOrZero = app.model.FloatUtils.floatOrZero(viewModelParamsGet0);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params.get(2))
                    viewModelParamsGet2FloatOrZero = app.model.FloatUtils.floatOrZero(viewModelParamsGet2);
                    // read app.model.FloatUtils.floatOrZero(viewModel.params.get(1))
                    viewModelParamsGet1FloatOrZero = app.model.FloatUtils.floatOrZero(viewModelParamsGet1);
            }
        }
        // Both toggles get the same value, which keeps them in step with active and with each
        // other.
        if ((dirtyFlags & 0xdL) != 0) {

            adapters.ViewAdapters.setChecked(this.toggleOne, viewModelActiveGet);
            adapters.ViewAdapters.setChecked(this.toggleTwo, viewModelActiveGet);
        }
        // Listeners are attached only on full invalidation, normally once from the constructor. A
        // later setViewModel leaves the same listener objects in place.
        if ((dirtyFlags & 0x8L) != 0) {

            // The plain OnCheckedChangeListener argument is null; only mToggleOneListener is
            // supplied, to write the checked state back to the model.
            adapters.ViewAdapters.setListeners(this.toggleOne, (android.widget.CompoundButton.OnCheckedChangeListener)null, mToggleOneListener);
            // bindKnobChange hands each knob its inverse listener. Each listener reads from one
            // specific knob, so the pairs here must match the knobs the listeners read.
            app.model.FxModel.bindKnobChange(this.knobOne, mKnobOneListener);
            app.model.FxModel.bindKnobChange(this.knobTwo, mKnobTwoListener);
            app.model.FxModel.bindKnobChange(this.knobThree, mKnobThreeListener);
            adapters.ViewAdapters.setListeners(this.toggleTwo, (android.widget.CompoundButton.OnCheckedChangeListener)null, mToggleTwoListener);
        }
        // Each knob receives the float for the key its own inverse listener writes, so a value the
        // user sets comes back to the same knob.
        if ((dirtyFlags & 0xeL) != 0) {

            app.model.FxModel.bindKnobValue(this.knobOne, viewModelParamsGet0FloatOrZero);
            app.model.FxModel.bindKnobValue(this.knobTwo, viewModelParamsGet2FloatOrZero);
            app.model.FxModel.bindKnobValue(this.knobThree, viewModelParamsGet1FloatOrZero);
        }
    }
}
