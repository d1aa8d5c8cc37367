/*
 * Two-way data binding between an FxModel and a panel with two toggles and three knobs. Forward,
 * executeBindings reads the model's active flag into both toggles and three entries of its params
 * map into the knobs, deciding by bits in dirtyFlags which views to refresh. Backward, five
 * listeners push a toggle's checked state into the active flag and a knob's value into its params
 * key. The listeners are attached only on the full-invalidation pass the constructor triggers, and
 * all of them read viewModel4 at event time, so replacing the model needs no re-attachment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FloatUtils;
import app.model.FxModel;

public class TubeDriveBindingImpl extends TubeDriveBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused; the model is set only through setViewModel.
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slots 1 to 5 are the tagged toggles and knobs, so the untagged
        // guidelines and icon fill slots 6 to 14.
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

    private final ConstraintLayout rootLayout;
    /**
     * Writes the first toggle's checked state back into the model's active flag, doing nothing
     * while no model is set or the model returns no flag.
     */
    private InverseBindingListener toggleOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean toggleOneListenerChecked = toggleFirst.isChecked();

            FxModel viewModel4 = TubeDriveBindingImpl.this.viewModel4;
            if (viewModel4 != null) {
                boolean notNull = true;
                ObservableBoolean active = viewModel4.getActive();
                notNull &= active != null;
                if (notNull) {

                    active.set(toggleOneListenerChecked);
                }
            }
        }
    };

    /**
     * The first knob's value is stored under params key 0, the same key executeBindings reads back
     * into this knob.
     */
    private InverseBindingListener knobOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob1Value = FxModel.knobValueOf(knobFirst2);

            FxModel viewModel = TubeDriveBindingImpl.this.viewModel4;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.box(knob1Value);
                setTo(params, 0, FloatUtils.box(knob1Value));
            }
        }
    };

    /**
     * The second knob is stored under key 2, not 1; executeBindings also reads key 2 for it, so
     * the two directions stay matched.
     */
    private InverseBindingListener knobTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob2ValueResolved = FxModel.knobValueOf(knobSecond2);

            FxModel viewModel = TubeDriveBindingImpl.this.viewModel4;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.box(knob2ValueResolved);
                setTo(params, 2, FloatUtils.box(knob2ValueResolved));
            }
        }
    };

    /**
     * The third knob uses key 1, again matching the key executeBindings reads for it.
     */
    private InverseBindingListener knobThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float knob3Value = FxModel.knobValueOf(knobThird);
            FxModel viewModel = TubeDriveBindingImpl.this.viewModel4;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.box(knob3Value);
                setTo(params, 1, FloatUtils.box(knob3Value));
            }
        }
    };

    /**
     * Both toggles write the same active flag, so flipping either one sets the model state that
     * both toggles then show after the rebind.
     */
    private InverseBindingListener toggleTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean toggleTwoListenerChecked = toggleSecond2.isChecked();

            FxModel viewModel = TubeDriveBindingImpl.this.viewModel4;
            if (viewModel != null) {
                boolean notNull = true;
                ObservableBoolean active = viewModel.getActive();
                notNull &= active != null;
                if (notNull) {
                    active.set(toggleTwoListenerChecked);
                }
            }
        }
    };

    /**
     * Bit 0x1 means the active flag changed, 0x2 the params map changed, 0x4 the model was
     * replaced, and 0x8 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public TubeDriveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root, five bound views and nine untagged views.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private TubeDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The slots are not consecutive per role; for example guidelineStart receives slot 7 and
        // guidelineEnd slot 6, matching the ids mapped in sViewsWithIds.
        super(bindingComponent, root, 2
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[8]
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
        // Clearing the binding tags on the bound views and the root marks them as already handled
        // by this binding.
        this.toggleFirst.setTag(null);
        this.knobFirst2.setTag(null);
        this.knobSecond2.setTag(null);
        this.knobThird.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleSecond2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is included in both the 0xd and 0xe masks, so a full invalidation refreshes
            // the toggles and knobs and is also the only bit that attaches the listeners.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Local field 0 is the active flag and local field 1 is the params map, matching the ids
     * passed to updateRegistration in executeBindings.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToggleState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeParams((ObservableMap) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets the active bit and asks the runtime for a rebind; any other id is
     * ignored.
     */
    private boolean onChangeToggleState(ObservableBoolean field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only field id 0 sets the params bit and asks for a rebind.
     */
    private boolean onChangeParams(ObservableMap field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FxModel viewModel) {
        // Sets bit 0x4 instead of rebinding in place, so both the 0xd and 0xe branches re-read the
        // new model and move the registrations to its objects.
        this.viewModel4 = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes arriving during this
            // pass set bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FxModel viewModel = this.viewModel4;
        float viewModelParamsMSecond = 0f;
        ObservableBoolean viewModelToggleState = null;
        boolean viewModelToggleStateGet = false;
        float viewModelParamsMFirst = 0f;
        float viewModelParamsMThird = 0f;
        Float viewModelParamsMThirdGet = null;
        Float viewModelParamsMFirstGet = null;
        ObservableMap viewModelParams = null;
        Float viewModelParamsMSecondGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xd combines the active, model and full-invalidation bits. For example, a
            // params-only change sets 0x2, 0x2 & 0xd is 0, and the toggles are left untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {

                    viewModelToggleState = viewModel.getActive();
                }
                // Re-registering moves the observer to the current model's flag, or stops
                // observing when the model is null.
                updateRegistration(0, viewModelToggleState
                );
                if (viewModelToggleState != null) {

                    viewModelToggleStateGet = viewModelToggleState.get();
                }
            }
            // Mask 0xe combines the params, model and full-invalidation bits, so an active-only
            // change (0x1) skips the knobs.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {

                    viewModelParams = viewModel.getParams();
                }
                updateRegistration(1, viewModelParams
                );

                if (viewModelParams != null) {

                    // The keys read here are 0, 2 and 1 for the first, second and third knob, the
                    // same keys the knob listeners write.
                    viewModelParamsMFirstGet = (Float) viewModelParams.get(0);
                    viewModelParamsMSecondGet = (Float) viewModelParams.get(2);
                    viewModelParamsMThirdGet = (Float) viewModelParams.get(1);
                }

                viewModelParamsMFirst = FloatUtils.floatOrZero(viewModelParamsMFirstGet);
                viewModelParamsMSecond = FloatUtils.floatOrZero(viewModelParamsMSecondGet);
                viewModelParamsMThird = FloatUtils.floatOrZero(viewModelParamsMThirdGet);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleFirst, viewModelToggleStateGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSecond2, viewModelToggleStateGet);
        }
        // Listeners are attached only on full invalidation; a later model swap does not need to
        // re-attach them, because they look up viewModel4 whenever they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleFirst, null, toggleOneListener);
            FxModel.bindKnobChange(this.knobFirst2, knobOneListener);
            FxModel.bindKnobChange(this.knobSecond2, knobTwoListener);
            FxModel.bindKnobChange(this.knobThird, knobThreeListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleSecond2, null, toggleTwoListener);
        }
        // Same mask as the read block above, so the knob values written here were always computed
        // in this pass.
        if ((dirtyFlags & 0xeL) != 0) {

            FxModel.bindKnobValue(this.knobFirst2, viewModelParamsMFirst);
            FxModel.bindKnobValue(this.knobSecond2, viewModelParamsMSecond);
            FxModel.bindKnobValue(this.knobThird, viewModelParamsMThird);
        }
    }

}
