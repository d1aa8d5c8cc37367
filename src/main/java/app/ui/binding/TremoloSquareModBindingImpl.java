/*
 * Keeps a layout's toggles and knobs in step with an FxModel in both directions. Pending work is
 * recorded as bits in dirtyFlags: 0x1 when the active flag changes, 0x2 when the params map
 * changes, 0x4 when a new model is set and 0x8 for a full invalidation. Each marking path then has
 * the data-binding framework call executeBindings, which clears the bits and updates only the
 * views they concern. executeBindings also subscribes to the model's flag and map through
 * updateRegistration, so their later changes come back through onFieldChange. Inverse listeners
 * attached on the first full pass write user edits back into the model.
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
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;

/**
 * Binds a FxModel to two toggles and three knobs. Both toggles show and write the same
 * active flag, and the bass, mid and treble knobs map to param keys 0, 1 and 2.
 */
public class TremoloSquareModBindingImpl extends TremoloSquareModBinding {

    /**
     * Reports every variable id as unknown, so a generic setVariable call never reaches
     * setViewModel; the model must be set through setViewModel directly.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Null, so mapBindings is told of no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Every read and write happens under synchronized(this); executeBindings copies and zeroes it
     * in one locked step, so a bit set after that copy survives to the next pass instead of being
     * lost.
     */
    private long dirtyFlags;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps nine view ids to slots 6 to 14 of the 15-slot array that mapBindings fills; the
        // root and the five bound controls occupy slots 0 to 5, which the constructor reads and
        // whose tags it clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.e1, 6);
        sViewsWithIds.put(R.id.d1, 7);
        sViewsWithIds.put(R.id.k8, 8);
        sViewsWithIds.put(R.id.B8, 9);
        sViewsWithIds.put(R.id.H8, 10);
        sViewsWithIds.put(R.id.V8, 11);
        sViewsWithIds.put(R.id.S8, 12);
        sViewsWithIds.put(R.id.W8, 13);
        sViewsWithIds.put(R.id.T8, 14);
    }

    private final ConstraintLayout layout;
    /**
     * mapBindings walks root once and returns the array of views that the private constructor
     * hands out; the count of 15 has to exceed the highest slot used, here 14.
     */
    public TremoloSquareModBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private TremoloSquareModBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed as localFieldCount matches the two observables this class tracks, the
        // active flag in slot 0 and the params map in slot 1, which updateRegistration and
        // onFieldChange both use. Array slots are passed in the superclass's parameter order, not
        // in slot order.
        super(bindingComponent, root, 2, (Guideline) bindings[7], (Guideline) bindings[6], (ToggleButton) bindings[2],
                (ImageView) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10],
                (Guideline) bindings[12], (Guideline) bindings[14], (Guideline) bindings[11], (Guideline) bindings[13],
                (Knob) bindings[3], (Knob) bindings[4], (Knob) bindings[5], (ToggleButton) bindings[1]);

        // All bits set at first; invalidateAll below replaces this with 0x8 before any pass can
        // run.
        this.dirtyFlags = -1L;

        // setTag(null) removes the tag each bound view carried, so code calling getTag on these
        // views sees null once binding is set up.
        this.toggleOne.setTag(null);
        this.bassKnob.setTag(null);
        this.midKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.layout = (ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        this.toggleTwo.setTag(null);

        // Attaches this binding to root so the framework can find it from the view; invalidateAll
        // then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the moment any bit is set until the next executeBindings zeroes the flags.
        synchronized (this) {
            return (dirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x8 alone already covers every group in
            // executeBindings: 0x8 & 0xd and 0x8 & 0xe are both nonzero, and the 0x8 branch
            // attaches the listeners, so one pass refreshes everything.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object viewModel, int brVar) {
        // index is the slot given to updateRegistration, 0 for the active flag and 1 for the
        // params map. Returning true tells the framework to schedule a rebind; any other index
        // returns false and is ignored.
        if (index == 0) {
            return onChangeViewModelEnabled(
                    (ObservableBoolean) viewModel, brVar);
        } else
        if (index == 1) {
            return onChangeViewModelValues((ObservableMap<Integer, Float>) viewModel, brVar);
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(ObservableBoolean viewModelEnabled, int brVar) {
        // Only a notification with brVar 0 marks bit 0x1; any other property id returns false and
        // requests no rebind.
        if (brVar == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelValues(ObservableMap<Integer, Float> viewModelValues, int brVar) {
        // Any map change reported with brVar 0 sets bit 0x2, which refreshes all three knobs even
        // if only one key changed.
        if (brVar == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // Bit 0x4 lies in both 0xd and 0xe, so the next pass re-reads the flag and the params from
        // the new model and moves the subscriptions over to them.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Works on a snapshot of the flags taken and cleared under the lock. Masks: 0xd means
        // flag, model or full pass; 0xe means params, model or full pass; 0x8 means full pass
        // only. Example: a params change alone sets 0x2, so 0x2 & 0xd is 0 and the toggles are
        // left alone, while 0x2 & 0xe is 2 and the knobs are refreshed.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Stays false when the model or its flag is null, which leaves both toggles unchecked.
        boolean enabled = false;
        FxModel viewModel = this.viewModel;
        float value0 = 0;
        float value1 = 0;
        float value2 = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean viewModelEnabled = null;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getActive();
                }
                // Runs even when viewModelEnabled is null, so switching to a null model drops the
                // subscription to the old flag; slot 0 routes later changes to onFieldChange index
                // 0.
                updateRegistration(0, viewModelEnabled);

                if (viewModelEnabled != null) {
                    enabled = viewModelEnabled.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableMap<Integer, Float> viewModelValues = null;
                if (viewModel != null) {
                    viewModelValues = viewModel.getParams();
                }
                // Same as for the flag but in slot 1, so changes to the params map reach
                // onFieldChange with index 1.
                updateRegistration(1, viewModelValues);

                Float viewModelValues0 = null;
                Float viewModelValues1 = null;
                Float viewModelValues2 = null;
                if (viewModelValues != null) {
                    // Keys are boxed Integers 0, 1 and 2; a key absent from the map yields null,
                    // which floatOrZero then receives.
                    viewModelValues0 = viewModelValues.get(0);
                    viewModelValues2 = viewModelValues.get(2);
                    viewModelValues1 = viewModelValues.get(1);
                }

                value0 = FloatUtils.floatOrZero(viewModelValues0);
                value2 = FloatUtils.floatOrZero(viewModelValues2);
                value1 = FloatUtils.floatOrZero(viewModelValues1);
            }
        }
        // Runs for bits 0x1, 0x4 or 0x8, and both toggles get the same value.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.toggleOne, enabled);
            ViewAdapters.setChecked(this.toggleTwo, enabled);
        }
        // Listeners are attached only on a full pass, which the constructor's invalidateAll
        // ensures; a later setViewModel doesn't attach them again, and none is needed because each
        // listener reads the current viewModel field when it fires.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.toggleOne, null, this.checkedListener);
            FxModel.bindKnobChange(this.bassKnob, this.knob1Listener);
            FxModel.bindKnobChange(this.midKnob, this.knob2Listener);
            FxModel.bindKnobChange(this.trebleKnob, this.knob3Listener);
            ViewAdapters.setListeners(this.toggleTwo, null, this.toggleListener);
        }
        // Runs for bits 0x2, 0x4 or 0x8; each knob gets the value of its own key.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.bassKnob, value0);
            FxModel.bindKnobValue(this.midKnob, value1);
            FxModel.bindKnobValue(this.trebleKnob, value2);
        }
    }

    /**
     * Instance field initializers run as soon as the super constructor returns, so all these
     * listeners exist before invalidateAll schedules the pass that attaches them.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the toggle state back to the view model
            boolean enabled = toggleOne.isChecked();
            FxModel viewModel = TremoloSquareModBindingImpl.this.viewModel;
            // With no model or no active flag nothing is written, so a toggle flipped before
            // setViewModel is not recorded.
            if (viewModel != null) {
                ObservableBoolean viewModelEnabled = viewModel.getActive();
                if (viewModelEnabled != null) {
                    viewModelEnabled.set(enabled);
                }
            }
        }
    };
    /**
     * setTo is the ViewDataBinding helper that puts a value under a key and does nothing when the
     * map is null. If the map notifies on put, bit 0x2 is set and the next pass writes the stored
     * values back into all three knobs.
     */
    private InverseBindingListener knob1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob value back to entry 0 of the view model's values
            float knobValue = FxModel.knobValueOf(bassKnob);
            FxModel viewModel = TremoloSquareModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> viewModelValues = viewModel.getParams();
                FloatUtils.identity(knobValue);
                setTo(viewModelValues, 0, FloatUtils.identity(knobValue));
            }
        }
    };
    /**
     * Same path as the bass knob listener, writing under key 1.
     */
    private InverseBindingListener knob2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob value back to entry 1 of the view model's values
            float knobValue = FxModel.knobValueOf(midKnob);
            FxModel viewModel = TremoloSquareModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> viewModelValues = viewModel.getParams();
                FloatUtils.identity(knobValue);
                setTo(viewModelValues, 1, FloatUtils.identity(knobValue));
            }
        }
    };
    /**
     * Same path as the bass knob listener, writing under key 2.
     */
    private InverseBindingListener knob3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob value back to entry 2 of the view model's values
            float knobValue = FxModel.knobValueOf(trebleKnob);
            FxModel viewModel = TremoloSquareModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap<Integer, Float> viewModelValues = viewModel.getParams();
                FloatUtils.identity(knobValue);
                setTo(viewModelValues, 2, FloatUtils.identity(knobValue));
            }
        }
    };
    /**
     * Both toggle listeners write the same flag, so the toggle changed last decides it; when the
     * value really changes, ObservableBoolean notifies, bit 0x1 is set and the next pass sets the
     * other toggle to match.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the toggle state back to the view model
            boolean enabled = toggleTwo.isChecked();
            FxModel viewModel = TremoloSquareModBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelEnabled = viewModel.getActive();
                if (viewModelEnabled != null) {
                    viewModelEnabled.set(enabled);
                }
            }
        }
    };
}
