/*
 * Keeps an effect panel of two toggles and four knobs in sync with an FxModel in both directions.
 * Model changes reach onFieldChange through the two registered observables and set dirty bits.
 * executeBindings then reads and clears those bits under the lock and pushes only the affected
 * values into the views. User changes flow back through the inverse listeners, which write the
 * active flag or one params entry and so mark the binding dirty again. Data appears only after
 * setViewModel, because setVariable accepts nothing.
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
import androidx.databinding.ObservableMap;

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Two-way binding of two toggles and four knobs to one FxModel. Observable slot 0 is the
 * active flag and slot 1 the params map; the 2 passed to super must match those slots.
 */
public class JhVooDooVibeJrBindingImpl extends JhVooDooVibeJrBinding {

    /**
     * Always returns false, so no variable can be set through the generic path and the model
     * arrives only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to bindings-array slots 7 to 23. Slots 0 to 6 are not listed here;
     * these are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Both toggles write the same active flag, so checking either one drives the checked state of
     * both on the next rebind. Without a view model the change is dropped.
     */
    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = enableToggle.isChecked();
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableBoolean enabled = vm.getActive();
                if (enabled != null) {
                    enabled.set(isChecked);
                }
            }
        }
    };

    /**
     * Writes knob one's position into params under key 0, the same key executeBindings reads back
     * for knob one, so the round trip stays on one entry. Without a view model nothing is written.
     */
    private InverseBindingListener gainSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobFirst);
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableMap dev = vm.getParams();
                FloatUtils.identity(v);
                float identity = FloatUtils.identity(v);
                setTo(dev, 0, identity);
            }
        }
    };

    /**
     * Knob two uses key 2 and knob three uses key 1 in both directions, so the keys are not in
     * knob order. Changing only one side would cross the two knobs.
     */
    private InverseBindingListener bassSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobSecond);
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableMap dev = vm.getParams();
                FloatUtils.identity(v);
                float identity = FloatUtils.identity(v);
                setTo(dev, 2, identity);
            }
        }
    };

    private InverseBindingListener trebleSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobThird);
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableMap dev = vm.getParams();
                FloatUtils.identity(v);
                float identity = FloatUtils.identity(v);
                setTo(dev, 1, identity);
            }
        }
    };

    private InverseBindingListener midSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobFourth);
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableMap dev = vm.getParams();
                FloatUtils.identity(v);
                float identity = FloatUtils.identity(v);
                setTo(dev, 3, identity);
            }
        }
    };

    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = secondaryToggle.isChecked();
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableBoolean enabled = vm.getActive();
                if (enabled != null) {
                    enabled.set(isChecked);
                }
            }
        }
    };

    // bit 1: active flag, bit 2: params map, bit 4: view model, bit 8: full rebind
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.e1, 7);
        sViewsWithIds.put(R.id.d1, 8);
        sViewsWithIds.put(R.id.k8, 9);
        sViewsWithIds.put(R.id.D8, 10);
        sViewsWithIds.put(R.id.C8, 11);
        sViewsWithIds.put(R.id.G8, 12);
        sViewsWithIds.put(R.id.F8, 13);
        sViewsWithIds.put(R.id.J8, 14);
        sViewsWithIds.put(R.id.I8, 15);
        sViewsWithIds.put(R.id.M8, 16);
        sViewsWithIds.put(R.id.L8, 17);
        sViewsWithIds.put(R.id.P8, 18);
        sViewsWithIds.put(R.id.O8, 19);
        sViewsWithIds.put(R.id.R8, 20);
        sViewsWithIds.put(R.id.Q8, 21);
        sViewsWithIds.put(R.id.Z8, 22);
        sViewsWithIds.put(R.id.Y8, 23);
    }

    public JhVooDooVibeJrBindingImpl(DataBindingComponent component, View root) {
        // mapBindings walks the inflated tree and fills a 24-entry array, one slot per bound view,
        // using sViewsWithIds for the views found by id.
        this(component, root, mapBindings(component, root, 24, sIncludes, sViewsWithIds));
    }

    private JhVooDooVibeJrBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The remaining arguments are cast by array index, so an index that points at the wrong
        // kind of view fails with ClassCastException.
        super(component, root, 2,
                (Guideline) bindings[8],
                (Guideline) bindings[7],
                (ToggleButton) bindings[2],
                (ImageView) bindings[9],
                (Guideline) bindings[11],
                (Guideline) bindings[10],
                (Guideline) bindings[13],
                (Guideline) bindings[12],
                (Guideline) bindings[15],
                (Guideline) bindings[14],
                (Guideline) bindings[17],
                (Guideline) bindings[16],
                (Guideline) bindings[19],
                (Guideline) bindings[18],
                (Guideline) bindings[21],
                (Guideline) bindings[20],
                (Guideline) bindings[23],
                (Guideline) bindings[22],
                (Knob) bindings[3],
                (Knob) bindings[4],
                (Knob) bindings[5],
                (Knob) bindings[6],
                (ToggleButton) bindings[1]);

        enableToggle.setTag(null);
        knobFirst.setTag(null);
        knobSecond.setTag(null);
        knobThird.setTag(null);
        knobFourth.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        secondaryToggle.setTag(null);

        setRootTag(root);
        // invalidateAll comes last because the rebind it requests reads the view fields assigned
        // above.
        invalidateAll();
    }

    /**
     * Reached through observable slot 0. A fieldId of 0 sets bit 1 and returns true so that a
     * rebind is scheduled; any other id is ignored.
     */
    private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change reported with fieldId 0 sets bit 2, so the next executeBindings re-reads all four
     * knob values.
     */
    private boolean onChangeValues(ObservableMap values, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the active flag and 1 for
        // the params map. Any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((ObservableBoolean) observable, fieldId);
            case 1:
                return onChangeValues((ObservableMap) observable, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 4 lies in both the 0x0D and 0x0E masks, so the next pass re-registers both
            // observables of the new model and refreshes the toggles and the knobs.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so a change arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean enabled = false;
        FxModel vm = mViewModel;

        float knobFirstValue = 0f;
        float knobSecondValue = 0f;
        float knobThirdValue = 0f;
        float knobFourthValue = 0f;

        // 0x0D covers bits 1, 4 and 8, and 0x0E covers bits 2, 4 and 8. For example, a params
        // change alone gives 0x2: only the knob branch runs, and the toggles and the flag
        // registration are left untouched.
        if ((dirtyFlags & 0x0FL) != 0) {
            if ((dirtyFlags & 0x0DL) != 0) {
                ObservableBoolean enabledFlag = vm != null ? vm.getActive() : null;
                // Re-registering slot 0 moves observation from a previous model's flag to this
                // one. With no model the slot gets null and enabled stays false.
                updateRegistration(0, enabledFlag);
                enabled = (enabledFlag != null) && enabledFlag.get();
            }
            if ((dirtyFlags & 0x0EL) != 0) {
                ObservableMap params = vm != null ? vm.getParams() : null;
                updateRegistration(1, params);

                // With no model or no params map, all four Floats stay null before going through
                // floatOrZero.
                Float f0 = params != null ? (Float) params.get(0) : null;
                Float f1 = params != null ? (Float) params.get(1) : null;
                Float f2 = params != null ? (Float) params.get(2) : null;
                Float f3 = params != null ? (Float) params.get(3) : null;

                knobFirstValue = FloatUtils.floatOrZero(f0);
                knobThirdValue = FloatUtils.floatOrZero(f1);
                knobSecondValue = FloatUtils.floatOrZero(f2);
                knobFourthValue = FloatUtils.floatOrZero(f3);
            }
        }

        if ((dirtyFlags & 0x0DL) != 0) {
            ViewAdapters.setChecked(enableToggle, enabled);
            ViewAdapters.setChecked(secondaryToggle, enabled);
        }

        // Bit 8 is set only by invalidateAll, so the listeners are attached on the first pass
        // after construction and not on every model change.
        if ((dirtyFlags & 0x08L) != 0) {
            ViewAdapters.setListeners(enableToggle, null, firstToggleListener);
            FxModel.bindKnobChange(knobFirst, gainSliderListener);

            FxModel.bindKnobChange(knobSecond, bassSliderListener);
            FxModel.bindKnobChange(knobThird, trebleSliderListener);

            FxModel.bindKnobChange(knobFourth, midSliderListener);
            ViewAdapters.setListeners(secondaryToggle, null, secondToggleListener);
        }

        // This uses the same 0x0E mask as the branch that computes the four values, so the values
        // are never pushed while still at their 0f defaults from skipping that branch.
        if ((dirtyFlags & 0x0EL) != 0) {
            FxModel.bindKnobValue(knobFirst, knobFirstValue);
            FxModel.bindKnobValue(knobSecond, knobSecondValue);
            FxModel.bindKnobValue(knobThird, knobThirdValue);
            FxModel.bindKnobValue(knobFourth, knobFourthValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x08 falls inside both masks, so it re-reads the
            // flag, the params and the listeners in one pass.
            mDirtyFlags = 0x08L;
        }
        requestRebind();
    }
}
