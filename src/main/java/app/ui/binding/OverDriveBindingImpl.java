/*
 * Binds two toggles and three knobs both ways to an FxModel. Model-side changes come in through
 * onFieldChange or setViewModel, which OR bits into dirtyFlags and request a rebind;
 * executeBindings then takes and clears those bits and updates only the views they cover.
 * View-side changes go out through four inverse listeners that write into the same observables.
 * Each user change therefore returns through the dirty-flag path and refreshes every view bound to
 * that value. All reads and writes of dirtyFlags happen under the instance lock.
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

public class OverDriveBindingImpl extends OverDriveBinding  {

    /**
     * Returns false for every id, so the model can only be supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // views with ids... not bindings

    private static final SparseIntArray sViewsWithIds;
    /**
     * Null because mapBindings is given no included layouts to resolve for this root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // bindings

    private final ConstraintLayout rootLayout;
    /**
     * Copies powerToggle's checked state into the model's active flag and does nothing while no
     * model or flag exists. The value is read from viewModel at call time, so swapping the model
     * needs no new listener.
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
     * Writes gainKnob's position into params key 0, the same key executeBindings reads back into
     * gainKnob. If these keys fell out of pairing, turning one knob would move another.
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
     * levelKnob pairs with key 2 both here and in executeBindings.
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
     * toneKnob pairs with key 1 both here and in executeBindings.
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
     * Writes the same active flag as checkListener. Example: unchecking bypassToggle sets active
     * false, the flag's change notification reaches onChangeEnabled and sets bit 1, and the next
     * pass unchecks powerToggle as well.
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
     * Bits: 1 means the active flag changed, 2 means params changed, 4 means a new model and 8
     * means a full invalidation. It starts at -1 (every bit set), so hasPendingBindings is true
     * until the constructor's invalidateAll narrows it to 8.
     */
    private long dirtyFlags = -1L;

    static {
        // Places the nine id-only views into slots 6 to 14 of the array that mapBindings fills.
        // Slots 0 to 5 hold the views whose tags the constructor clears.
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

    public OverDriveBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 15 passed here must exceed the highest slot index used, which is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private OverDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves observer slot 0 for the active flag and slot 1 for the params
        // map, matching updateRegistration and onFieldChange. The casts must follow the base
        // constructor's parameter order, or construction throws ClassCastException.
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
        // Clears the tags on the views that mapBindings has already placed in the array.
        this.powerToggle.setTag((Object)null);
        this.gainKnob.setTag((Object)null);
        this.levelKnob.setTag((Object)null);
        this.toneKnob.setTag((Object)null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object)null);
        this.bypassToggle.setTag((Object)null);
        // invalidateAll leaves the flags at 8. Since 8 lies inside masks 13 and 14, the first
        // executeBindings installs the listeners and fills both toggles and all knobs.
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
            // Assigns rather than ORs, because bit 8 alone is already inside masks 13, 14 and 15
            // and so covers every step of executeBindings.
            this.dirtyFlags = 8L;
        }

       requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the active flag and 1 is
        // params. Any other id returns false.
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
        // Only notifications with fieldId 0 mark the binding dirty. Any other id returns false,
        // which reports that nothing needs rebinding.
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        return true;
    }

    private boolean onChangeValues(androidx.databinding.ObservableMap data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            // Bit 2 alone refreshes just the knobs: 2 & 14 is nonzero but 2 & 13 is zero, so the
            // toggles are left alone.
            this.dirtyFlags |= 2L;
        }

        return true;
    }

    @Override
    public void setViewModel(FxModel viewModel) {
        // Bit 4 lies inside both masks 13 and 14, so a new model, or null, refreshes the toggles
        // and knobs and moves both observers onto the new model's flag and map.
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
            // Taking the flags and zeroing them under the lock means a change that arrives while
            // views are updating sets fresh bits for a later pass instead of being lost.
            mapFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean onFlag = false;
        float gainValue = 0.0F;
        float levelValue = 0.0F;
        float toneValue = 0.0F;
        FxModel value = this.viewModel;

        if ((15L & mapFlags) != 0L) {

            ObservableBoolean isActive = null;
            // Example: with flags 2 (params only), 2 & 13 is 0, so this block and the toggle
            // update are skipped while the knob steps still run.
            if ((mapFlags & 13L) != 0L) {

                if (value != null)
                    isActive = value.getActive();

                // Moves observer slot 0 to the current flag, or drops it when isActive is null, so
                // a replaced model's old flag stops triggering rebinds.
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

                // Same re-registration for slot 1 and the params map.
                updateRegistration(1, values);

                Float trebleValue = null;
                if (values != null) {
                    // Keys 0, 2 and 1 feed gainKnob, levelKnob and toneKnob, whatever the local
                    // names say. Each stored value must be a Float or the cast throws, and a null
                    // map leaves all three locals null.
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
            // Both toggles are checked from one flag, and with no model onFlag stays false.
            ViewAdapters.setChecked(this.powerToggle, onFlag);
            ViewAdapters.setChecked(this.bypassToggle, onFlag);
        }

        if ((8L & mapFlags) != 0L) {
            // Only invalidateAll sets bit 8, so the listeners are attached once per full
            // invalidation; setViewModel does not reattach them.
            ViewAdapters.setListeners(this.powerToggle, null, this.checkListener);
            FxModel.bindKnobChange(this.gainKnob, this.xListener);
            FxModel.bindKnobChange(this.levelKnob, this.yListener);
            FxModel.bindKnobChange(this.toneKnob, this.zListener);
            ViewAdapters.setListeners(this.bypassToggle, null, this.bypassListener);
        }

        if ((mapFlags & 14L) != 0L) {
            // All three knobs are rewritten together, even when only one key changed.
            FxModel.bindKnobValue(this.gainKnob, gainValue);
            FxModel.bindKnobValue(this.levelKnob, levelValue);
            FxModel.bindKnobValue(this.toneKnob, toneValue);
        }

    }
}
