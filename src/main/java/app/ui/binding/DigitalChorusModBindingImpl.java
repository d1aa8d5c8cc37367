/*
 * Connects four knobs and two toggles to an FxModel in both directions: the model's active flag
 * drives both toggles and its params map keys 0 to 3 drive the knobs, while inverse listeners
 * write user edits back to the same entries. setViewModel, invalidateAll and onFieldChange record
 * changes as bits in dirtyFlags, and executeBindings later consumes them. Bit 1 means active
 * changed, 2 means params changed, 4 means a new model, and 8 means a full refresh that also
 * attaches the listeners.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

public class DigitalChorusModBindingImpl extends DigitalChorusModBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here; the model enters only through setViewModel.
        return false;
    }

    // region 组件加载器变量
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // endregion 组件加载器变量

    static {
        // Maps view ids to slots in the array filled by mapBindings; slots 7 to 17 hold the
        // guidelines and the image, while slots 0 to 6 are the views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.e1, 7);
        sViewsWithIds.put(R.id.d1, 8);
        sViewsWithIds.put(R.id.pb, 9);
        sViewsWithIds.put(R.id.B8, 10);
        sViewsWithIds.put(R.id.E8, 11);
        sViewsWithIds.put(R.id.H8, 12);
        sViewsWithIds.put(R.id.K8, 13);
        sViewsWithIds.put(R.id.j9, 14);
        sViewsWithIds.put(R.id.i9, 15);
        sViewsWithIds.put(R.id.b9, 16);
        sViewsWithIds.put(R.id.a9, 17);
    }

    // region 组件绑定主体
    private final ConstraintLayout rootLayout;

    public DigitalChorusModBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 18 slots, covering indices 0 through 17, and hands the filled array to the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    // endregion 组件绑定主体

    // region 数据绑定变量
    private androidx.databinding.InverseBindingListener toggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The view is read first; the model's active flag is written only when both the model
            // and the flag exist, otherwise the edit is not recorded.
            boolean _state = toggleButton.isChecked();
            FxModel _model = viewModel;
            if (_model != null) {
                ObservableBoolean _active = _model.getActive();
                if (_active != null) {
                    _active.set(_state);
                }
            }
        }
    };
    /**
     * knob1Listener to knob4Listener each store their knob's value in params under keys 0, 1, 2
     * and 3 respectively, the same keys executeBindings reads back, and do nothing when no model
     * is set.
     */
    private androidx.databinding.InverseBindingListener knob1Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(knob1);
            FxModel _model = viewModel;
            if (_model != null) {
                androidx.databinding.ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 0, FloatUtils.identity(_v));
            }
        }
    };
    private androidx.databinding.InverseBindingListener knob2Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(knob2);
            FxModel _model = viewModel;
            if (_model != null) {
                androidx.databinding.ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 1, FloatUtils.identity(_v));
            }
        }
    };
    private androidx.databinding.InverseBindingListener knob3Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(knob3);
            FxModel _model = viewModel;
            if (_model != null) {
                androidx.databinding.ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 2, FloatUtils.identity(_v));
            }
        }
    };
    private androidx.databinding.InverseBindingListener knob4Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(knob4);
            FxModel _model = viewModel;
            if (_model != null) {
                androidx.databinding.ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 3, FloatUtils.identity(_v));
            }
        }
    };
    private androidx.databinding.InverseBindingListener muteListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // muteToggle writes the same active flag as toggleButton, and executeBindings shows
            // that one value on both toggles.
            boolean _state = muteToggle.isChecked();
            FxModel _model = viewModel;
            if (_model != null) {
                ObservableBoolean _active = _model.getActive();
                if (_active != null) {
                    _active.set(_state);
                }
            }
        }
    };
    // endregion 数据绑定变量

    // region 组件绑定构造器
    private DigitalChorusModBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Field count 2 matches the two tracked observables: slot 0 for the active flag and slot 1
        // for the params map, the identifiers onFieldChange checks.
        super(bindingComponent, root, 2
                , (Guideline) bindings[8]
                , (Guideline) bindings[7]
                , (ToggleButton) bindings[2]
                , (Guideline) bindings[10]
                , (Guideline) bindings[11]
                , (Guideline) bindings[12]
                , (Guideline) bindings[13]
                , (Guideline) bindings[17]
                , (Guideline) bindings[16]
                , (Guideline) bindings[15]
                , (Guideline) bindings[14]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (Knob) bindings[6]
                , (ImageView) bindings[9]
                , (ToggleButton) bindings[1]
        );
        this.toggleButton.setTag(null);
        this.knob1.setTag(null);
        this.knob2.setTag(null);
        this.knob3.setTag(null);
        this.knob4.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.muteToggle.setTag(null);
        setRootTag(root);
        // The listener fields and dirtyFlags are initialized after super returns and before this
        // body, so invalidateAll replaces the initial -1 with 8 and the first executeBindings pass
        // attaches every listener while also refreshing active and params, because 8 is inside
        // masks 13 and 14.
        invalidateAll();
    }
    // endregion 组件绑定构造器

    // region 属性检测
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    // endregion 属性检测

    // region 数据刷新
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so pending bits 1, 2 and 4 are dropped; bit 8 alone still
            // satisfies masks 13 and 14, so everything is re-read anyway.
            dirtyFlags = 8;
        }
        requestRebind();
    }
    // endregion 数据刷新

    // region 属性更新
    @Override
    protected boolean onFieldChange(int identifier, Object object, int fieldId) {
        // Identifier 0 is the active flag and identifier 1 the params map, as registered in
        // executeBindings; any other identifier reports no change.
        if (identifier != 0) {
            if (identifier != 1) return false;
            return markMapDirty((androidx.databinding.ObservableMap) object, fieldId);
        }
        return markBooleanDirty((ObservableBoolean) object, fieldId);
    }
    // endregion 属性更新

    // region 属性变更
    private boolean markBooleanDirty(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    // endregion 属性变更

    private boolean markMapDirty(androidx.databinding.ObservableMap map, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    // region 模型绑定
    @Override
    public void setViewModel(@Nullable FxModel model) {
        this.viewModel = model;
        synchronized (this) {
            // Bit 4 is inside masks 13 and 14 but not 8, so a new model re-reads and re-registers
            // both observables without reattaching listeners.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    // endregion 模型绑定

    @Override
    protected void executeBindings() {
        long _ds;
        synchronized (this) {
            // Reading and clearing in one locked step means a change that lands during this pass
            // sets fresh bits for the next one instead of being lost.
            _ds = dirtyFlags;
            dirtyFlags = 0;
        }
        FxModel _model = viewModel;

        boolean _midiActive = false;
        Float _p1 = null;
        float _v1 = 0f;
        float _v2 = 0f;
        float _v3 = 0f;
        float _v4 = 0f;

        // Mask 15 covers all four bits; 13 is bits 1, 4 and 8 for the active flag, and 14 is bits
        // 2, 4 and 8 for params. For example, _ds = 1 after only the active flag changed gives 1 &
        // 13 = 1 and 1 & 14 = 0, so the knobs are left untouched.
        if ((_ds & 15) != 0) {

            if ((_ds & 13) != 0) {

                ObservableBoolean midiActive = null;
                if (_model != null) midiActive = _model.getActive();

                // Registering the current model's flag, or null when there is none, keeps slot 0
                // on the observable that onFieldChange should react to.
                updateRegistration(0, midiActive);

                if (midiActive != null) _midiActive = midiActive.get();
            }

            if ((_ds & 14) != 0) {

                ObservableMap mapParam = null;
                if (_model != null) mapParam = _model.getParams();

                updateRegistration(1, mapParam);

                // Keys 0 to 3 feed knob1 to knob4; with no map every value stays null before
                // FloatUtils.floatOrZero converts it.
                if (mapParam != null) _p1 = (Float) mapParam.get(0);
                Float _p3 = null;
                if (mapParam != null) _p3 = (Float) mapParam.get(2);
                Float _p2 = null;
                if (mapParam != null) _p2 = (Float) mapParam.get(1);
                Float _p4 = null;
                if (mapParam != null) _p4 = (Float) mapParam.get(3);

                _v1 = FloatUtils.floatOrZero(_p1);
                _v3 = FloatUtils.floatOrZero(_p3);
                _v2 = FloatUtils.floatOrZero(_p2);
                _v4 = FloatUtils.floatOrZero(_p4);
            }

        }

        if ((_ds & 13) != 0) {
            ViewAdapters.setChecked(this.toggleButton, _midiActive);
            ViewAdapters.setChecked(this.muteToggle, _midiActive);
        }

        if ((_ds & 8) != 0) {
            // Listeners are attached only under bit 8, so a value change alone never re-attaches
            // them.
            ViewAdapters.setListeners(this.toggleButton, null, this.toggleListener);
            FxModel.bindKnobChange(this.knob1, this.knob1Listener);
            FxModel.bindKnobChange(this.knob2, this.knob2Listener);
            FxModel.bindKnobChange(this.knob3, this.knob3Listener);
            FxModel.bindKnobChange(this.knob4, this.knob4Listener);
            ViewAdapters.setListeners(this.muteToggle, null, this.muteListener);
        }

        if ((_ds & 14) != 0) {
            FxModel.bindKnobValue(this.knob1, _v1);
            FxModel.bindKnobValue(this.knob2, _v2);
            FxModel.bindKnobValue(this.knob3, _v3);
            FxModel.bindKnobValue(this.knob4, _v4);
        }
    }
}
