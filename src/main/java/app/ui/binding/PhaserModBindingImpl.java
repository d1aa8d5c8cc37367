/*
 * Keeps an effect panel of two toggles and two knobs in sync with an FxModel in both directions.
 * Changes to the active flag or the params map arrive through onFieldChange as dirty bits.
 * executeBindings then refreshes only the views those bits affect. The inverse listeners write
 * user changes back into the same flag and map, which marks the binding dirty again. The model can
 * only be supplied through setViewModel.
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
 * Two-way binding of two toggles and two knobs to one FxModel. Observable slot 0 is the
 * active flag and slot 1 the params map; the 2 passed to super must match those slots.
 */
public class PhaserModBindingImpl extends PhaserModBinding {

    /**
     * Returns false for every id, so the view model cannot be set by variable id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private InverseBindingListener firstToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = toggleButtonA.isChecked();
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
     * Knob A writes params key 1 and knob B writes key 0, matching executeBindings, where key 0
     * feeds knob B and key 1 feeds knob A. Both knob sides must change together.
     */
    private InverseBindingListener widthSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobA);
            FxModel vm = mViewModel;
            if (vm != null) {
                ObservableMap dev = vm.getParams();
                FloatUtils.identity(v);
                float identity = FloatUtils.identity(v);
                setTo(dev, 1, identity);
            }
        }
    };

    private InverseBindingListener heightSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float v = FxModel.knobValueOf(knobB);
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
     * Mirrors the first toggle: either toggle sets the shared active flag, and the next rebind
     * checks or unchecks both.
     */
    private InverseBindingListener secondToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = toggleButtonB.isChecked();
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
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.B8, 8);
        sViewsWithIds.put(R.id.E8, 9);
        sViewsWithIds.put(R.id.V8, 10);
        sViewsWithIds.put(R.id.S8, 11);
    }

    public PhaserModBindingImpl(DataBindingComponent component, View root) {
        // mapBindings fills a 12-entry array. Views with ids go into slots 5 to 11 through
        // sViewsWithIds, and slots 0 to 4 are the views whose tags are cleared below.
        this(component, root, mapBindings(component, root, 12, sIncludes, sViewsWithIds));
    }

    private PhaserModBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2,
                (Guideline) bindings[6],
                (Guideline) bindings[5],
                (ToggleButton) bindings[2],
                (ImageView) bindings[7],
                (Guideline) bindings[8],
                (Guideline) bindings[9],
                (Guideline) bindings[11],
                (Guideline) bindings[10],
                (Knob) bindings[3],
                (Knob) bindings[4],
                (ToggleButton) bindings[1]);

        toggleButtonA.setTag(null);
        knobA.setTag(null);
        knobB.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        toggleButtonB.setTag(null);

        setRootTag(root);
        // invalidateAll runs after every field is assigned, because the rebind it requests reads
        // those views.
        invalidateAll();
    }

    /**
     * For slot 0, a fieldId of 0 sets bit 1 and returns true to schedule a rebind; other ids are
     * ignored.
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
     * For slot 1, a fieldId of 0 sets bit 2 so that both knob values are re-read.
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
            // Bit 4 is in both refresh masks, so a new model re-registers both observables and
            // updates the toggles and the knobs.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared together under the lock, so bits set during this pass
            // trigger a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean enabled = false;
        FxModel vm = mViewModel;

        float valueA = 0f;
        float valueB = 0f;

        // For example, only the flag changing gives 0x1: 0x0D matches and 0x0E does not, so the
        // toggles update and the knob values stay as they are.
        if ((dirtyFlags & 0x0FL) != 0) {
            if ((dirtyFlags & 0x0DL) != 0) {
                ObservableBoolean enabledFlag = vm != null ? vm.getActive() : null;
                updateRegistration(0, enabledFlag);
                enabled = (enabledFlag != null) && enabledFlag.get();
            }
            if ((dirtyFlags & 0x0EL) != 0) {
                ObservableMap params = vm != null ? vm.getParams() : null;
                // Slot 1 now observes this model's map. With no model it is cleared and both
                // values fall through floatOrZero from null.
                updateRegistration(1, params);

                Float f0 = params != null ? (Float) params.get(0) : null;
                Float f1 = params != null ? (Float) params.get(1) : null;

                valueB = FloatUtils.floatOrZero(f0);
                valueA = FloatUtils.floatOrZero(f1);
            }
        }

        if ((dirtyFlags & 0x0DL) != 0) {
            ViewAdapters.setChecked(toggleButtonA, enabled);
            ViewAdapters.setChecked(toggleButtonB, enabled);
        }

        // Bit 8 comes only from invalidateAll, so the listeners are installed once per full
        // invalidation.
        if ((dirtyFlags & 0x08L) != 0) {
            ViewAdapters.setListeners(toggleButtonA, null, firstToggleListener);
            FxModel.bindKnobChange(knobA, widthSliderListener);
            FxModel.bindKnobChange(knobB, heightSliderListener);
            ViewAdapters.setListeners(toggleButtonB, null, secondToggleListener);
        }

        // Shares the 0x0E mask with the branch that computes valueA and valueB, so the values are
        // always fresh when pushed.
        if ((dirtyFlags & 0x0EL) != 0) {
            FxModel.bindKnobValue(knobA, valueA);
            FxModel.bindKnobValue(knobB, valueB);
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
            // The full-rebind bit alone suffices because 0x08 lies within both the 0x0D and 0x0E
            // masks.
            mDirtyFlags = 0x08L;
        }
        requestRebind();
    }
}
