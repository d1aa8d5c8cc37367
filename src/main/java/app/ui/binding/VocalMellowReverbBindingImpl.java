/*
 * Keeps the views and an FxModel in step in both directions. Model-side changes reach it through
 * onFieldChange or setViewModel, which OR bits into dirtyFlags under the instance lock and ask for
 * a rebind. executeBindings takes and clears those bits and touches only the views they cover.
 * View-side changes leave through four inverse listeners that write the shared observables, so
 * every user change comes back along the same dirty-flag path and refreshes every view bound to
 * that value.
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

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import adapters.ViewAdapters;
import app.model.FloatUtils;
import app.model.FxModel;

/**
 * Same wiring as OverDriveBindingImpl on a different base: two toggles share the model's active
 * flag, and gainKnob, toneKnob and levelKnob map to params slots 0, 1 and 2.
 */
public class VocalMellowReverbBindingImpl extends VocalMellowReverbBinding {

    /**
     * No variable id is accepted here, so setViewModel is the only way to hand over a model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // views with ids... not bindings

    private static final SparseIntArray sViewsWithIds;
    /**
     * Left null, so mapBindings resolves no included layouts for this root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // bindings

    private final ConstraintLayout rootLayout;
    /**
     * Copies powerToggle's state into the model's active flag and returns early when the model or
     * its flag is missing. viewModel is read at the moment of the change, so a model swapped in
     * later is picked up without a new listener.
     */
    private InverseBindingListener checkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = powerToggle.isChecked();
            FxModel value = viewModel;

            if (value == null)
                return;

            ObservableBoolean active = value.getActive();

            if (active == null)
                return;

