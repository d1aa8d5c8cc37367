/*
 * Inflates the drive panel through mapBindings into a twelve-slot array. Model-to-view updates
 * happen in executeBindings and view-to-model updates in four inverse listeners. A model change
 * reaches the views in three steps: the registered observable calls onFieldChange, a dirty bit is
 * set and a rebind requested, and executeBindings later reads and clears the bits and runs only
 * the blocks their masks select. The model has to come through setViewModel, since setVariable
 * accepts nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import adapters.ViewAdapters;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;

import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.spark.R;

/**
 * Two-way binding between a FxModel and this panel: both toggles follow the active flag,
 * and the two knobs follow params entries 0 and 1. Dirty bits record which inputs changed since
 * the last executeBindings.
 */
public class VocalDriveBindingImpl extends VocalDriveBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 11 for ids with no binding expressions; slot 0 is the root, 1 and 2 the
        // toggles, 3 and 4 the gain and level knobs.
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.B8, 8);
        sViewsWithIds.put(R.id.E8, 9);
        sViewsWithIds.put(R.id.V8, 10);
        sViewsWithIds.put(R.id.S8, 11);
    }

    private final ConstraintLayout rootLayout;
    /**
     * A tap with no model or no active property is dropped instead of being stored.
     */
    private androidx.databinding.InverseBindingListener toggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the toggle state back into the view model's active flag
            boolean on = enableToggle.isChecked();
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableBoolean activeProperty = panelViewModel.getActive();
                if (activeProperty != null) {
                    activeProperty.set(on);
                }
            }
        }
    };
    /**
     * gainKnob's value goes to key 0 of the params map, the key that executeBindings later reads
     * back for this knob.
     */
    private androidx.databinding.InverseBindingListener leftKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the left knob's value into params[0]
            float value = FxModel.knobValueOf(gainKnob);
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableMap paramsProperty = panelViewModel.getParams();
                FloatUtils.identity(value);
                setTo(paramsProperty, 0, FloatUtils.identity(value));
            }
        }
    };
    /**
     * levelKnob's value goes to key 1; a null params map is passed to setTo unchanged.
     */
    private androidx.databinding.InverseBindingListener rightKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the right knob's value into params[1]
            float value = FxModel.knobValueOf(levelKnob);
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableMap paramsProperty = panelViewModel.getParams();
                FloatUtils.identity(value);
                setTo(paramsProperty, 1, FloatUtils.identity(value));
            }
        }
    };
    /**
     * bypassToggle writes the same active flag as enableToggle, so switching either one changes
     * what both show after the next rebind.
     */
    private androidx.databinding.InverseBindingListener secondToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the toggle state back into the view model's active flag
            boolean on = bypassToggle.isChecked();
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableBoolean activeProperty = panelViewModel.getActive();
                if (activeProperty != null) {
                    activeProperty.set(on);
                }
            }
        }
    };
    /**
     * Bit meanings are in the mapping at the end of the class; every access holds the lock on
     * this.
     */
    private long mDirtyFlags = -1L;

    public VocalDriveBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 12, sIncludes, sViewsWithIds));
    }

    private VocalDriveBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Local field count 2 reserves registration slots 0 and 1, which updateRegistration fills
        // with the active flag and the params map.
        super(component, root, 2
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (com.ixbevik.controls.Knob) bindings[3]
                , (com.ixbevik.controls.Knob) bindings[4]
                , (android.widget.ToggleButton) bindings[1]);
        this.enableToggle.setTag(null);
        this.gainKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, which every block of executeBindings accepts, so the first pass
        // attaches the listeners and reads the model.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToggleChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onKnobsChanged((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change; any other id leaves the bits alone and returns false, so
     * no rebind is requested.
     */
    private boolean onToggleChanged(ObservableBoolean property, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onKnobsChanged(androidx.databinding.ObservableMap obj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: with no bits pending this leaves 0x4, so the next pass rereads active and params
     * from the new model and moves both registrations to it, but doesn't reattach the listeners.
     */
    @Override
    public void setViewModel(FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        float floatParams0 = 0.0f;
        float floatParams1 = 0.0f;

        // read the dirty flags, then clear them
        long dirtyFlags;
        // Clearing inside the lock means a field change during this method sets new bits that
        // trigger another pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean activeGet1 = false;
        FxModel viewModel1 = this.viewModel;
        androidx.databinding.ObservableMap paramsViewModel2 = null;
        androidx.databinding.ObservableBoolean activeViewModel3 = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // A full invalidation (0x8) gives 0x8 & 0xd = 0x8, so the active flag is reread even
            // though no observable changed.
            if ((dirtyFlags & 0xdL) != 0) {
                activeViewModel3 = (viewModel1 != null) ? viewModel1.getActive() : null;
                updateRegistration(0, activeViewModel3);
                if (activeViewModel3 != null) { activeGet1 = activeViewModel3.get(); }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                paramsViewModel2 = (viewModel1 != null) ? viewModel1.getParams() : null;
                updateRegistration(1, paramsViewModel2);
                Float paramsViewModelGet0 = null;
                Float paramsViewModelGet1 = null;
                // With no model or no params map, both Float values stay null and are handed to
                // floatOrZero as null.
                if (paramsViewModel2 != null) {
                    paramsViewModelGet0 = (Float) paramsViewModel2.get(0);
                    paramsViewModelGet1 = (Float) (paramsViewModel2.get(1));
                }
                floatParams0 = FloatUtils.floatOrZero(paramsViewModelGet0);
                floatParams1 = FloatUtils.floatOrZero(paramsViewModelGet1);
            }
        }
        // Runs for active, viewModel and invalidate-all changes, never for a params-only change.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.enableToggle, activeGet1);
            ViewAdapters.setChecked(this.bypassToggle, activeGet1);
        }
        // The listeners depend on no model state, so they are set only on full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.enableToggle, null, toggleListener);
            FxModel.bindKnobChange(this.gainKnob, leftKnobListener);
            FxModel.bindKnobChange(this.levelKnob, rightKnobListener);
            ViewAdapters.setListeners(this.bypassToggle, null, secondToggleListener);
        }
        // 0x2 & 0xe = 0x2, so a params change updates the knobs without touching the toggles.
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.gainKnob, floatParams0);
            FxModel.bindKnobValue(this.levelKnob, floatParams1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set, until executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites earlier bits, but nothing is lost because 0x8 already selects every block
            // in executeBindings.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

/*flag mapping
    flag 0 (0x1L): active
    flag 1 (0x2L): params
    flag 2 (0x4L): viewModel
    flag 3 (0x8L): invalidate all
flag mapping end*/
}
