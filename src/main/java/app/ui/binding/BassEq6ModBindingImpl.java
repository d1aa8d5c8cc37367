/*
 * Connects a panel of seven sliders and two toggle buttons to an FxModel in both directions.
 * Changes in the model mark bits in dirtyFlags and ask for a rebind, and executeBindings then
 * pushes the active flag into both toggles and the params map values into the sliders. User input
 * flows back the other way: each InverseBindingListener writes one slider value or one toggle
 * state into the model. The listeners are attached only on a full rebind, which the constructor
 * requests through invalidateAll.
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
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.Slider;

/**
 * 包装帶滑桿面板的 binding 類
 *
 */
public class BassEq6ModBindingImpl extends BassEq6ModBinding {

    /**
     * Returns false for every variable id, so a model cannot be set by id here; it arrives only
     * through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills: slots 10 to 28 are found by id,
     * slot 0 is the root, and slots 1 to 9 are the sliders and toggles whose tags the constructor
     * clears.
     */
    @Nullable
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();

    static {
        SPARSE_IDS.put(R.id.e1, 10);
        SPARSE_IDS.put(R.id.d1, 11);
        SPARSE_IDS.put(R.id.k8, 12);
        SPARSE_IDS.put(R.id.Vg, 13);
        SPARSE_IDS.put(R.id.Ug, 14);
        SPARSE_IDS.put(R.id.Hg, 15);
        SPARSE_IDS.put(R.id.Gg, 16);
        SPARSE_IDS.put(R.id.Tg, 17);
        SPARSE_IDS.put(R.id.Sg, 18);
        SPARSE_IDS.put(R.id.Rg, 19);
        SPARSE_IDS.put(R.id.Qg, 20);
        SPARSE_IDS.put(R.id.Pg, 21);
        SPARSE_IDS.put(R.id.Og, 22);
        SPARSE_IDS.put(R.id.Ng, 23);
        SPARSE_IDS.put(R.id.Mg, 24);
        SPARSE_IDS.put(R.id.Lg, 25);
        SPARSE_IDS.put(R.id.Kg, 26);
        SPARSE_IDS.put(R.id.Jg, 27);
        SPARSE_IDS.put(R.id.Ig, 28);
    }

