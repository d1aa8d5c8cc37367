/*
 * Connects a delay panel, with four knobs and three toggles, to an FxModel through two observed
 * fields: the active flag and the params map. Changes to either field, or a new view model, set
 * bits in dirtyFlags. executeBindings then reads and clears those bits to decide which views to
 * refresh. The enable and mode toggles both write active, while the bypass toggle is stored as a
 * float in params. The bottom knob's stored parameter also sets the center knob's duration range,
 * and the bypass value switches the center knob's second mode.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import adapters.ViewAdapters;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import app.model.DurationTable;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class DigitalDelayBindingImpl extends DigitalDelayBinding {

    /**
     * Always returns false. The model arrives only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout ids to slots 8 to 18 of the 19-slot array filled by mapBindings. The
     * constructor reads these slots as guidelines, except slot 10, which it reads as an ImageView.
     */
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        viewIdIndexes.put(R.id.e1, 8);
        viewIdIndexes.put(R.id.d1, 9);
        viewIdIndexes.put(R.id.k8, 10);
        viewIdIndexes.put(R.id.B8, 11);
        viewIdIndexes.put(R.id.E8, 12);
        viewIdIndexes.put(R.id.H8, 13);
        viewIdIndexes.put(R.id.K8, 14);
        viewIdIndexes.put(R.id.j9, 15);
        viewIdIndexes.put(R.id.i9, 16);
        viewIdIndexes.put(R.id.b9, 17);
        viewIdIndexes.put(R.id.a9, 18);
    }

    private final ConstraintLayout rootLayout;
    /**
     * The enable toggle and the mode toggle (toggle3Listener) both write the same active field.
     * The next pass then sets both to the stored value. If no model or no active field exists, the
     * click is not stored.
     */
    private InverseBindingListener toggle1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean originalValue = DigitalDelayBindingImpl.this.enableToggle.isChecked();
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(originalValue);
                }
            }
        }
    };
    /**
     * Left knob to params key 0. In AmpJhMasterBindingImpl key 0 is the right knob, so keys are not
     * shared between the two layouts.
     */
    private InverseBindingListener knob1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(DigitalDelayBindingImpl.this.leftKnob);
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 0, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Right knob, key 1. Center uses key 2 and bottom uses key 3. Key 3 also feeds the duration
     * range applied to the center knob in executeBindings.
     */
    private InverseBindingListener knob2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(DigitalDelayBindingImpl.this.rightKnob);
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 1, FloatUtils.identity(originalValue));
            }
        }
    };
    private InverseBindingListener knob3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(DigitalDelayBindingImpl.this.centerKnob);
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 2, FloatUtils.identity(originalValue));
            }
        }
    };
    private InverseBindingListener knob4Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float originalValue = FxModel.knobValueOf(DigitalDelayBindingImpl.this.bottomKnob);
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.identity(originalValue);
                ViewDataBinding.setTo(valueMap, 3, FloatUtils.identity(originalValue));
            }
        }
    };
    /**
     * Bypass is stored in params under key 4 as a float from boolToFloat. executeBindings reads it
     * back with isNonZero to check the bypass toggle.
     */
    private InverseBindingListener toggle2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean originalValue = DigitalDelayBindingImpl.this.bypassToggle.isChecked();
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap valueMap = viewModel.getParams();
                FloatUtils.boolToFloat(originalValue);
                ViewDataBinding.setTo(valueMap, 4, FloatUtils.boolToFloat(originalValue));
            }
        }
    };
    /**
     * Mode toggle. It shares active with the enable toggle instead of having its own params key.
     */
    private InverseBindingListener toggle3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean originalValue = DigitalDelayBindingImpl.this.modeToggle.isChecked();
            FxModel viewModel = DigitalDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(originalValue);
                }
            }
        }
    };
    // 0x1: active, 0x2: params, 0x4: view model, 0x8: full rebind
    private long dirtyFlags = -1;

    public DigitalDelayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewIdIndexes));
    }

    private DigitalDelayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: registration id 0 for active and 1 for
        // params.
        super(bindingComponent, root, 2, (Guideline) bindings[9], (Guideline) bindings[8], (ToggleButton) bindings[2], (ImageView) bindings[10], (Guideline) bindings[11], (Guideline) bindings[12], (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[18], (Guideline) bindings[17], (Guideline) bindings[16], (Guideline) bindings[15], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (Knob) bindings[6], (ToggleButton) bindings[7], (ToggleButton) bindings[1]);
        this.enableToggle.setTag(null);
        this.leftKnob.setTag(null);
        this.rightKnob.setTag(null);
        this.centerKnob.setTag(null);
        this.bottomKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        this.modeToggle.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit, so the first pass installs listeners and pushes
        // all values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in every mask executeBindings tests (0xd, 0xe and 8), so replacing the
            // pending bits with it loses nothing.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches updateRegistration: 0 for the active flag and 1 for the params map.
        // Any other id requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeToggle((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeValueMap((ObservableMap) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToggle(ObservableBoolean Toggle, int fieldId) {
        // Only fieldId 0 counts as a change. Other ids return false, and no bit is set.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeValueMap(ObservableMap ValueMap, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setViewModel(FxModel ViewModel) {
        // The field is written first, then bit 4 is set under the lock executeBindings uses, and
        // then property id 5 is announced and a pass scheduled.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        float rightKnobValue = 0;
        boolean active = false;

        boolean bypassChecked = false;
        float leftKnobValue = 0;
        float msMax = 0;
        float centerKnobValue = 0;
        float bottomKnobValue = 0;
        float msMin = 0;


        // The flags are snapshotted and cleared under the lock. Bits set during this pass trigger
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FxModel viewModel = this.viewModel;
        // 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is active, view model or full rebind. For example, a lone params change (2)
            // gives 2 & 0xd = 0, so active is not reread.
            if ((dirtyFlags & 0xdL) != 0) {

                ObservableBoolean viewModelActive = null;
                if (viewModel != null) {
                    viewModelActive = viewModel.getActive();
                }
                updateRegistration(0, viewModelActive);
                if (viewModelActive != null) {
                    active = viewModelActive.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                ObservableMap valueMap = null;
                if (viewModel != null) {
                    valueMap = viewModel.getParams();
                }
                // This runs even with a null map, so a previous model's map no longer reaches
                // onFieldChange.
                updateRegistration(1, valueMap);
                Float leftKnobParam = null;
                Float bypassParam = null;
                Float rightKnobParam = null;
                Float centerKnobParam = null;
                Float bottomKnobParam = null;

                if (valueMap != null) {

                    // Keys: 0 left, 1 right, 2 center, 3 bottom, 4 bypass. A value that is not a
                    // Float throws ClassCastException, and a missing key or map leaves null.
                    leftKnobParam = (Float) valueMap.get(0);
                    bypassParam = (Float) valueMap.get(4);
                    rightKnobParam = (Float) valueMap.get(1);
                    centerKnobParam = (Float) valueMap.get(2);
                    bottomKnobParam = (Float) valueMap.get(3);
                }

                leftKnobValue = FloatUtils.floatOrZero(leftKnobParam);
                // The bypass state is derived from key 4, not from the toggle itself, so the
                // toggle always follows the stored value.
                bypassChecked = FloatUtils.isNonZero(bypassParam);
                rightKnobValue = FloatUtils.floatOrZero(rightKnobParam);
                centerKnobValue = FloatUtils.floatOrZero(centerKnobParam);
                bottomKnobValue = FloatUtils.floatOrZero(bottomKnobParam);
                // the center knob's range follows the bottom knob's parameter
                msMin = DurationTable.getFastDuration(bottomKnobParam);
                // Both bounds take the raw Float, which is null when the map or key is missing,
                // rather than the floatOrZero result.
                msMax = DurationTable.getSlowDuration(bottomKnobParam);
            }
        }

        // The enable and mode toggles mirror the same active value.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.enableToggle, active);
            ViewAdapters.setChecked(this.modeToggle, active);
        }
        // Listeners are installed only on a full rebind. They look up this.viewModel when fired,
        // so a model swap needs no reinstall.
        if ((dirtyFlags & 8) != 0) {
            ViewAdapters.setListeners(this.enableToggle, null, toggle1Listener);
            FxModel.bindKnobChange(leftKnob, knob1Listener);
            FxModel.bindKnobChange(rightKnob, knob2Listener);
            FxModel.bindKnobChange(centerKnob, knob3Listener);
            FxModel.bindKnobChange(bottomKnob, knob4Listener);
            ViewAdapters.setListeners(bypassToggle, null, toggle2Listener);
            ViewAdapters.setListeners(modeToggle, null, toggle3Listener);
        }

        // Example: a bypass click writes key 4, the map callback sets bit 2, and then this block
        // sets the bypass toggle's checked state and the center knob's useSecond from the stored
        // value.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.leftKnob, leftKnobValue);
            FxModel.bindKnobValue(this.rightKnob, rightKnobValue);
            FxModel.bindKnobValue(this.centerKnob, centerKnobValue);
            this.centerKnob.setUseSecond(bypassChecked);
            this.centerKnob.setMsMax(msMax);
            this.centerKnob.setMsMin(msMin);
            FxModel.bindKnobValue(this.bottomKnob, bottomKnobValue);
            ViewAdapters.setChecked(this.bypassToggle, bypassChecked);
        }
    }
}
