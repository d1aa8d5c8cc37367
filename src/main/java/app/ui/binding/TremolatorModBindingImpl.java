/*
 * Keeps a FxModel's active flag and params map in sync with three toggle buttons and two knobs, in
 * both directions. Model to view: updateRegistration observes the flag and the map, onFieldChange
 * turns a change into a dirty bit, and executeBindings reads the bits and pushes values into the
 * controls. View to model: five InverseBindingListeners, attached in executeBindings, write
 * control state back into the model. Every method that touches dirtyFlags does so under
 * synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;
import com.ixbevik.spark.R;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 * 说明：该类为 DataBinding 组件，父类：TremolatorModBinding。
 */
public class TremolatorModBindingImpl extends TremolatorModBinding  {

    /**
     * Returns false for any variable ID; the model is supplied through setViewModel instead.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 6 to 12 are the views found by ID. Slots 1 to 5 are not in this map, so
        // mapBindings fills them from the binding tags on the views that carry expressions.
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.E8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // 把 toggleOne 的选中状态写回 viewModel.power
    private InverseBindingListener powerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg = toggleOne.isChecked();
            FxModel viewModel = TremolatorModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.power
                androidx.databinding.ObservableBoolean viewModelPower = viewModel.getActive();
                if (viewModelPower != null) {
                    viewModelPower.set(callbackArg);
                }
            }
        }
    };
    // 把 knobOne 的值写回 viewModel.params[0]
    private InverseBindingListener gainListener = new InverseBindingListener() {
        // Reads the knob through FxModel.knobValueOf and puts the boxed value into params under
        // key 0.
        @Override
        public void onChange() {
            float callbackArg = FxModel.knobValueOf(knobOne);
            FxModel viewModel = TremolatorModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.boxFloat(callbackArg);
                setTo(viewModelParams, 0, FloatUtils.boxFloat(callbackArg));
            }
        }
    };
    // 把 knobTwo 的值写回 viewModel.params[1]
    private InverseBindingListener toneListener = new InverseBindingListener() {
        // Same as gainListener, but for knobTwo and key 1.
        @Override
        public void onChange() {
            float callbackArg = FxModel.knobValueOf(knobTwo);
            FxModel viewModel = TremolatorModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.boxFloat(callbackArg);
                setTo(viewModelParams, 1, FloatUtils.boxFloat(callbackArg));
            }
        }
    };
    // 把 toggleTwo 的选中状态写回 viewModel.params[2]
    private InverseBindingListener muteListener = new InverseBindingListener() {
        // Converts the checked state with FloatUtils.boolToFloat and stores it under key 2.
        // executeBindings reads that same key to drive toggleTwo and knobTwo's second mode.
        @Override
        public void onChange() {
            boolean callbackArg = toggleTwo.isChecked();
            FxModel viewModel = TremolatorModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.params
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.boolToFloat(callbackArg);
                setTo(viewModelParams, 2, FloatUtils.boolToFloat(callbackArg));
            }
        }
    };
    // 把 toggleThree 的选中状态写回 viewModel.power
    private InverseBindingListener soloListener = new InverseBindingListener() {
        // Writes to the same active flag as powerListener, so toggleOne and toggleThree both edit
        // one value, which executeBindings then copies to both toggles.
        @Override
        public void onChange() {
            boolean callbackArg = toggleThree.isChecked();
            FxModel viewModel = TremolatorModBindingImpl.this.viewModel;
            if (viewModel != null) {
                // viewModel.power
                androidx.databinding.ObservableBoolean viewModelPower = viewModel.getActive();
                if (viewModelPower != null) {
                    viewModelPower.set(callbackArg);
                }
            }
        }
    };

    // 标记当前绑定状态是否脏（脏表示有数据尚未刷新到界面）
    private long dirtyFlags = -1L;

    public TremolatorModBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots: the root at 0, the five bound controls at 1 to 5 and seven views at 6 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TremolatorModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count. Field 0 is the active flag and field 1 is the params map,
        // matching the ids passed to updateRegistration.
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
        // Clearing the tags on the root and on the five bound controls removes the markers that
        // mapBindings used to find them.
        this.toggleOne.setTag(null);
        this.knobOne.setTag(null);
        this.knobTwo.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleTwo.setTag(null);
        this.toggleThree.setTag(null);
        setRootTag(root);
        // 根据当前状态刷新绑定内容
        invalidateAll();
    }

    @Override
    /**
     * 函数说明：检查绑定中的数据是否存在待刷新内容。
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    /**
     * 函数说明：将全部绑定标记为脏并请求重新绑定。
     */
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x8, which matches every mask in executeBindings (0xd, 0xe and 0x8). The
            // next pass therefore refreshes all values and also attaches the listeners. The
            // assignment replaces the initial -1.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    /**
     * 函数说明：响应被观察字段的变化；返回是否需要重新绑定。
     */
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingField) {
        // Maps local field ids to dirty bits: 0 is the active flag and 1 is the params map. Any
        // other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return markPowerDirty((androidx.databinding.ObservableBoolean) variable, bindingField);
            case 1 :
                return markListDirty((androidx.databinding.ObservableMap) variable, bindingField);
        }
        return false;
    }

    /**
    * Marks the field using bindingField as dirty.
    * @return true if field data has changed, otherwise false
    */
    private boolean markPowerDirty(androidx.databinding.ObservableBoolean ob, int mask) {
        // Only a bindingField of 0 marks the flag dirty; any other value returns false and causes
        // no rebind.
        if (mask != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
            return true;
        }
    }

    /**
    * Marks the field using bindingField as dirty.
    * @return true if field data has changed, otherwise false
    */
    private boolean markListDirty(androidx.databinding.ObservableMap ob, int mask) {
        // Same rule as markPowerDirty, but sets bit 0x2 for the params map.
        if (mask != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
            return true;
        }
    }
    @Override
    /**
     * 函数说明：设置页面使用的 ViewModel 并绑定到版式。
     */
    public void setViewModel(FxModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in both 0xd and 0xe, so a new model refreshes both the toggles and the
            // knobs. It is not in 0x8, so the listeners are not attached again.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    /**
     * 函数说明：将视图与模型数据绑定，完成控件初始化。
     */

    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change that arrives while
            // this pass runs sets new bits for the next pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        boolean viewModelValueToneGreaterThanZero = false;
        boolean viewModelValuePowerTwo = false;
        ObservableBoolean viewModelPower = null;
        androidx.databinding.ObservableMap viewModelParams = null;
        float viewModelValueGain = 0f;
        float viewModelValueTone = 0f;
        java.lang.Float viewModelValueGainBoxedFloat = null;
        java.lang.Float viewModelParamTwoBoxedFloat = null;
        java.lang.Float viewModelValueToneBoxedFloat = null;
        FxModel viewModel = this.viewModel;
        // 0xd is 0x1, 0x4 and 0x8: a change to the active flag, a new model, or invalidateAll.
        // Example: after only markListDirty the flags are 0x2, and 0x2 & 0xd is 0, so this block
        // is skipped and the toggles keep their state.
        if ((dirtyFlagsLocal & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.power
                viewModelPower = viewModel.getActive();
            }
            // Runs even when viewModelPower is null, so an old observation is dropped rather than
            // kept when the flag is absent.
            updateRegistration(0, viewModelPower);
            if (viewModelPower != null) {
                // read viewModel.power.get()
                viewModelValuePowerTwo = viewModelPower.get();
            }
        }
        // 0xe is 0x2, 0x4 and 0x8: a params change, a new model, or invalidateAll.
        if ((dirtyFlagsLocal & 0xeL) != 0) {
            if (viewModel != null) {
                // read viewModel.params
                viewModelParams = viewModel.getParams();
            }
            // Registers the map as local field 1, so later changes reach markListDirty through
            // onFieldChange.
            updateRegistration(1, viewModelParams);
            if (viewModelParams != null) {
                // read viewModel.params.get(0), get(2), get(1)
                viewModelValueGainBoxedFloat = (Float) viewModelParams.get(0);
                viewModelParamTwoBoxedFloat = (Float) viewModelParams.get(2);
                viewModelValueToneBoxedFloat = (Float) viewModelParams.get(1);
            }
            viewModelValueGain = FloatUtils.floatZero(viewModelValueGainBoxedFloat);
            // Comes from the value at key 2 through FloatUtils.isNotZero. It drives both
            // toggleTwo's checked state and knobTwo's second mode below.
            viewModelValueToneGreaterThanZero = FloatUtils.isNotZero(viewModelParamTwoBoxedFloat);
            viewModelValueTone = FloatUtils.floatZero(viewModelValueToneBoxedFloat);
        }
        if ((dirtyFlagsLocal & 0xdL) != 0) {
            // With no model or no flag the boolean stays false, so both toggles are set unchecked.
            ViewAdapters.setChecked(this.toggleOne, viewModelValuePowerTwo);
            ViewAdapters.setChecked(this.toggleThree, viewModelValuePowerTwo);
        }
        // Only invalidateAll sets 0x8, so the five listeners are attached on the first pass after
        // construction and after any later invalidateAll, not on every model change.
        if ((dirtyFlagsLocal & 0x8L) != 0) {
            ViewAdapters.setListeners(this.toggleOne, null, powerListener);
            FxModel.bindKnobChange(this.knobOne, gainListener);
            FxModel.bindKnobChange(this.knobTwo, toneListener);
            ViewAdapters.setListeners(this.toggleTwo, null, muteListener);
            ViewAdapters.setListeners(this.toggleThree, null, soloListener);
        }
        if ((dirtyFlagsLocal & 0xeL) != 0) {
            // Runs in the same pass as the reads above, so the knob positions follow params keys 0
            // and 1 whenever the map changes or a model is set.
            FxModel.bindKnobValue(this.knobOne, viewModelValueGain);
            FxModel.bindKnobValue(this.knobTwo, viewModelValueTone);
            this.knobTwo.setUseSecond(viewModelValueToneGreaterThanZero);
            ViewAdapters.setChecked(this.toggleTwo, viewModelValueToneGreaterThanZero);
        }
    }
}
