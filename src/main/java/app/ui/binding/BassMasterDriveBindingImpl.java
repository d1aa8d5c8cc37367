/*
 * Keeps a panel of two toggles and three knobs in step with a FxModel. Model changes set bits in
 * dirtyFlags, either through setModel or through the observed active flag and params map, and each
 * set bit asks for a rebind. executeBindings then snapshots and clears the bits and refreshes only
 * the views those bits cover. The first full pass also attaches five inverse listeners, which copy
 * toggle state into the active flag and knob values into params under keys 0, 2 and 1. Both
 * toggles show and write the same active flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

/**
 * Binds a panel of two toggles and three knobs to a FxModel in both directions. The model's
 * active flag and param entries drive the views, and view changes write back through the listeners
 * below.
 */
public class BassMasterDriveBindingImpl extends BassMasterDriveBinding {

    /**
     * No variable id is handled here, so this returns false for every id; the model reaches this
     * binding only through setModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts emptyBindings = null;
    /**
     * Maps view ids to slots 6 to 15 of the array that mapBindings fills; the constructor reads
     * the guidelines and the image from those slots.
     */
    private static final SparseIntArray idToIndex = new SparseIntArray();

    /**
     * Writes toggleA's checked state into the model's active flag; a null model or a null flag
     * means nothing is written. The flag is observed, and executeBindings pushes it into both
     * toggles, so flipping one toggle also flips the other.
     */
    private InverseBindingListener muteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleA.isChecked();
            FxModel vm = model;
            if (vm != null) {
                ObservableBoolean active = vm.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    /**
     * Reads knobFirst and stores the value in params under key 0, the same key executeBindings
     * reads back for this knob; changing one key without the other would cross the knobs.
     */
    private InverseBindingListener gainListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobFirst);
            FxModel vm = model;
            if (vm != null) {
                androidx.databinding.ObservableMap params = vm.getParams();
                FloatUtils.identity(value);
                setTo(params, 0, FloatUtils.identity(value));
            }
        }
    };
    /**
     * knobSecond pairs with key 2, both here and in executeBindings.
     */
    private InverseBindingListener toneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobSecond);
            FxModel vm = model;
            if (vm != null) {
                androidx.databinding.ObservableMap params = vm.getParams();
                FloatUtils.identity(value);
                setTo(params, 2, FloatUtils.identity(value));
            }
        }
    };
    /**
     * knobThird pairs with key 1, matching the read in executeBindings, so the keys do not follow
     * the order of the knobs.
     */
    private InverseBindingListener levelListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobThird);
            FxModel vm = model;
            if (vm != null) {
                androidx.databinding.ObservableMap params = vm.getParams();
                FloatUtils.identity(value);
                setTo(params, 1, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Same write as muteListener but from toggleB, so either toggle sets the one active flag.
     */
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleB.isChecked();
            FxModel vm = model;
            if (vm != null) {
                ObservableBoolean active = vm.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };

    static {
        idToIndex.put(R.id.e1, 6);

        idToIndex.put(R.id.d1, 7);

        idToIndex.put(R.id.k8, 8);

        idToIndex.put(R.id.B8, 9);

        idToIndex.put(R.id.H8, 10);

        idToIndex.put(R.id.V8, 11);

        idToIndex.put(R.id.S8, 12);

        idToIndex.put(R.id.W8, 13);

        idToIndex.put(R.id.T8, 14);

        idToIndex.put(R.id.guide_second_end, 15);
    }

    /**
     * Root layout taken from slot 0 of the bindings array; its tag is cleared in the constructor.
     */
    private final ConstraintLayout rootLayout;

    // Dirty bits: 1 active flag, 2 knob values, 4 model, 8 full rebind
    private long dirtyFlags = -1;

    /**
     * mapBindings walks root and fills the slots, using idToIndex for the id-mapped views, before
     * the private constructor casts them.
     */
    public BassMasterDriveBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, indices 0 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, emptyBindings, idToIndex));
    }

    /**
     * Casts each slot to its view type in the order the base constructor expects. It passes 2 as
     * the observed field count, matching slots 0 (active flag) and 1 (params) used by
     * updateRegistration. Tags of bound views are cleared, setRootTag ties this binding to root,
     * and invalidateAll schedules the first full pass.
     */
    private BassMasterDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (com.ixbevik.controls.Knob) bindings[3]
                , (com.ixbevik.controls.Knob) bindings[4]
                , (com.ixbevik.controls.Knob) bindings[5]
                , (android.widget.ToggleButton) bindings[1]
        );
        this.toggleA.setTag(null);
        this.knobFirst.setTag(null);
        this.knobSecond.setTag(null);
        this.knobThird.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleB.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 8. Masks 0xd and 0xe both include it, so a full pass still refreshes
            // toggles, knobs and listeners, and the other bits it clears are covered by that pass.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls in executeBindings: 0 is the active flag and
        // 1 is the params map. Returning true marks the change as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBypass((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFloats((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBypass(ObservableBoolean Bypass, int fieldId) {
        // Only fieldId 0 sets bit 1; any other field id returns false and causes no refresh.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFloats(androidx.databinding.ObservableMap Floats, int fieldId) {
        // A change reported with fieldId 0 sets bit 2, and the 0xe block then re-reads all three
        // keys, not only the one that changed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable FxModel Model) {
        // Bit 4 matches both masks 0xd and 0xe, so the next pass re-reads the flag and params and
        // moves both registrations to the new model's objects.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // updating sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel model = this.model;
        boolean activeBool = false;
        float valueFirst = 0;
        float valueThird = 0;
        float valueSecond = 0;

        // 0xf covers bits 1, 2, 4 and 8; if none is set, the model is not read at all.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is bits 1, 4 and 8: an active flag change, a new model or a full pass. A params
            // change alone (bit 2) skips this block and leaves activeBool false, but the toggles
            // are not touched in that pass either.
            if ((dirtyFlags & 0xdL) != 0) {

                    androidx.databinding.ObservableBoolean active = null;
                    if (model != null) {
                        active = model.getActive();
                    }
                    // Moves the slot 0 observer to this flag; with a null flag, the slot observes
                    // nothing.
                    updateRegistration(0, active);


                    if (active != null) {
                        activeBool = active.get();
                    }
            }
            // 0xe is bits 2, 4 and 8: a params change, a new model or a full pass.
            if ((dirtyFlags & 0xeL) != 0) {

                    androidx.databinding.ObservableMap params = null;
                    if (model != null) {
                        params = model.getParams();
                    }
                    updateRegistration(1, params);

                    Float knobValue0 = null;
                    Float knobValue1 = null;
                    Float knobValue2 = null;
                    // Keys pair knobFirst with 0, knobSecond with 2 and knobThird with 1, the same
                    // keys the listeners write. With a null map, all three stay null before
                    // floatOrZero.
                    if (params != null) {
                        knobValue0 = (Float) params.get(0);
                        knobValue1 = (Float) params.get(2);
                        knobValue2 = (Float) params.get(1);
                    }
                    valueFirst = FloatUtils.floatOrZero(knobValue0);
                    valueSecond = FloatUtils.floatOrZero(knobValue1);
                    valueThird = FloatUtils.floatOrZero(knobValue2);
            }
        }
        // Both toggles get the same flag value.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.toggleA, activeBool);


            ViewAdapters.setChecked(this.toggleB, activeBool);
        }
        // Listeners are attached only on a full pass (bit 8), not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.toggleA, null, muteListener);


            FxModel.bindKnobChange(this.knobFirst, gainListener);


            FxModel.bindKnobChange(this.knobSecond, toneListener);


            FxModel.bindKnobChange(this.knobThird, levelListener);


            ViewAdapters.setListeners(this.toggleB, null, bypassListener);
        }
        // The 0xe block above runs under the same mask inside 0xf, so these values were always
        // just computed and are never the placeholder zeros.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.knobFirst, valueFirst);


            FxModel.bindKnobValue(this.knobSecond, valueSecond);


            FxModel.bindKnobValue(this.knobThird, valueThird);
        }
    }
}
