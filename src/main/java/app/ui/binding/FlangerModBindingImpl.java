/*
 * Connects a panel of three knobs and two toggle buttons to an FxModel in both directions. Model
 * changes set bits in dirtyFlags and request a rebind, and executeBindings then pushes the active
 * flag into both toggles and three params map values into the knobs. Each InverseBindingListener
 * sends one knob value or toggle state back into the model. The listeners are attached only on a
 * full rebind, which the constructor starts through invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;
import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * 包裝帶旋鈕面板的 binding 類
 *
 */
public class FlangerModBindingImpl extends FlangerModBinding {

    /**
     * Returns false for every variable id, so the model arrives only through setState.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 6 to 14 are found by these ids, slot 0 is the root, and slots 1 to 5 are the toggles
     * and knobs whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();

    static {
        SPARSE_IDS.put(R.id.e1, 6);
        SPARSE_IDS.put(R.id.d1, 7);
        SPARSE_IDS.put(R.id.k8, 8);
        SPARSE_IDS.put(R.id.B8, 9);
        SPARSE_IDS.put(R.id.H8, 10);
        SPARSE_IDS.put(R.id.V8, 11);
        SPARSE_IDS.put(R.id.S8, 12);
        SPARSE_IDS.put(R.id.W8, 13);
        SPARSE_IDS.put(R.id.T8, 14);
    }

    private final ConstraintLayout rootLayout;
    // 開關切換監聽
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies enableToggle's state into the model's active flag, and does nothing without a
            // model or flag. Since that flag is registered at local id 0, the set comes back
            // through onChangeEnabled and updates both toggles on the next rebind.
            boolean isChecked = enableToggle.isChecked();
            FxModel viewModel = state;
            if (viewModel != null) {
                ObservableBoolean enabled = viewModel.getActive();
                if (enabled != null) {
                    enabled.set(isChecked);
                }
            }
        }
    };
    // 第一個旋鈕監聽
    private InverseBindingListener sliderOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // gainKnob writes key 0. The mapping is gain 0, level 1, tone 2, and executeBindings
            // reads the same keys, so a change on one side must be matched on the other.
            float value = FxModel.knobValueOf(gainKnob);
            FxModel viewModel = state;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                // The params map is registered at local id 1, so this write returns through
                // onChangeValues as bit 0x2, and the next rebind sets all three knobs from the
                // map.
                ViewDataBinding.setTo(paramList, 0, FloatUtils.identity(value));
            }
        }
    };
    // 第二個旋鈕監聽
    private InverseBindingListener sliderTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // toneKnob uses key 2, not 1.
            float value = FxModel.knobValueOf(toneKnob);
            FxModel viewModel = state;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 2, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // levelKnob uses key 1.
            float value = FxModel.knobValueOf(levelKnob);
            FxModel viewModel = state;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 1, FloatUtils.identity(value));
            }
        }
    };

    // 第二個開關監聽
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes bypassToggle's state into the same active flag as toggleListener, so the
            // toggle flipped last decides the value both show after the rebind.
            boolean bypass = bypassToggle.isChecked();
            FxModel viewModel = state;
            if (viewModel != null) {
                ObservableBoolean enabled = viewModel.getActive();
                if (enabled != null) {
                    enabled.set(bypass);
                }
            }
        }
    };

    /**
     * Bits: 0x1 the active flag changed, 0x2 the params changed, 0x4 a new model was set, 0x8 a
     * full rebind that attaches listeners. The -1 start is replaced by 0x8 in the constructor.
     */
    private long dirtyFlags = -1L;