            active.set(checked);
        }
    };
    /**
     * gainKnob writes key 0, and executeBindings reads key 0 back into gainKnob; both sides must
     * use the same key for the round trip to stay on one knob.
     */
    private InverseBindingListener xListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(gainKnob);
            FxModel model = viewModel;
            if (model ==  null)
                return;

            androidx.databinding.ObservableMap params = model.getParams();
            FloatUtils.identity(value);
            float finalValue = FloatUtils.identity(value);
            setTo(params, 0, finalValue);
        }
    };
    /**
     * levelKnob uses key 2 both here and when values are pushed back.
     */
    private InverseBindingListener yListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value =
                    FxModel.knobValueOf(levelKnob);
            FxModel model = viewModel;
            if (model == null)
                return;

            androidx.databinding.ObservableMap params = model.getParams();
            FloatUtils.identity(value);
            float finalValue = FloatUtils.identity(value);
            setTo(params, 2, finalValue);
        }
    };
    /**
     * toneKnob uses key 1 both here and when values are pushed back.
     */
    private InverseBindingListener zListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value =
                    FxModel.knobValueOf(toneKnob);
            FxModel model = viewModel;
            if (model == null)
                return;

            androidx.databinding.ObservableMap params = model.getParams();
            FloatUtils.identity(value);
            float finalValue = FloatUtils.identity(value);
            setTo(params, 1, finalValue);
        }
    };
    /**
     * Writes the same flag as checkListener. Example: checking bypassToggle sets active true, its
     * change notification sets bit 1 through onChangeEnabled, and the next pass checks powerToggle
     * as well.
     */
    private InverseBindingListener bypassListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = bypassToggle.isChecked();
            FxModel value = viewModel;

            if (value == null)
                return;

            ObservableBoolean active = value.getActive();

            if (active == null)
                return;

            active.set(checked);
        }
    };

    /**
     * Bit meanings: 1 is an active-flag change, 2 a params change, 4 a new model and 8 a full
     * invalidation. The initial -1 has every bit set, so a binding counts as pending until
     * invalidateAll sets 8.
     */
    private long dirtyFlags = -1L;

    static {
        // Maps the nine id-only views to slots 6 to 14 of the binding array. Slots 0 to 5 are the
        // views whose tags the constructor clears.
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

    public VocalMellowReverbBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 15 must be greater than the highest slot used, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private VocalMellowReverbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots are reserved: 0 for the active flag and 1 for the params map,
        // matching updateRegistration and onFieldChange. Each cast must match the base
        // constructor's parameter at that position, or a ClassCastException is thrown here.
        super(bindingComponent, root, 2
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                ,(ToggleButton) bindings[2]
                ,(ImageView) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
                , (Guideline) bindings[12]
                , (Guideline) bindings[14]
                , (Guideline) bindings[11]
                , (Guideline) bindings[13]
                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (ToggleButton) bindings[1]);
        // Clears the tags on views already placed in the array by mapBindings.
        this.powerToggle.setTag((Object)null);
        this.gainKnob.setTag((Object)null);
        this.levelKnob.setTag((Object)null);
        this.toneKnob.setTag((Object)null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object)null);
        this.bypassToggle.setTag((Object)null);
        // After invalidateAll the flags equal 8. That value falls inside masks 13 and 14, so the
        // first pass installs listeners and fills both toggles and all knobs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because bit 8 alone satisfies masks 13, 14 and 15 and so
            // reaches every part of executeBindings.
            this.dirtyFlags = 8L;
        }

       requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the active flag and slot 1 is the params map, the same indices given to
        // updateRegistration; unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeValues((androidx.databinding.ObservableMap) object, fieldId);
            default:
                return false;
        }

    }

    private boolean onChangeEnabled(ObservableBoolean data, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other ids return false so no rebind follows.
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        return true;
    }

    /**
     * Bit 2 refreshes only the knobs, since 2 & 13 is zero while 2 & 14 is not.
     */
    private boolean onChangeValues(androidx.databinding.ObservableMap data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        return true;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // Bit 4 is inside both masks 13 and 14, so assigning a model, or null, refreshes every
        // view and moves both observers to the new model's flag and map.
        this.viewModel = viewModel;

        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long mapFlags;
        synchronized (this) {
            // The flags are read and reset together under the lock. A change that arrives during
            // the update sets new bits for the next pass rather than being wiped.
            mapFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // These defaults stand when the model or its parts are missing, so the toggles are
        // unchecked in that case.
        boolean onFlag = false;
        float gainValue = 0.0F;
        float levelValue = 0.0F;
        float toneValue = 0.0F;
        FxModel value = this.viewModel;

        if ((15L & mapFlags) != 0L) {

            ObservableBoolean isActive = null;
            // Example: after setViewModel the flags are 4; 4 & 13 is nonzero, so the flag is
            // re-read here and both toggles update.
            if ((mapFlags & 13L) != 0L) {

                if (value != null)
                    isActive = value.getActive();

                // Points observer slot 0 at the current flag, or unregisters it when isActive is
                // null, so the old model's flag no longer triggers rebinds.
                updateRegistration(0, isActive);

                if (isActive != null)
                    onFlag = isActive.get();
            }

            Float midValue = null;
            Float bassValue = null;
            if ((mapFlags & 14L) != 0L) {

                androidx.databinding.ObservableMap values = null;
                if (value != null)
                    values = value.getParams();

                // Same re-registration for observer slot 1 and the params map.
                updateRegistration(1, values);

                Float trebleValue = null;
                if (values != null) {
                    // Keys 0, 2 and 1 are read into gainKnob, levelKnob and toneKnob respectively,
                    // regardless of the local names. A non-Float value makes the cast throw, and
                    // with no map all three locals stay null.
                    bassValue = (Float)values.get(0);
                    trebleValue = (Float)values.get(2);
                    midValue = (Float)values.get(1);
                }
                gainValue = FloatUtils.floatOrZero(bassValue);
                levelValue = FloatUtils.floatOrZero(trebleValue);
                toneValue = FloatUtils.floatOrZero(midValue);
            }
        }

        if ((13L & mapFlags) != 0L) {
            // One flag checks both toggles; it stays false without a model.
            ViewAdapters.setChecked(this.powerToggle, onFlag);
            ViewAdapters.setChecked(this.bypassToggle, onFlag);
        }

        if ((8L & mapFlags) != 0L) {
            // Only invalidateAll sets bit 8, so these listeners are attached once per full
            // invalidation rather than on each model change.
            ViewAdapters.setListeners(this.powerToggle, null, this.checkListener);
            FxModel.bindKnobChange(this.gainKnob, this.xListener);
            FxModel.bindKnobChange(this.levelKnob, this.yListener);
            FxModel.bindKnobChange(this.toneKnob, this.zListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassListener);
        }

        if ((mapFlags & 14L) != 0L) {
            // The three knobs are always pushed together, even if only one key changed.
            FxModel.bindKnobValue(this.gainKnob, gainValue);
            FxModel.bindKnobValue(this.levelKnob, levelValue);
            FxModel.bindKnobValue(this.toneKnob, toneValue);
        }

    }
}
