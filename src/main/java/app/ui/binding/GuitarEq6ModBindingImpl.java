/*
 * Binds a seven-slider effect panel with power and bypass toggles to an FxModel, in both
 * directions. Model to view: setModel and the two observable callbacks set bits in mDirtyFlags,
 * and executeBindings then reads the model's active flag and params map and pushes them into the
 * toggles and sliders. View to model: inverse listeners, installed on a full rebind, write each
 * slider into a fixed params key (0 to 6) and each toggle into the active flag. The model field,
 * the dirty bits and registrations 0 and 1 are the shared state.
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
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.Slider;

import app.model.FloatUtils;
import app.model.FxModel;

public class GuitarEq6ModBindingImpl extends GuitarEq6ModBinding {

    /**
     * No variable id is recognised here, so a model reaches this binding only through setModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views without binding expressions to binding slots 10 to 28 so mapBindings can place
     * them. Slots 0 to 9 are not in this table; they hold the root, the seven sliders and the two
     * toggles.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.e1, 10);
        sViewsWithIds.put(R.id.d1, 11);
        sViewsWithIds.put(R.id.k8, 12);
        sViewsWithIds.put(R.id.Vg, 13);
        sViewsWithIds.put(R.id.Ug, 14);
        sViewsWithIds.put(R.id.Hg, 15);
        sViewsWithIds.put(R.id.Gg, 16);
        sViewsWithIds.put(R.id.Tg, 17);
        sViewsWithIds.put(R.id.Sg, 18);
        sViewsWithIds.put(R.id.Rg, 19);
        sViewsWithIds.put(R.id.Qg, 20);
        sViewsWithIds.put(R.id.Pg, 21);
        sViewsWithIds.put(R.id.Og, 22);
        sViewsWithIds.put(R.id.Ng, 23);
        sViewsWithIds.put(R.id.Mg, 24);
        sViewsWithIds.put(R.id.Lg, 25);
        sViewsWithIds.put(R.id.Kg, 26);
        sViewsWithIds.put(R.id.Jg, 27);
        sViewsWithIds.put(R.id.Ig, 28);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Copies the power toggle's checked state into model.getActive(). If the model or the flag is
     * null, nothing happens, so toggling before setModel leaves the model unchanged.
     */
    @NonNull
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getActive()
            //         is model.getActive().set((boolean) callbackArg_0)
            boolean callbackArg_0 = powerToggle.isChecked();
            // model.getActive()
            ObservableBoolean modelActive = null;
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getActive() != null
            boolean modelActiveJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelActive = model.getActive();

                modelActiveJavaLangObjectNull = (modelActive) != (null);
                if (modelActiveJavaLangObjectNull) {




                    modelActive.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Reads inputSlider through FxModel.sliderValueOf and stores the value under params key 0.
     * executeBindings reads that same key back into inputSlider. With no model, the value is
     * dropped.
     */
    @NonNull
    private InverseBindingListener slider1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(inputSlider)
            float callbackArg_0 = FxModel.sliderValueOf(inputSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                // ViewDataBinding.setTo puts the value into the map only when the map is non-null.
                // This covers a model whose getParams returns null.
                ViewDataBinding.setTo(modelParams, 0, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    /**
     * Same pattern as slider1Listener, with key 1. Keys 0 to 6 follow the slider order: input,
     * gain, bass, mid, treble, presence, level. Each key must match the one executeBindings reads
     * for the same slider.
     */
    @NonNull
    private InverseBindingListener slider2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(gainSlider)
            float callbackArg_0 = FxModel.sliderValueOf(gainSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 1, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    @NonNull
    private InverseBindingListener slider3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(bassSlider)
            float callbackArg_0 = FxModel.sliderValueOf(bassSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 2, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    @NonNull
    private InverseBindingListener slider4Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(midSlider)
            float callbackArg_0 = FxModel.sliderValueOf(midSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 3, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    @NonNull
    private InverseBindingListener slider5Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(trebleSlider)
            float callbackArg_0 = FxModel.sliderValueOf(trebleSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 4, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    @NonNull
    private InverseBindingListener slider6Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(presenceSlider)
            float callbackArg_0 = FxModel.sliderValueOf(presenceSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 5, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    @NonNull
    private InverseBindingListener slider7Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of FxModel.sliderValueOf(levelSlider)
            float callbackArg_0 = FxModel.sliderValueOf(levelSlider);
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getParams()
            ObservableMap<Integer, Float> modelParams = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelParams = model.getParams();



                FloatUtils.identity(callbackArg_0);

                ViewDataBinding.setTo(modelParams, 6, FloatUtils.identity(callbackArg_0));
            }
        }
    };
    /**
     * Writes the bypass toggle into the same model.getActive() flag as the power toggle. Flipping
     * either toggle therefore changes the state both toggles show after the next rebind.
     */
    @NonNull
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getActive()
            //         is model.getActive().set((boolean) callbackArg_0)
            boolean callbackArg_0 = bypassToggle.isChecked();
            // model.getActive()
            ObservableBoolean modelActive = null;
            // model
            FxModel model = GuitarEq6ModBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getActive() != null
            boolean modelActiveJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelActive = model.getActive();

                modelActiveJavaLangObjectNull = (modelActive) != (null);
                if (modelActiveJavaLangObjectNull) {




                    modelActive.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * 29 is the total number of binding slots: the root, seven sliders, two toggles and nineteen
     * views from sViewsWithIds.
     */
    public GuitarEq6ModBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private GuitarEq6ModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves registration ids 0 and 1. These are used for
        // model.getActive() and model.getParams() in executeBindings and onFieldChange. The slot
        // indices passed here must stay in the order the superclass constructor expects.
        super(bindingComponent, root, 2
            , (Guideline) bindings[11]
            , (Guideline) bindings[10]
            , (ToggleButton) bindings[8]
            , (ImageView) bindings[12]
            , (Slider) bindings[1]
            , (Slider) bindings[7]
            , (Slider) bindings[6]
            , (Slider) bindings[5]
            , (Slider) bindings[4]
            , (Slider) bindings[3]
            , (Slider) bindings[2]
            , (Guideline) bindings[16]
            , (Guideline) bindings[15]
            , (Guideline) bindings[28]
            , (Guideline) bindings[27]
            , (Guideline) bindings[26]
            , (Guideline) bindings[25]
            , (Guideline) bindings[24]
            , (Guideline) bindings[23]
            , (Guideline) bindings[22]
            , (Guideline) bindings[21]
            , (Guideline) bindings[20]
            , (Guideline) bindings[19]
            , (Guideline) bindings[18]
            , (Guideline) bindings[17]
            , (Guideline) bindings[14]
            , (Guideline) bindings[13]
            , (ToggleButton) bindings[9]
            );
        // Clears the layout tags that mapBindings used to find the bound views. The fields are
        // read here, so this must come after the super call that assigns them.
        this.powerToggle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputSlider.setTag(null);
        this.gainSlider.setTag(null);
        this.bassSlider.setTag(null);
        this.midSlider.setTag(null);
        this.trebleSlider.setTag(null);
        this.presenceSlider.setTag(null);
        this.levelSlider.setTag(null);
        this.bypassToggle.setTag(null);
        // Tags the root view with this binding so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // Schedules the first full bind, which installs the listeners and pushes the initial
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flags to 0x8 alone is enough, because 0x8 lies inside every mask
                // executeBindings tests. Both 0x8 & 0xd and 0x8 & 0xe are non-zero, so all reads,
                // listener setup and value pushes run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means an executeBindings pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable FxModel Model) {
        this.model = Model;
        synchronized(this) {
            // 0x4 falls in both 0xd and 0xe. A new model therefore re-reads and re-registers the
            // active flag and params, but the listeners, gated by 0x8, are left alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration calls: 0 is the active flag and 1 is the
        // params map. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObservableBoolean((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSliderValues((ObservableMap<Integer, Float>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0 counts. Other field ids return false, so no rebind is
     * requested.
     */
    private boolean onChangeObservableBoolean(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change with field id 0 marks all seven slider values stale; there is no dirty bit per key.
     */
    private boolean onChangeSliderValues(ObservableMap<Integer, Float> SliderValues, int fieldId) {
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
        // The flags are copied and cleared under the lock. Changes that arrive during this pass
        // then set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FxModel model = this.model;
        ObservableBoolean modelActive = null;
        boolean modelActiveGet = false;
        ObservableMap<Integer, Float> modelParams = null;
        Float modelParamsInput = null;
        Float modelParamsGain = null;
        Float modelParamsBass = null;
        Float modelParamsMid = null;
        Float modelParamsTreble = null;
        Float modelParamsPresence = null;
        Float modelParamsLevel = null;
        float inputValue = 0.0F;
        float gainValue = 0.0F;
        float bassValue = 0.0F;
        float midValue = 0.0F;
        float trebleValue = 0.0F;
        float presenceValue = 0.0F;
        float levelValue = 0.0F;

        // Worked case: moving bassSlider stores key 2 in params, and onChangeSliderValues sets
        // 0x2. Here 0x2 & 0xd is 0 while 0x2 & 0xe is 2. So only params are re-read, and all seven
        // sliders are set again.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                // read model.getActive()
                modelActive = (((model) != null) ? model.getActive() : null);
                // updateRegistration moves the observer from any previously watched
                // ObservableBoolean to this one, or drops it when the value is null.
                updateRegistration(0, modelActive);
                // read model.getActive().get()
                modelActiveGet = (((modelActive) != null) ? modelActive.get() : false);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                // read model.getParams()
                modelParams = (((model) != null) ? model.getParams() : null);
                updateRegistration(1, modelParams);
                // A key missing from the map gives null, and FloatUtils.floatOrZero receives that
                // null. When there is no model or no params map, every key gives null.
                if (modelParams != null) {
                    modelParamsInput = modelParams.get(0);
                    modelParamsTreble = modelParams.get(4);
                    modelParamsGain = modelParams.get(1);
                    modelParamsPresence = modelParams.get(5);
                    modelParamsLevel = modelParams.get(6);
                    modelParamsBass = modelParams.get(2);
                    modelParamsMid = modelParams.get(3);
                }
                inputValue = FloatUtils.floatOrZero(modelParamsInput);
                trebleValue = FloatUtils.floatOrZero(modelParamsTreble);
                gainValue = FloatUtils.floatOrZero(modelParamsGain);
                presenceValue = FloatUtils.floatOrZero(modelParamsPresence);
                levelValue = FloatUtils.floatOrZero(modelParamsLevel);
                bassValue = FloatUtils.floatOrZero(modelParamsBass);
                midValue = FloatUtils.floatOrZero(modelParamsMid);
            }
        }
        // Both toggles show the one active flag. With no model or no flag, modelActiveGet stays
        // false and both are set unchecked.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.powerToggle, modelActiveGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.bypassToggle, modelActiveGet);
        }
        // Listeners are installed only on a full rebind, after construction or invalidateAll;
        // setModel never reinstalls them. Each inverse listener reads this.model when it fires, so
        // it still follows a model change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.powerToggle, null, toggleListener);
            FxModel.bindSliderChange(this.inputSlider, slider1Listener);
            FxModel.bindSliderChange(this.gainSlider, slider2Listener);
            FxModel.bindSliderChange(this.bassSlider, slider3Listener);
            FxModel.bindSliderChange(this.midSlider, slider4Listener);
            FxModel.bindSliderChange(this.trebleSlider, slider5Listener);
            FxModel.bindSliderChange(this.presenceSlider, slider6Listener);
            FxModel.bindSliderChange(this.levelSlider, slider7Listener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.bypassToggle, null, bypassListener);
        }
        // A full rebind also reaches this block, so the first pass fills every slider from the
        // model's params.
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindSliderValue(this.inputSlider, inputValue);
            FxModel.bindSliderValue(this.gainSlider, gainValue);
            FxModel.bindSliderValue(this.bassSlider, bassValue);
            FxModel.bindSliderValue(this.midSlider, midValue);
            FxModel.bindSliderValue(this.trebleSlider, trebleValue);
            FxModel.bindSliderValue(this.presenceSlider, presenceValue);
            FxModel.bindSliderValue(this.levelSlider, levelValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.getActive()
        flag 1 (0x2L): model.getParams()
        flag 2 (0x4L): model
        flag 3 (0x8L): all bindings
    flag mapping end*/
}