    private final ConstraintLayout rootLayout;
    // 開關切換監聽
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies toggleBypass's checked state into the model's active flag, and does nothing
            // while no model is set or getActive returns null. That flag is registered at local id
            // 0, so the change comes back through onChangeEnabled and re-checks both toggles on
            // the next rebind.
            boolean isChecked = toggleBypass.isChecked();
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableBoolean enabled = viewModel.getActive();
                if (enabled != null) {
                    enabled.set(isChecked);
                }
            }
        }
    };
    // 第一個滑桿監聽
    private InverseBindingListener sliderOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores sliderGain's position under key 0. Keys 0 to 6 follow the slider order gain,
            // bass, mid, treble, presence, level and volume, and executeBindings reads the same
            // keys back, so a key changed here must also change there.
            float value = FxModel.sliderValueOf(sliderGain);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                // The params map is registered at local id 1, so this write comes back through
                // onChangeValues as bit 0x2, and the next rebind sets all seven sliders from the
                // map.
                ViewDataBinding.setTo(paramList, 0, FloatUtils.identity(value));
            }
        }
    };
    // 第二個滑桿監聽
    private InverseBindingListener sliderTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as the gain listener, for sliderBass under key 1.
            float value = FxModel.sliderValueOf(sliderBass);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 1, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path, for sliderMid under key 2.
            float value = FxModel.sliderValueOf(sliderMid);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 2, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path, for sliderTreble under key 3.
            float value = FxModel.sliderValueOf(sliderTreble);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 3, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderFiveListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path, for sliderPresence under key 4.
            float value = FxModel.sliderValueOf(sliderPresence);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 4, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderSixListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path, for sliderLevel under key 5.
            float value = FxModel.sliderValueOf(sliderLevel);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 5, FloatUtils.identity(value));
            }
        }
    };

    private InverseBindingListener sliderSevenListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path, for sliderVolume under key 6.
            float value = FxModel.sliderValueOf(sliderVolume);
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap paramList = viewModel.getParams();
                FloatUtils.identity(value);
                ViewDataBinding.setTo(paramList, 6, FloatUtils.identity(value));
            }
        }
    };

    // 第二個開關監聽
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes toggleAutoWah's state into the same active flag as toggleListener, so the
            // toggle changed last decides the value, and both toggles take it on the next rebind.
            boolean autoWah = toggleAutoWah.isChecked();
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableBoolean enabled = viewModel.getActive();
                if (enabled != null) {
                    enabled.set(autoWah);
                }
            }
        }
    };

    /**
     * Bits: 0x1 means the active flag changed, 0x2 the params map changed, 0x4 a new model was
     * set, and 0x8 a full rebind that also attaches listeners. The -1 start value is replaced by
     * 0x8 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public BassEq6ModBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree into a 29-slot array, slots 0 to 28.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 29, INCLUDES, SPARSE_IDS));
    }

    private BassEq6ModBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the number of observable local ids, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, view, 2, (Guideline) bindings[11], (Guideline) bindings[10], (ToggleButton) bindings[8], (ImageView) bindings[12], (Slider) bindings[1], (Slider) bindings[7], (Slider) bindings[6], (Slider) bindings[5], (Slider) bindings[4], (Slider) bindings[3], (Slider) bindings[2], (Guideline) bindings[16], (Guideline) bindings[15], (Guideline) bindings[28], (Guideline) bindings[27], (Guideline) bindings[26], (Guideline) bindings[25], (Guideline) bindings[24], (Guideline) bindings[23], (Guideline) bindings[22], (Guideline) bindings[21], (Guideline) bindings[20], (Guideline) bindings[19], (Guideline) bindings[18], (Guideline) bindings[17], (Guideline) bindings[14], (Guideline) bindings[13], (ToggleButton) bindings[9]);

        // After being held in fields, each view taken from slots 1 to 9 and the root gets its tag
        // reset to null.
        toggleBypass .setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        sliderGain.setTag(null);
        sliderBass.setTag(null);
        sliderMid.setTag(null);
        sliderTreble.setTag(null);
        sliderPresence.setTag(null);
        sliderLevel.setTag(null);
        sliderVolume.setTag(null);
        this.toggleAutoWah.setTag(null);

        // Links this binding to the root view, so the binding can be found again from that view.
        setRootTag(view);

        // 0x8 lies inside both masks 0xd and 0xe, so the first executeBindings attaches the
        // listeners and also sets the toggles and sliders.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because listener callbacks and setViewModel change the flags while this method
        // reads them.
        synchronized(this){
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            // This assignment replaces pending bits instead of adding to them, which is enough
            // because 0x8 triggers every block in executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local id 0 is the active flag and id 1 is the params map, matching the
        // updateRegistration calls. Any other id reports no change.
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

        // Only fieldId 0 marks the flag dirty. Any other id leaves dirtyFlags as it is and returns
        // false, so no rebind is asked for.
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
    public void setViewModel(@Nullable FxModel paramViewModel) {
        // The model is stored before the flag is set, so the rebind that follows reads the new
        // model.
        this.mViewModel = paramViewModel;

        synchronized(this){
            dirtyFlags |= 0x4L;
        }
        // Tells observers of this binding about property id 5 before the rebind is requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under one lock, so a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FxModel viewModel = this.mViewModel;
        ObservableBoolean enabled = null;
        androidx.databinding.ObservableMap values = null;
        Float gain = null;
        Float bass = null;
        Float mid = null;
        Float treble = null;
        Float presence = null;
        Float level = null;
        Float volume = null;

        float gainValue = 0.0f;
        float bassValue = 0.0f;
        float midValue = 0.0f;
        float trebleValue = 0.0f;
        float presenceValue = 0.0f;
        float levelValue = 0.0f;
        float volumeValue = 0.0f;

        boolean enableValue = false;

        // Example: after setViewModel alone the flags are 0x4. Both 0x4 & 0xd and 0x4 & 0xe are
        // nonzero, so the active flag and params are read again and pushed out, while 0x4 & 0x8 is
        // 0, so the listeners are not attached again. After only a slider write the flags are 0x2,
        // and 0x2 & 0xd is 0, so the toggles are left as they are.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    enabled = viewModel.getActive();
                }
                // Swaps the object watched at local id 0, so the new model's flag is observed. A
                // null value drops the old registration.
                updateRegistration(0, enabled);

                if (enabled != null) {
                    // With no model or no flag, enableValue stays false, so both toggles show
                    // unchecked.
                    enableValue = enabled.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    values = viewModel.getParams();
                }
                updateRegistration(1, values);

                if (values != null) {
                    // Keys 0 to 6 are the same ones the slider listeners write. A value of any
                    // type other than Float would make these casts throw ClassCastException.
                    gain = (Float) values.get(0);
                    bass = (Float) values.get(1);
                    mid = (Float) values.get(2);
                    treble = (Float) values.get(3);
                    presence = (Float) values.get(4);
                    level = (Float) values.get(5);
                    volume = (Float) values.get(6);
                }

                // Turns the possibly null boxed values into the primitive floats that
                // bindSliderValue takes.
                gainValue = FloatUtils.floatOrZero(gain);
                bassValue = FloatUtils.floatOrZero(bass);
                midValue = FloatUtils.floatOrZero(mid);
                trebleValue = FloatUtils.floatOrZero(treble);
                presenceValue = FloatUtils.floatOrZero(presence);
                levelValue = FloatUtils.floatOrZero(level);
                volumeValue = FloatUtils.floatOrZero(volume);
            }
        }
        // Both toggles receive the same enableValue.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(toggleBypass, enableValue);
            ViewAdapters.setChecked(toggleAutoWah, enableValue);
        }
        // Runs only on a full rebind, so a new model keeps the listeners attached earlier; the
        // listeners read mViewModel each time they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(toggleBypass, null, toggleListener);
            FxModel.bindSliderChange(sliderGain, sliderOneListener);
            FxModel.bindSliderChange(sliderBass, sliderTwoListener);
            FxModel.bindSliderChange(sliderMid, sliderThreeListener);
            FxModel.bindSliderChange(sliderTreble, sliderFourListener);
            FxModel.bindSliderChange(sliderPresence, sliderFiveListener);
            FxModel.bindSliderChange(sliderLevel, sliderSixListener);
            FxModel.bindSliderChange(sliderVolume, sliderSevenListener);
            ViewAdapters.setListeners(toggleAutoWah, null, bypassListener);
        }
        // Sets all seven sliders even when only one key changed, because bit 0x2 does not record
        // which key it was.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindSliderValue(sliderGain, gainValue);
            FxModel.bindSliderValue(sliderBass, bassValue);
            FxModel.bindSliderValue(sliderMid, midValue);
            FxModel.bindSliderValue(sliderTreble, trebleValue);
            FxModel.bindSliderValue(sliderPresence, presenceValue);
            FxModel.bindSliderValue(sliderLevel, levelValue);
            FxModel.bindSliderValue(sliderVolume, volumeValue);
        }
    }
}
