/*
 * Binds a two-knob effect layout to an FxModel in both directions, with two toggles that both
 * follow the model's active flag. Changes to the active flag and the params map reach
 * onFieldChange and set dirty bits, and setViewModel and invalidateAll set bits of their own.
 * executeBindings takes and clears the bits, then refreshes the toggles, the knob values or both.
 * Knob moves and toggle clicks return through four InverseBindingListener fields that write params
 * keys 0 and 1 and the active flag. These listeners are attached only on a pass carrying 0x8,
 * which the constructor's invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class JhSupaFuzzBindingImpl extends JhSupaFuzzBinding {

    /**
     * Accepts no variable by id and returns false, so the model has to be set through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    
    /**
     * Views found by their id fill slots 5 to 15 of the 16-slot bindings array. Slots 0 to 4 hold
     * the root, the two toggles and the two knobs.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    static {
        viewsWithIds.put(R.id.e1, 5);
        viewsWithIds.put(R.id.d1, 6);
        viewsWithIds.put(R.id.k8, 7);
        viewsWithIds.put(R.id.D8, 8);
        viewsWithIds.put(R.id.C8, 9);
        viewsWithIds.put(R.id.G8, 10);
        viewsWithIds.put(R.id.F8, 11);
        viewsWithIds.put(R.id.V8, 12);
        viewsWithIds.put(R.id.S8, 13);
        viewsWithIds.put(R.id.Z8, 14);
        viewsWithIds.put(R.id.Y8, 15);
    }
    
    private final ConstraintLayout rootLayout;
    /**
     * Created once in the constructor and attached to their views only on the 0x8 pass.
     */
    private InverseBindingListener qCheckedCallback;
    private InverseBindingListener aProgressCallback;
    private InverseBindingListener bProgressCallback;
    private InverseBindingListener cCheckedCallback;
    
    /**
     * Touched only under this object's lock. The initial -1 is replaced by 0x8 in the
     * constructor's invalidateAll, and every mask in executeBindings includes 0x8, so the first
     * pass refreshes all views and attaches the listeners.
     */
    private long dirtyFlags = -1;
    
    public JhSupaFuzzBindingImpl(
        final DataBindingComponent bindingComponent,
        final View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, includedLayouts, viewsWithIds));
    }

    private JhSupaFuzzBindingImpl(
        final DataBindingComponent bindingComponent,
        final View view,
        final Object[] bindings) {
        // The 2 is the number of observables that can be registered: local id 0 for the active
        // flag and 1 for the params map.
        super(bindingComponent, view, 2, (Guideline) bindings[6], (Guideline) bindings[5],
                (ToggleButton) bindings[2], (ImageView) bindings[7], (Guideline) bindings[9],
                (Guideline) bindings[8], (Guideline) bindings[11], (Guideline) bindings[10],
                (Guideline) bindings[13], (Guideline) bindings[12], (Guideline) bindings[15],
                (Guideline) bindings[14], (Knob) bindings[3], (Knob) bindings[4],
                (ToggleButton) bindings[1]);
        // Power toggle: writes its checked state to the model's active flag, and does nothing when
        // the model or its flag is null.
        this.qCheckedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean callbackArg_0 = powerToggle.isChecked();
                // localize variables for thread safety
                app.model.FxModel viewModel = JhSupaFuzzBindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableBoolean viewModelActive1 = viewModel.getActive();
                    if ((viewModelActive1) != (null)) {
                        viewModelActive1.set(callbackArg_0);
                    }
                }
            }
        };
        // The left knob's value goes to params key 0, and the right knob's below goes to key 1;
        // these are the same keys executeBindings reads for them.
        this.aProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(leftKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = JhSupaFuzzBindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        this.bProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(rightKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = JhSupaFuzzBindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // The lock toggle writes the same active flag as the power toggle, so a click on either
        // changes the state both of them show. When that flag is the one registered under id 0,
        // its change sets 0x1, and the next pass sets both toggles from it.
        this.cCheckedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean callbackArg_0 = lockToggle.isChecked();
                // localize variables for thread safety
                app.model.FxModel viewModel = JhSupaFuzzBindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableBoolean viewModelActive1 = viewModel.getActive();
                    if ((viewModelActive1) != (null)) {
                        viewModelActive1.set(callbackArg_0);
                    }
                }
            }
        };
        // Clears the tags on the bound views and the root once mapBindings has produced the array;
        // invalidateAll below then schedules the first full pass.
        this.powerToggle.setTag(null);
        this.leftKnob.setTag(null);
        this.rightKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lockToggle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets exactly 0x8, which every mask in executeBindings includes.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending while any bit is set.
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local ids match the updateRegistration calls: 0 for the active flag, 1 for the params
        // map. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeValues((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        // Only field id 0 sets the bit and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValues(androidx.databinding.ObservableMap Values, int fieldId) {
        // Setting 0x2 refreshes both knob values on the next pass through the 0xe mask.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(app.model.FxModel viewModel) {
        // 0x4 lies in both the 0xd and 0xe masks, so the next pass re-reads active and params from
        // the new model and re-registers on them. 0x8 stays clear, so the listeners are left as
        // they are.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change arriving mid-pass marks a
        // new bit for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelActiveEnabled = false;
        androidx.databinding.ObservableBoolean viewModelActive = null;
        androidx.databinding.ObservableMap viewModelParams = null;
        app.model.FxModel viewModel = this.viewModel;
        java.lang.Float viewModelParamsPercentAValue = null;
        java.lang.Float viewModelParamsPercentBValue = null;
        float viewModelParamsPercentAUnboxed = 0f;
        float viewModelParamsPercentBUnboxed = 0f;

        // 0xf is every bit. 0xd is active, model and invalidate; 0xe is params, model and
        // invalidate.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.active
                    viewModelActive = null;
                    if ((viewModel) != (null)) {
                        viewModelActive = viewModel.getActive();
                    }
                    // Registers the active object under id 0, replacing whatever was registered
                    // there before.
                    updateRegistration(0, viewModelActive);


                    if ((viewModelActive) != (null)) {
                        // read viewModel.active.get()
                        viewModelActiveEnabled = viewModelActive.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read viewModel.params
                    viewModelParams = null;
                    if ((viewModel) != (null)) {
                        viewModelParams = viewModel.getParams();
                    }
                    updateRegistration(1, viewModelParams);

                // Keys 0 and 1 are cast to Float. A null map, or a missing key, leaves the local
                // null before floatOrZero.
                if ((viewModelParams) != (null)) {
                    viewModelParamsPercentAValue = ((java.lang.Float) viewModelParams.get(0));
                    viewModelParamsPercentBValue = ((java.lang.Float) viewModelParams.get(1));
                }

                    // read FloatUtils.floatOrZero(viewModel.params[0]) and FloatUtils.floatOrZero(viewModel.params[1])
                    viewModelParamsPercentAUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentAValue);
                    viewModelParamsPercentBUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentBValue);
            }
        }
        // Both toggles receive the same value.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.powerToggle, viewModelActiveEnabled);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.lockToggle, viewModelActiveEnabled);
        }
        // The checked-change argument is null on both toggles, so only the inverse callbacks are
        // installed.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.powerToggle, (null), qCheckedCallback);
                {
                    FxModel.bindKnobChange(this.leftKnob, aProgressCallback);
                }
                {
                    FxModel.bindKnobChange(this.rightKnob, bProgressCallback);
                }
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.lockToggle, (null), cCheckedCallback);
        }
        // The left knob shows key 0 and the right knob key 1.
        if ((dirtyFlags & 0xeL) != 0) {
                {
                    FxModel.bindKnobValue(this.leftKnob, viewModelParamsPercentAUnboxed);
                }
                {
                    FxModel.bindKnobValue(this.rightKnob, viewModelParamsPercentBUnboxed);
                }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.active
        flag 1 (0x2L): viewModel.params
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