    public FlangerModBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a 15-slot array, slots 0 to 14.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, INCLUDES, SPARSE_IDS));
    }

    private FlangerModBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the number of observable local ids, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, view, 2, (Guideline) bindings[7], (Guideline) bindings[6], (ToggleButton) bindings[2], (ImageView) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10], (Guideline) bindings[12], (Guideline) bindings[14], (Guideline) bindings[11], (Guideline) bindings[13], (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (ToggleButton) bindings[1]);

        enableToggle .setTag(null);
        gainKnob.setTag(null);
        toneKnob.setTag(null);
        levelKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        bypassToggle .setTag(null);

        setRootTag(view);

        // Sets 0x8, which lies inside both 0xd and 0xe, so the first pass attaches the listeners
        // and sets the toggles and knobs.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            // Replaces any pending bits, which is enough because 0x8 triggers every block of
            // executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local id 0 is the active flag and id 1 is the params map; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                changed = onChangeEnabled((ObservableBoolean)object, fieldId);
                break;
            case 1 :
                changed = onChangeValues((androidx.databinding.ObservableMap)object, fieldId);
                break;
            default:
                return false;
        }

        return changed;
    }

    private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
        boolean isChanged = false;

        // Only fieldId 0 marks dirty; any other id returns false without asking for a rebind.
        switch (fieldId) {
            case 0 :
                synchronized(this){
                    dirtyFlags |= 0x1L;
                }
                isChanged = true;
                break;
        }

        return isChanged;
    }

    private boolean onChangeValues(androidx.databinding.ObservableMap values, int fieldId) {
        boolean isChanged = false;

        switch (fieldId) {
            case 0 :
                synchronized(this){
                    dirtyFlags |= 0x2L;
                }
                isChanged = true;
                break;
        }

        return isChanged;
    }

    @Override
    public void setState(@Nullable FxModel state) {
        // Stored before the flag is set, so the requested rebind reads the new model; observers
        // are told about property id 5 first.
        this.state = state;

        synchronized(this){
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copied and cleared under one lock, so changes arriving during binding set bits for the
        // next pass.
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FxModel viewModel = this.state;
        ObservableBoolean enabled = null;
        androidx.databinding.ObservableMap values = null;
        Float gain = null;
        Float tone = null;
        Float level = null;
        float gainValue = 0.0f;
        float toneValue = 0.0f;
        float levelValue = 0.0f;

        boolean enableValue = false;

        // Example: after setState alone the flags are 0x4, which meets both 0xd and 0xe, so the
        // toggles and knobs are refreshed, but 0x4 & 0x8 is 0, so the listeners are not attached
        // again.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    enabled = viewModel.getActive();
                }
                // Swaps the observed flag to the current model's; a null value drops the old
                // registration.
                updateRegistration(0, enabled);

                if (enabled != null) {
                    enableValue = enabled.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    values = viewModel.getParams();
                }
                updateRegistration(1, values);

                // Same keys as the knob listeners: gain 0, tone 2, level 1.
                if (values != null) {
                    gain = (Float) values.get(0);
                    tone = (Float) values.get(2);
                    level = (Float) values.get(1);
                }

                // Converts the possibly null boxed values into the primitive floats that
                // bindKnobValue takes.
                gainValue = FloatUtils.floatOrZero(gain);
                toneValue = FloatUtils.floatOrZero(tone);
                levelValue = FloatUtils.floatOrZero(level);
            }
        }
        // Without a model or flag, enableValue stays false and both toggles show unchecked.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(enableToggle, enableValue);
            ViewAdapters.setChecked(bypassToggle, enableValue);
        }
        // Listeners are attached only on a full rebind; they read state each time they fire, so a
        // new model needs no re-attach.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(enableToggle, null, toggleListener);
            FxModel.bindKnobChange(gainKnob, sliderOneListener);
            FxModel.bindKnobChange(toneKnob, sliderTwoListener);
            FxModel.bindKnobChange(levelKnob, sliderThreeListener);
            ViewAdapters.setListeners(bypassToggle, null, bypassListener);
        }
        // All three knobs are set even if only one key changed, because bit 0x2 does not say which
        // key.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(gainKnob, gainValue);
            FxModel.bindKnobValue(toneKnob, toneValue);
            FxModel.bindKnobValue(levelKnob, levelValue);
        }
    }
}
