/*
 * Binds a preamp-style panel to an FxModel: a title, two images, five knobs and an on/off toggle,
 * plus layout guidelines. Observable slots 0, 1 and 2 watch the model's active flag, its dspId and
 * its params map. Each change handler sets a dirty bit and the framework rebinds. executeBindings
 * then refreshes only the views whose inputs changed: dspId drives the title, images and knob
 * styles, params drive the knob positions, and active drives the toggle. Inverse listeners
 * installed on a full rebind write knob and toggle changes back into the same params keys and
 * active flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.ViewAdapters;
import app.editor2.PreampFragment;
import app.model.FxModel;
import app.model.FloatUtils;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Data binding for a five-knob panel with an on/off toggle, driven by a FxModel. Dirty
 * bits: 0x1 active, 0x2 dspId, 0x4 params, 0x8 view model replaced, 0x10 full rebind.
 */
public class PreampBindingImpl extends PreampBinding  {

    /**
     * Returns false for every variable ID; the view model is supplied through setViewModel
     * instead.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        // Routes layout IDs to array slots 10 through 22, all of them guidelines that the
        // constructor passes to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.T, 10);
        sViewsWithIds.put(R.id.S, 11);
        sViewsWithIds.put(R.id.B8, 12);
        sViewsWithIds.put(R.id.E8, 13);
        sViewsWithIds.put(R.id.H8, 14);
        sViewsWithIds.put(R.id.K8, 15);
        sViewsWithIds.put(R.id.N8, 16);
        sViewsWithIds.put(R.id.V8, 17);
        sViewsWithIds.put(R.id.g9, 18);
        sViewsWithIds.put(R.id.S8, 19);
        sViewsWithIds.put(R.id.f9, 20);
        sViewsWithIds.put(R.id.e1, 21);
        sViewsWithIds.put(R.id.d1, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private InverseBindingListener knobOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob's value back into the view model's params under key 3
            float knobValue = FxModel.knobValueOf(knobBass);
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            // A knob moved while no view model is set changes nothing in the model.
            if (viewModel != null) {
                ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.toParam(knobValue);
                // Key 3 is the same params key executeBindings reads for the bass knob, so the
                // knob and the model stay consistent in both directions.
                ViewDataBinding.setTo(viewModelParams, 3, FloatUtils.toParam(knobValue));
            }
        }
    };
    private InverseBindingListener knobTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob's value back into the view model's params under key 0
            float knobValue = FxModel.knobValueOf(knobMid);
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.toParam(knobValue);
                ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.toParam(knobValue));
            }
        }
    };
    private InverseBindingListener knobThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob's value back into the view model's params under key 2
            float knobValue = FxModel.knobValueOf(knobTreble);
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.toParam(knobValue);
                ViewDataBinding.setTo(viewModelParams, 2, FloatUtils.toParam(knobValue));
            }
        }
    };
    private InverseBindingListener knobFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob's value back into the view model's params under key 1
            float knobValue = FxModel.knobValueOf(knobGain);
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.toParam(knobValue);
                ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.toParam(knobValue));
            }
        }
    };
    private InverseBindingListener knobFiveListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the knob's value back into the view model's params under key 4
            float knobValue = FxModel.knobValueOf(knobVolume);
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.toParam(knobValue);
                ViewDataBinding.setTo(viewModelParams, 4, FloatUtils.toParam(knobValue));
            }
        }
    };
    /**
     * Reads the toggle's current state and stores it in the model's active flag, the same
     * observable executeBindings uses to set the toggle.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // toggleSwitch.isChecked
            boolean toggleSwitchIsChecked = toggleSwitch.isChecked();
            // viewModel
            FxModel viewModel = PreampBindingImpl.this.viewModel;
            // If there is no view model, or its active field is null, the toggle change is not
            // stored.
            if (viewModel != null) {
                // viewModel.active
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(toggleSwitchIsChecked);
                }
            }
        }
    };
    /**
     * All bits set until the constructor's invalidateAll narrows it to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    public PreampBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings builds an array of 23 views: index 0 is the root, 1 to 9 are the images,
        // title, toggle and knobs, and 10 to 22 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private PreampBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots (active, dspId, params). Arguments are
        // positional, so each array index must match the superclass constructor's parameter order;
        // for example, index 8 goes to knobBass and index 4 to toggleSwitch.
        super(bindingComponent, root, 3
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (Guideline) bindings[11]
            , (Guideline) bindings[10]
            , (Guideline) bindings[22]
            , (Guideline) bindings[21]
            , (TextView) bindings[3]
            , (Guideline) bindings[12]
            , (Guideline) bindings[13]
            , (Guideline) bindings[14]
            , (Guideline) bindings[15]
            , (Guideline) bindings[16]
            , (Guideline) bindings[19]
            , (Guideline) bindings[17]
            , (Guideline) bindings[20]
            , (Guideline) bindings[18]
            , (Knob) bindings[8]
            , (Knob) bindings[5]
            , (Knob) bindings[7]
            , (Knob) bindings[6]
            , (Knob) bindings[9]
            , (ToggleButton) bindings[4]
            );
        // These tags were used by mapBindings to locate the views and are cleared once they are
        // bound.
        this.topImage.setTag(null);
        this.bottomImage.setTag(null);
        this.titleView.setTag(null);
        this.knobBass.setTag(null);
        this.knobMid.setTag(null);
        this.knobTreble.setTag(null);
        this.knobGain.setTag(null);
        this.knobVolume.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleSwitch.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to read every input and to install all six inverse
        // listeners.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 alone is enough for a full refresh because each branch mask in executeBindings
            // includes 0x10.
            mDirtyFlags = 16;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is active, 1 is dspId, 2 is params.
        switch (localFieldId) {
            case 0 :
                return onBooleanChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onFieldTextChanged((ObservableField) object, fieldId);
            case 2 :
                return onListChanged((ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onFieldTextChanged(ObservableField dspId, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onBooleanChanged(ObservableBoolean active, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Any params change reported with field ID 0 sets bit 0x4, which refreshes all five knob
     * positions, not only the one whose key changed.
     */
    private boolean onListChanged(ObservableMap params, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Replacing the model sets 0x8, which is part of every branch mask, so all three inputs are
     * re-read and their registrations move to the new model's observables.
     */
    @Override
    public void setViewModel(@Nullable FxModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Example: a params change leaves flags at 0x4, so only the 0x1c branches run and the knob
     * values are rebound; 0x4 & 0x1a and 0x4 & 0x19 are zero, so the styles, images, title and
     * toggle are left as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock lets changes that arrive mid-pass set new bits
        // for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // viewModel
        FxModel viewModel = this.viewModel;
        float bassValue = 0.0f;
        int backgroundRes = 0;
        String dspId;
        int midStyle;
        float volumeValue;
        float gainValue;
        float trebleValue;
        float midValue;
        int volumeStyle;
        int bassStyle;
        int trebleStyle;
        int gainStyle;
        boolean active;
        int cabRes;

        // If none of the five bits is set, every local keeps its default and none of the view
        // updates below run, since each update mask is a subset of 0x1f.
        if ((dirtyFlags & 0x1fL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                // viewModel.active
                ObservableBoolean viewModelActive;
                if (viewModel != null) {
                    viewModelActive = viewModel.getActive();
                } else {
                    viewModelActive = null;
                }
                // Moves slot 0 to the current active observable; passing null when there is no
                // model stops watching the old one.
                updateRegistration(0, viewModelActive);
                if (viewModelActive != null) {
                    active = viewModelActive.get();
                } else {
                    active = false;
                }
            } else {
                active = false;
            }
            // dspId is the single input for the title, both images and all five knob styles, so
            // the three are recomputed together.
            if ((dirtyFlags & 0x1aL) != 0L) {
                // viewModel.dspId
                ObservableField viewModelDspId;
                if (viewModel != null) {
                    viewModelDspId = viewModel.getDspId();
                } else {
                    viewModelDspId = null;
                }
                updateRegistration(1, viewModelDspId);
                if (viewModelDspId != null) {
                    dspId = (String) viewModelDspId.get();
                } else {
                    dspId = null;
                }
                // The second argument is the params key of the knob: 0 mid, 1 gain, 2 treble, 3
                // bass, 4 volume, matching the keys used by the inverse listeners.
                midStyle = PreampFragment.knobStyleFor(dspId, 0);
                cabRes = PreampFragment.cabRes(dspId);
                backgroundRes = PreampFragment.backgroundRes(dspId);
                volumeStyle = PreampFragment.knobStyleFor(dspId, 4);
                bassStyle = PreampFragment.knobStyleFor(dspId, 3);
                trebleStyle = PreampFragment.knobStyleFor(dspId, 2);
                gainStyle = PreampFragment.knobStyleFor(dspId, 1);
            } else {
                midStyle = 0;
                cabRes = 0;
                backgroundRes = 0;
                volumeStyle = 0;
                bassStyle = 0;
                trebleStyle = 0;
                gainStyle = 0;
                dspId = null;
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                // viewModel.params
                ObservableMap viewModelParams;
                if (viewModel != null) {
                    viewModelParams = viewModel.getParams();
                } else {
                    viewModelParams = null;
                }
                // Registering the whole map in slot 2 means any key change arrives through
                // onListChanged.
                updateRegistration(2, viewModelParams);
                Float midParam;
                Float volumeParam;
                Float gainParam;
                Float trebleParam;
                Float bassParam;
                // Keys 0 to 4 hold the five knob values as Float; a null map leaves every value
                // null before conversion.
                if (viewModelParams != null) {
                    midParam = (Float) viewModelParams.get(0);
                    volumeParam = (Float) viewModelParams.get(4);
                    gainParam = (Float) viewModelParams.get(1);
                    trebleParam = (Float) viewModelParams.get(2);
                    bassParam = (Float) viewModelParams.get(3);
                } else {
                    bassParam = null;
                    volumeParam = null;
                    trebleParam = null;
                    gainParam = null;
                    midParam = null;
                }
                // Converts each stored param to the float the knob displays, the reverse of the
                // toParam calls in the listeners.
                midValue = FloatUtils.fromParam(midParam);
                volumeValue = FloatUtils.fromParam(volumeParam);
                gainValue = FloatUtils.fromParam(gainParam);
                trebleValue = FloatUtils.fromParam(trebleParam);
                bassValue = FloatUtils.fromParam(bassParam);
            } else {
                midValue = 0.0f;
                volumeValue = 0.0f;
                gainValue = 0.0f;
                trebleValue = 0.0f;
            }
        } else {
            midValue = 0.0f;
            volumeValue = 0.0f;
            gainValue = 0.0f;
            trebleValue = 0.0f;
            active = false;
            cabRes = 0;
            bassStyle = 0;
            midStyle = 0;
            trebleStyle = 0;
            gainStyle = 0;
            volumeStyle = 0;
            dspId = null;
        }
        // Runs when dspId, the view model or a full rebind is flagged, the same condition under
        // which those values were computed above.
        if ((dirtyFlags & 0x1aL) != 0L) {
            FxModel.bindIcon(this.topImage, backgroundRes);
            FxModel.bindIcon(this.bottomImage, cabRes);
            TextViewBindingAdapter.setText(this.titleView, dspId);
            this.knobBass.setKnobStyle(bassStyle);
            this.knobMid.setKnobStyle(midStyle);
            this.knobTreble.setKnobStyle(trebleStyle);
            this.knobGain.setKnobStyle(gainStyle);
            this.knobVolume.setKnobStyle(volumeStyle);
        }
        // Knob positions are only pushed when their values were actually computed in the params
        // branch.
        if ((dirtyFlags & 0x1cL) != 0L) {
            FxModel.bindKnobValue(this.knobBass, bassValue);
            FxModel.bindKnobValue(this.knobMid, midValue);
            FxModel.bindKnobValue(this.knobTreble, trebleValue);
            FxModel.bindKnobValue(this.knobGain, gainValue);
            FxModel.bindKnobValue(this.knobVolume, volumeValue);
        }
        // Listeners are attached only on a full rebind; they read the viewModel field at the time
        // of each change, so swapping the model does not require reattaching them.
        if ((dirtyFlags & 0x10L) != 0L) {
            FxModel.bindKnobChange(this.knobBass, knobOneListener);
            FxModel.bindKnobChange(this.knobMid, knobTwoListener);
            FxModel.bindKnobChange(this.knobTreble, knobThreeListener);
            FxModel.bindKnobChange(this.knobGain, knobFourListener);
            FxModel.bindKnobChange(this.knobVolume, knobFiveListener);
            ViewAdapters.setListeners(this.toggleSwitch, null, toggleListener);
        }
        // Runs for active changes, model replacement or a full rebind; with no model the toggle is
        // set to unchecked.
        if ((dirtyFlags & 0x19L) != 0L) {
            ViewAdapters.setChecked(this.toggleSwitch, active);
        }
    }
}
