/*
 * Connects a panel of five knobs, two toggles, two images and a title to an FxModel, in both
 * directions. Model changes reach the views through three observed fields: the active flag, the
 * dsp id field and the params map. Each one sets a bit in dirtyFlags, and executeBindings later
 * reads and clears those bits to choose which views to refresh. User changes go the other way
 * through the InverseBindingListener fields. They write knob values into params, and the checked
 * state of either toggle into active. Those writes mark the binding dirty again, so the views end
 * up showing what the model stores.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.ViewAdapters;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import app.editor2.AmpFragment;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

/**
 * Binding for a five-knob panel with two toggles, driven by a FxModel. Knob values live in
 * the params map under keys 0 to 4 (0 right, 1 left, 2 center, 3 top, 4 bottom). The same index
 * picks each knob's style from the dsp id.
 */
public class AmpJhMasterBindingImpl extends AmpJhMasterBinding {

    /**
     * Always returns false, so no variable id is accepted here. The model can only arrive through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout ids to slots 11 to 27 of the 28-slot array built by mapBindings. The
     * constructor reads these slots as the guidelines, while slots 0 to 10 hold the root, images,
     * title, toggles and knobs.
     */
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        viewIdIndexes.put(R.id.T, 11);
        viewIdIndexes.put(R.id.S, 12);
        viewIdIndexes.put(R.id.B8, 13);
        viewIdIndexes.put(R.id.E8, 14);
        viewIdIndexes.put(R.id.H8, 15);
        viewIdIndexes.put(R.id.K8, 16);
        viewIdIndexes.put(R.id.N8, 17);
        viewIdIndexes.put(R.id.V8, 18);
        viewIdIndexes.put(R.id.g9, 19);
        viewIdIndexes.put(R.id.S8, 20);
        viewIdIndexes.put(R.id.f9, 21);
        viewIdIndexes.put(R.id.e9, 22);
        viewIdIndexes.put(R.id.d9, 23);
        viewIdIndexes.put(R.id.Z8, 24);
        viewIdIndexes.put(R.id.Y8, 25);
        viewIdIndexes.put(R.id.e1, 26);
        viewIdIndexes.put(R.id.d1, 27);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Reverse path for the left knob. It reads the knob's current value and stores it in params
     * under key 1, the same key executeBindings reads for that knob. The other four knob listeners
     * repeat this pattern, each with its own key. With no view model set, the change is dropped.
     */
    private InverseBindingListener knob1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(leftKnob);
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 1, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Right knob, key 0. This matches the valueMap.get(0) read in executeBindings, so a value
     * written here comes back to the same knob.
     */
    private InverseBindingListener knob2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(rightKnob);
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 0, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Center knob, key 2.
     */
    private InverseBindingListener knob3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(centerKnob);
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 2, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Top knob, key 3.
     */
    private InverseBindingListener knob4Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(topKnob);
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 3, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Bottom knob, key 4.
     */
    private InverseBindingListener knob5Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(bottomKnob);
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 4, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Both toggle listeners write the single active ObservableBoolean, so flipping either toggle
     * changes active. The next pass then sets both toggles to that value. If getActive returns
     * null, the click is not stored anywhere.
     */
    private InverseBindingListener toggle1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean originalValue = leftToggle.isChecked();
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(originalValue);
                }
            }
        }
    };
    private InverseBindingListener toggle2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean originalValue = rightToggle.isChecked();
            FxModel viewModel = AmpJhMasterBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(originalValue);
                }
            }
        }
    };
    // 0x1: active, 0x2: dsp id, 0x4: params, 0x8: view model, 0x10: full rebind
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills an Object array of 28 slots. The private
     * constructor then casts those slots to view types.
     */
    public AmpJhMasterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includes, viewIdIndexes));
    }

    private AmpJhMasterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields. It matches registration ids 0 (active), 1
        // (dsp id) and 2 (params) used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[27]
                , (androidx.constraintlayout.widget.Guideline) bindings[26]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[20]
                , (androidx.constraintlayout.widget.Guideline) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[25]
                , (androidx.constraintlayout.widget.Guideline) bindings[24]
                , (androidx.constraintlayout.widget.Guideline) bindings[23]
                , (androidx.constraintlayout.widget.Guideline) bindings[22]
                , (androidx.constraintlayout.widget.Guideline) bindings[21]
                , (androidx.constraintlayout.widget.Guideline) bindings[19]
                , (com.ixbevik.controls.Knob) bindings[9]
                , (com.ixbevik.controls.Knob) bindings[6]
                , (com.ixbevik.controls.Knob) bindings[8]
                , (com.ixbevik.controls.Knob) bindings[7]
                , (com.ixbevik.controls.Knob) bindings[10]
                , (android.widget.ToggleButton) bindings[5]
                , (android.widget.ToggleButton) bindings[4]
        );
        // Clearing the tags on the bound views and then setting the root tag leaves only the root
        // carrying this binding.
        this.topImage.setTag(null);
        this.bottomImage.setTag(null);
        this.titleText.setTag(null);
        this.leftKnob.setTag(null);
        this.rightKnob.setTag(null);
        this.centerKnob.setTag(null);
        this.topKnob.setTag(null);
        this.bottomKnob.setTag(null);
        this.leftToggle.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightToggle.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit, so the first executeBindings pass pushes every value and
        // installs every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending bits. That is safe because 0x10
            // appears in every mask executeBindings tests (0x19, 0x1a, 0x1c and 0x10), so this bit
            // alone refreshes everything.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the initial -1 before the constructor's invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument given to updateRegistration: 0 for active, 1 for the
        // dsp id field, 2 for the params map. Any other id returns false, and no rebind is
        // requested.
        switch (localFieldId) {
            case 0:
                return onChangeToggle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTextField((androidx.databinding.ObservableField) object, fieldId);
            case 2:
                return onChangeValueMap((ObservableMap) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToggle(androidx.databinding.ObservableBoolean Toggle, int fieldId) {
        // Only fieldId 0 marks the active bit. Returning true tells the base class that a rebind
        // is needed, while any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextField(androidx.databinding.ObservableField TextField, int fieldId) {
        // Same rule for the dsp id field, marking bit 0x2, which refreshes images, title and knob
        // styles.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValueMap(ObservableMap ValueMap, int fieldId) {
        // Same rule for the params map, marking bit 0x4, which refreshes the five knob values.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel ViewModel) {
        // The field is written before the flag. The flag is set under the same lock
        // executeBindings uses to read and clear it, so the next pass sees the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Property id 5 is announced to this binding's property listeners, and then a rebind pass
        // is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String dspId = null;
        int rightKnobStyle = 0;
        int backgroundRes = 0;
        boolean active = false;
        int bottomKnobStyle = 0;
        int topKnobStyle = 0;
        float rightKnobValue = 0;
        int leftKnobStyle = 0;
        float bottomKnobValue = 0;
        float leftKnobValue = 0;
        int cabRes = 0;
        float centerKnobValue = 0;
        int centerKnobStyle = 0;
        float topKnobValue = 0;

        // The flags are read and reset under the lock. A change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Get viewModel of the panel
        FxModel viewModel = this.viewModel;

        // 0x1f covers all five bits, so the reads below run only when something is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is active, view model or full rebind. For example, a lone params change (0x4)
            // gives 0x4 & 0x19 = 0, so active is not reread.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean viewModelActive = null;
                if (viewModel != null) {
                    // read viewModel.active
                    viewModelActive = viewModel.getActive();
                }
                // This runs even when viewModelActive is null. Doing so removes the callback from
                // the previous model's field, so an old model can no longer mark this binding
                // dirty.
                updateRegistration(0, viewModelActive);
                if (viewModelActive != null) {
                    active = viewModelActive.get();
                }
            }

            // 0x1a is dsp id, view model or full rebind. The dsp id is read here, and the five
            // knob styles and both image resources are derived from it.
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField viewModelDspId = null;
                if (viewModel != null) {
                    // read viewModel.dspId
                    viewModelDspId = viewModel.getDspId();
                }
                updateRegistration(1, viewModelDspId);
                if (viewModelDspId != null) {
                    // dspId stays null when there is no model or no field. It is still passed to
                    // every AmpFragment lookup below.
                    dspId = (String) viewModelDspId.get();
                }
                // knob styles by knob position for this dsp id
                rightKnobStyle = AmpFragment.getKnobValue(dspId, 0);
                // Each position index matches that knob's params key, so style and value use the
                // same number.
                leftKnobStyle = AmpFragment.getKnobValue(dspId, 1);
                centerKnobStyle = AmpFragment.getKnobValue(dspId, 2);
                topKnobStyle = AmpFragment.getKnobValue(dspId, 3);
                bottomKnobStyle = AmpFragment.getKnobValue(dspId, 4);
                backgroundRes = AmpFragment.getBackgroundRes(dspId);
                cabRes = AmpFragment.getCabRes(dspId);
            }

            // 0x1c is params, view model or full rebind.
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableMap valueMap = null;
                Float rightKnobParam = null;
                Float bottomKnobParam = null;
                Float leftKnobParam = null;
                Float centerKnobParam = null;
                Float topKnobParam = null;

                if (viewModel != null) {
                    valueMap = viewModel.getParams();
                }
                updateRegistration(2, valueMap);

                if (valueMap != null) {
                    // A value that is not a Float throws ClassCastException here. A missing key,
                    // or a null map, leaves the local null.
                    rightKnobParam = (Float) valueMap.get(0);
                    bottomKnobParam = (Float) valueMap.get(4);
                    leftKnobParam = (Float) valueMap.get(1);
                    centerKnobParam = (Float) valueMap.get(2);
                    topKnobParam = (Float) valueMap.get(3);
                }

                // Each possibly-null Float goes through floatOrZero before reaching the knob.
                rightKnobValue = FloatUtils.floatOrZero(rightKnobParam);
                bottomKnobValue = FloatUtils.floatOrZero(bottomKnobParam);
                leftKnobValue = FloatUtils.floatOrZero(leftKnobParam);
                centerKnobValue = FloatUtils.floatOrZero(centerKnobParam);
                topKnobValue = FloatUtils.floatOrZero(topKnobParam);
            }
        }

        // Example: a dsp id change sets 0x2, and 0x2 & 0x1a is nonzero, so the images, title and
        // styles update. Because 0x2 & 0x1c is 0, the knob values are not pushed again.
        if ((dirtyFlags & 0x1aL) != 0) {

            FxModel.bindIcon(this.topImage, backgroundRes);

            FxModel.bindIcon(this.bottomImage, cabRes);

            TextViewBindingAdapter.setText(this.titleText, dspId);

            this.leftKnob.setKnobStyle(leftKnobStyle);
            this.rightKnob.setKnobStyle(rightKnobStyle);
            this.centerKnob.setKnobStyle(centerKnobStyle);
            this.topKnob.setKnobStyle(topKnobStyle);
            this.bottomKnob.setKnobStyle(bottomKnobStyle);
        }

        // After a knob listener writes params, the map callback sets 0x4, and this block pushes
        // the stored value back to the knob.
        if ((dirtyFlags & 0x1cL) != 0) {
            FxModel.bindKnobValue(this.leftKnob, leftKnobValue);
            FxModel.bindKnobValue(this.rightKnob, rightKnobValue);
            FxModel.bindKnobValue(this.centerKnob, centerKnobValue);
            FxModel.bindKnobValue(this.topKnob, topKnobValue);
            FxModel.bindKnobValue(this.bottomKnob, bottomKnobValue);

        }
        // Listeners are installed only on a full rebind. They read this.viewModel at the moment
        // they fire, so setViewModel does not need to reinstall them.
        if ((dirtyFlags & 0x10L) != 0) {

            // Knob, listener
            FxModel.bindKnobChange(this.leftKnob, knob1Listener);
            FxModel.bindKnobChange(this.rightKnob, knob2Listener);
            FxModel.bindKnobChange(this.centerKnob, knob3Listener);
            FxModel.bindKnobChange(this.topKnob, knob4Listener);
            FxModel.bindKnobChange(this.bottomKnob, knob5Listener);

            // Toggle
            ViewAdapters.setListeners(this.leftToggle, null, toggle1Listener);

            ViewAdapters.setListeners(this.rightToggle, null, toggle2Listener);
        }
        // Both toggles show the one active value, so they always display the same state.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewAdapters.setChecked(this.leftToggle, active);
            ViewAdapters.setChecked(this.rightToggle, active);
        }
    }

}
