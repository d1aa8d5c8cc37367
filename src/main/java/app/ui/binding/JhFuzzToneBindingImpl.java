/*
 * Keeps a fuzz panel's two toggles and two knobs in step with an FxModel in both directions.
 * executeBindings copies the active flag into both toggles and params entries 0 and 1 into the
 * knobs, and four inverse listeners copy user changes back into those observables. The observables
 * are registered in slots 0 and 1. Their callbacks reach onFieldChange, which sets a dirty bit so
 * the base class schedules the next pass, and each block of executeBindings runs only when its
 * mask matches.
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

public class JhFuzzToneBindingImpl extends JhFuzzToneBinding {

    /**
     * Returns false for every id, so the model can't arrive through this generic path; callers use
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child ids without binding expressions and their slots 5 to 15 in the 16-entry bindings
     * array; slots 0 to 4 hold the root, the two toggles and the two knobs.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.e1, 5);
        sViewsWithIds.put(R.id.d1, 6);
        sViewsWithIds.put(R.id.k8, 7);
        sViewsWithIds.put(R.id.D8, 8);
        sViewsWithIds.put(R.id.C8, 9);
        sViewsWithIds.put(R.id.G8, 10);
        sViewsWithIds.put(R.id.F8, 11);
        sViewsWithIds.put(R.id.V8, 12);
        sViewsWithIds.put(R.id.S8, 13);
        sViewsWithIds.put(R.id.Z8, 14);
        sViewsWithIds.put(R.id.Y8, 15);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Reads viewModel when it fires, so it follows a model set after the listener was attached;
     * with no model or no active property the click is not stored.
     */
    private androidx.databinding.InverseBindingListener enableListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the toggle state back into the view model's active flag
            boolean on = powerToggle.isChecked();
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
     * Key 0 is boxed to an Integer, the same key that executeBindings reads with get(0); the map
     * goes to setTo even when getParams returned null.
     */
    private androidx.databinding.InverseBindingListener leftKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the left knob's value into params[0]
            float value = FxModel.knobValueOf(knobOne);
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableMap paramsProperty = panelViewModel.getParams();
                FloatUtils.identity(value);
                setTo(paramsProperty, 0, FloatUtils.identity(value));
            }
        }
    };
    /**
     * Same path as the left knob, but it reads knobTwo and writes key 1.
     */
    private androidx.databinding.InverseBindingListener rightKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the right knob's value into params[1]
            float value = FxModel.knobValueOf(knobTwo);
            FxModel panelViewModel = viewModel;
            if (panelViewModel != null) {
                androidx.databinding.ObservableMap paramsProperty = panelViewModel.getParams();
                FloatUtils.identity(value);
                setTo(paramsProperty, 1, FloatUtils.identity(value));
            }
        }
    };
    /**
     * The mode toggle writes the same active flag as the power toggle, and executeBindings sets
     * both toggles from that flag, so after the next rebind both show the value written last.
     */
    private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Write the toggle state back into the view model's active flag
            boolean on = modeToggle.isChecked();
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
     * Bits as listed in the mapping at the end of the class; every read and write holds the lock
     * on this.
     */
    private long mDirtyFlags = -1L;

    public JhFuzzToneBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 16, sIncludes, sViewsWithIds));
    }

    private JhFuzzToneBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Two local fields: slot 0 for the active observable and slot 1 for the params map,
        // matching the updateRegistration calls and the cases in onFieldChange.
        super(component, root, 2
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (com.ixbevik.controls.Knob) bindings[3]
                , (com.ixbevik.controls.Knob) bindings[4]
                , (android.widget.ToggleButton) bindings[1]);
        // Clears the tags the layout put on these views for mapBindings.
        this.powerToggle.setTag(null);
        this.knobOne.setTag(null);
        this.knobTwo.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.modeToggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true reports a relevant change, and the base class then requests a rebind; any
        // other slot or field id returns false and is ignored.
        switch (localFieldId) {
            case 0 :
                return onToggleChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onKnobsChanged((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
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
     * Bit 0x4 passes both reading masks in executeBindings (0x4 & 0xd and 0x4 & 0xe are nonzero),
     * so both registrations move to the new model. The listeners are not reattached because they
     * read viewModel when they fire.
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
        float paramsViewModelGetCompute = 0.0f;
        float paramsViewModelGetCompute2 = 0.0f;

        // read the dirty flags, then clear them
        long dirtyFlags;
        // Copies and clears the bits under the lock, so a change reported during binding sets
        // fresh bits and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean activeGet1 = false;
        FxModel viewModel1 = this.viewModel;
        androidx.databinding.ObservableMap paramsViewModel2 = null;
        androidx.databinding.ObservableBoolean activeViewModel3 = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers active, viewModel and invalidate-all; a params-only change (0x2) gives
            // 0x2 & 0xd = 0 and skips this read.
            if ((dirtyFlags & 0xdL) != 0) {
                activeViewModel3 = (viewModel1 != null) ? viewModel1.getActive() : null;
                // Moves slot 0 to the current active observable, or clears it when there is none,
                // so only that object's changes reach onFieldChange.
                updateRegistration(0, activeViewModel3);
                if (activeViewModel3 != null) {
                    activeGet1 = activeViewModel3.get();
                }
            }
            // 0xe covers params, viewModel and invalidate-all; an active-only change (0x1) skips
            // it.
            if ((dirtyFlags & 0xeL) != 0) {
                paramsViewModel2 = (viewModel1 != null) ? viewModel1.getParams() : null;
                updateRegistration(1, paramsViewModel2);
                Float paramsViewModelGet0 = null;
                Float paramsViewModelGet1 = null;
                if (paramsViewModel2 != null) {
                    // Keys are the Integers 0 and 1 that the knob listeners write, and each value
                    // is cast to Float.
                    paramsViewModelGet0 = (Float) paramsViewModel2.get(0);
                    paramsViewModelGet1 = (Float) (paramsViewModel2.get(1));
                }
                paramsViewModelGetCompute = FloatUtils.floatOrZero((paramsViewModelGet0));
                paramsViewModelGetCompute2 = FloatUtils.floatOrZero((paramsViewModelGet1));
            }
        }
        // Both toggles take activeGet1, which stays false when the model or its active property is
        // null.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewAdapters.setChecked(this.powerToggle, activeGet1);
            ViewAdapters.setChecked(this.modeToggle, activeGet1);
        }
        // Listeners are attached only on a full invalidation, since they don't depend on which
        // model is set.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapters.setListeners(this.powerToggle, null, enableListener);
            FxModel.bindKnobChange(this.knobOne, leftKnobListener);
            FxModel.bindKnobChange(this.knobTwo, rightKnobListener);
            ViewAdapters.setListeners(this.modeToggle, null, bypassListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            FxModel.bindKnobValue(this.knobOne, paramsViewModelGetCompute);
            FxModel.bindKnobValue(this.knobTwo, paramsViewModelGetCompute2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Assigns instead of ORing; 0x8 alone passes every mask in executeBindings (0xd, 0xe
            // and 0x8), so every block still runs.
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
