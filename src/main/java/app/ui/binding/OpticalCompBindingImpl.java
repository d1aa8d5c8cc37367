/*
 * Binds two knobs and three toggles to an FxModel in both directions. The active flag is shown on
 * enableToggle and monoToggle, params keys 0 and 1 drive gainKnob and levelKnob, and key 2 holds
 * bypassToggle's state as a float; inverse listeners write user edits back to those entries.
 * setViewModel, invalidateAll and onFieldChange set bits in dirtyFlags that executeBindings
 * consumes: 1 for active, 2 for params, 4 for a new model, 8 for a full refresh that also attaches
 * listeners.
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
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

public class OpticalCompBindingImpl extends OpticalCompBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // region 组件加载器变量
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // endregion 组件加载器变量

    static {
        // Only the guidelines and the image at slots 6 to 12 are found by id; slots 0 to 5 are the
        // root, toggles and knobs whose tags the constructor clears.
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.E8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
    }

    // region 组件绑定主体
    private final ConstraintLayout rootLayout;

    public OpticalCompBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indices 0 through 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private OpticalCompBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Field count 2 matches the two tracked observables: slot 0 for the active flag and slot 1
        // for params.
        super(bindingComponent, root, 2
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
                , (Guideline) bindings[12]
                , (Guideline) bindings[11]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (ToggleButton) bindings[5]
                , (ToggleButton) bindings[1]
        );
        this.enableToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.monoToggle.setTag(null);
        setRootTag(root);
        // Instance initializers for the listeners and dirtyFlags run after super returns and
        // before this body, even though they appear further down, so the listeners exist and the
        // initial -1 is replaced with 8 here.
        invalidateAll();
    }
    // endregion 组件绑定主体

    // region 数据绑定变量
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean _state = enableToggle.isChecked();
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
     * guidelineListener1 and guidelineListener2 store gainKnob and levelKnob under params keys 0
     * and 1, the keys executeBindings reads back into those knobs.
     */
    private InverseBindingListener guidelineListener1 = new InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(gainKnob);
            FxModel _model = viewModel;
            if (_model != null) {
                ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 0, FloatUtils.identity(_v));
            }
        }
    };
    private InverseBindingListener guidelineListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            float _v = FxModel.knobValueOf(levelKnob);
            FxModel _model = viewModel;
            if (_model != null) {
                ObservableMap _params = _model.getParams();
                FloatUtils.identity(_v);
                ViewDataBinding.setTo(_params, 1, FloatUtils.identity(_v));
            }
        }
    };
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The boolean goes into the float map via FloatUtils.boolToFloat under key 2, and
            // executeBindings reads it back through FloatUtils.isNonZero, so that key holds a
            // number rather than a Boolean.
            boolean _state = bypassToggle.isChecked();
            FxModel _model = viewModel;
            if (_model != null) {
                ObservableMap _params = _model.getParams();
                FloatUtils.boolToFloat(_state);
                ViewDataBinding.setTo(_params, 2, FloatUtils.boolToFloat(_state));
            }
        }
    };
    private InverseBindingListener muteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // monoToggle writes the same active flag as enableToggle, and both are displayed from
            // that one value.
            boolean _state = monoToggle.isChecked();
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
            // Assignment discards pending bits, but 8 is inside masks 13 and 14, so both
            // observables are re-read anyway.
            dirtyFlags = 8;
        }
        requestRebind();
    }
    // endregion 数据刷新

    // region 属性更新
    @Override
    protected boolean onFieldChange(int identifier, Object object, int fieldId) {
        // Identifiers match the updateRegistration slots in executeBindings; unknown ones report
        // no change.
        if (identifier != 0) {
            if (identifier != 1) return false;
            return markMapDirty((ObservableMap) object, fieldId);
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

    private boolean markMapDirty(ObservableMap map, int fieldId) {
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
            // Bit 4 triggers re-reading and re-registering both observables without reattaching
            // listeners, since 4 & 8 is 0.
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
            // sets new bits for the next one.
            _ds = dirtyFlags;
            dirtyFlags = 0;
        }
        FxModel _model = viewModel;

        boolean _midiActive = false;
        Float _p1 = null;
        float _v1 = 0f;
        boolean _v3 = false;
        float _v2 = 0f;

        // With _ds = 2 after a params change, 2 & 13 is 0, so the toggles bound to active keep
        // their state, while 2 & 14 is 2 and both knobs and bypassToggle are refreshed.
        if ((_ds & 15) != 0) {

            if ((_ds & 13) != 0) {

                ObservableBoolean midiActive = null;
                if (_model != null) midiActive = _model.getActive();

                updateRegistration(0, midiActive);

                if (midiActive != null) _midiActive = midiActive.get();
            }

            if ((_ds & 14) != 0) {

                ObservableMap mapParam = null;
                if (_model != null) mapParam = _model.getParams();

                // Registering the current map, or null when no model is set, keeps slot 1 on the
                // map that onFieldChange should react to.
                updateRegistration(1, mapParam);

                if (mapParam != null) _p1 = (Float) mapParam.get(0);
                Float _p3 = null;
                if (mapParam != null) _p3 = (Float) mapParam.get(2);
                Float _p2 = null;
                if (mapParam != null) _p2 = (Float) mapParam.get(1);

                // Keys 0 and 1 become knob values and key 2 becomes bypassToggle's checked state;
                // with no map all three lookups stay null.
                _v1 = FloatUtils.floatOrZero(_p1);
                _v3 = FloatUtils.isNonZero(_p3);
                _v2 = FloatUtils.floatOrZero(_p2);
            }

        }

        if ((_ds & 13) != 0) {
            ViewAdapters.setChecked(this.enableToggle, _midiActive);
            ViewAdapters.setChecked(this.monoToggle, _midiActive);
        }

        if ((_ds & 8) != 0) {
            // Listeners are attached only under bit 8, such as on the first pass after
            // construction.
            ViewAdapters.setListeners(this.enableToggle, null, this.toggleListener);
            FxModel.bindKnobChange(this.gainKnob, this.guidelineListener1);
            FxModel.bindKnobChange(this.levelKnob, this.guidelineListener2);
            ViewAdapters.setListeners(this.bypassToggle, null, this.switchListener);
            ViewAdapters.setListeners(this.monoToggle, null, this.muteListener);
        }

        if ((_ds & 14) != 0) {
            FxModel.bindKnobValue(this.gainKnob, _v1);
            FxModel.bindKnobValue(this.levelKnob, _v2);
            // bypassToggle is refreshed from params rather than the active flag, so it sits in the
            // mask 14 block.
            ViewAdapters.setChecked(this.bypassToggle, _v3);
        }
    }
}
