/*
 * Keeps an effect panel's views in step with an FxModel in both directions. A DSP id string fills
 * the title, five entries of a params map drive five knobs, and one active flag drives both toggle
 * buttons. Observable changes set bits in dirtyFlags through onFieldChange, and executeBindings
 * later reads and clears those bits to pick which views to refresh. User input flows back through
 * the InverseBindingListener fields, which read a knob or toggle and write into the current view
 * model. Until setViewModel is called, executeBindings binds from a null model and the listeners
 * drop input.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import adapters.ViewAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Concrete binding for Comp76Binding; the view fields and viewModel it uses are inherited from
 * that superclass.
 */
public class Comp76BindingImpl extends Comp76Binding {

    /**
     * Always returns false, so no variable is accepted through this generic path; the model can
     * only arrive through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * There are no included layouts. Each entry below maps a view without binding expressions to
     * its slot, 9 to 27, in the bindings array; slots 0 to 8 hold the root and the bound views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.T, 9);
        sViewsWithIds.put(R.id.S, 10);
        sViewsWithIds.put(R.id.Q, 11);
        sViewsWithIds.put(R.id.R, 12);
        sViewsWithIds.put(R.id.B8, 13);
        sViewsWithIds.put(R.id.E8, 14);
        sViewsWithIds.put(R.id.H8, 15);
        sViewsWithIds.put(R.id.K8, 16);
        sViewsWithIds.put(R.id.N8, 17);
        sViewsWithIds.put(R.id.V8, 18);
        sViewsWithIds.put(R.id.g9, 19);
        sViewsWithIds.put(R.id.S8, 20);
        sViewsWithIds.put(R.id.f9, 21);
        sViewsWithIds.put(R.id.e9, 22);
        sViewsWithIds.put(R.id.d9, 23);
        sViewsWithIds.put(R.id.Z8, 24);
        sViewsWithIds.put(R.id.Y8, 25);
        sViewsWithIds.put(R.id.e1, 26);
        sViewsWithIds.put(R.id.d1, 27);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bit set of pending work, read and written only under synchronized(this); the legend sits
     * above executeBindings.
     */
    private long dirtyFlags;

    public Comp76BindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings scans the view tree into a 28-slot array, and the private constructor casts
        // each slot to a fixed view type, so the layout must match these indexes.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 28, sIncludes, sViewsWithIds));
    }

    private Comp76BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching slots 0 to 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3, (ImageView) bindings[11], (ImageView) bindings[12], (Guideline) bindings[10], (Guideline) bindings[9], (Guideline) bindings[27], (Guideline) bindings[26], (TextView) bindings[1], (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[15], (Guideline) bindings[16], (Guideline) bindings[17], (Guideline) bindings[20], (Guideline) bindings[18], (Guideline) bindings[25], (Guideline) bindings[24], (Guideline) bindings[23], (Guideline) bindings[22], (Guideline) bindings[21], (Guideline) bindings[19], (Knob) bindings[4], (Knob) bindings[5], (Knob) bindings[6], (Knob) bindings[7], (Knob) bindings[8], (ToggleButton) bindings[3], (ToggleButton) bindings[2]);
        this.dirtyFlags = -1;
        // Clears the tags mapBindings used to locate each bound view.
        this.title.setTag(null);
        this.knobOne.setTag(null);
        this.knobTwo.setTag(null);
        this.knobThree.setTag(null);
        this.knobFour.setTag(null);
        this.knobFive.setTag(null);
        this.power.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mute.setTag(null);
        // Links this binding to the root view so the data binding library can find it from that
        // view.
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Only fieldId 0, meaning the whole observable changed, marks bit 2; any other property id is
     * ignored and returns false.
     */
    private boolean onChangeField(ObservableField value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onChangeField, but marks bit 1 for the active flag.
     */
    private boolean onChangeBoolean(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule again, marking bit 4 so all five knob values are reread.
     */
    private boolean onChangeMap(ObservableMap value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBoolean((ObservableBoolean) value, fieldId);
            case 1:
                return onChangeField((ObservableField) value, fieldId);
            case 2:
                return onChangeMap((ObservableMap) value, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(FxModel Model) {
        // Bit 8 appears in the masks for active, DSP id and params, so a new model refreshes every
        // model-driven view and moves all three registrations to the new model's observables.
        this.viewModel = Model;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Notifies observers of this binding under property id 5, then asks for a rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // Dirty bits: 1 = active, 2 = DSP id, 4 = params, 8 = view model, 16 = listeners.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String dspId;
        float knob1Value = 0.0F;
        float knob2Value = 0.0F;
        float knob3Value = 0.0F;
        float knob4Value = 0.0F;
        float knob5Value = 0.0F;
        ObservableBoolean active = null;
        ObservableField dspIdField = null;
        ObservableMap params = null;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        dspId = null;
        FxModel model = this.viewModel;
        boolean IsEqualUntil = false;
        // 31 covers all five bits. Each inner mask adds 8 and 16 to its own bit, for example 25 =
        // 16 + 8 + 1, so a new model or invalidateAll reloads all three values.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 25) != 0) {
                if (model != null) {
                    active = model.getActive();
                }
                // Moves slot 0 onto the current active flag; with a null model, null is passed and
                // the old registration is dropped.
                updateRegistration(0, active);
                if (active != null) {
                    // Stays false when there is no model or no flag, which leaves both toggles
                    // unchecked.
                    IsEqualUntil = active.get();
                }
            }
            if ((dirtyFlags & 26) != 0) {
                if (model != null) {
                    dspIdField = model.getDspId();
                }
                updateRegistration(1, dspIdField);
                if (dspIdField != null) {
                    // The raw field value is cast to String, so a non-String value throws
                    // ClassCastException here.
                    dspId = (String) dspIdField.get();
                }
            }
            if ((dirtyFlags & 28) != 0) {
                if (model != null) {
                    params = model.getParams();
                }
                updateRegistration(2, params);
                Float p1 = null;
                Float p2 = null;
                Float p3 = null;
                Float p4 = null;
                Float p5 = null;
                if (params != null) {
                    // Keys are autoboxed Integers 0 to 4, one per knob. Each value is cast to
                    // Float, so any other value type throws ClassCastException.
                    p1 = (Float) params.get(0);
                    p2 = (Float) params.get(1);
                    p3 = (Float) params.get(2);
                    p4 = (Float) params.get(3);
                    p5 = (Float) params.get(4);
                }
                // A null map leaves p1 to p5 null, and every one of them passes through
                // floatOrZero before it reaches a knob.
                knob1Value = FloatUtils.floatOrZero(p1);
                knob2Value = FloatUtils.floatOrZero(p2);
                knob3Value = FloatUtils.floatOrZero(p3);
                knob4Value = FloatUtils.floatOrZero(p4);
                knob5Value = FloatUtils.floatOrZero(p5);
            }
        }
        // Views are touched only for the bits that changed. For example, a DSP id change sets bit
        // 2, and 2 & 28 = 0, so the knobs are left alone.
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.title, dspId);
        }
        if ((dirtyFlags & 28) != 0) {
            FxModel.bindKnobValue(this.knobOne, knob1Value);
            FxModel.bindKnobValue(this.knobTwo, knob2Value);
            FxModel.bindKnobValue(this.knobThree, knob3Value);
            FxModel.bindKnobValue(this.knobFour, knob4Value);
            FxModel.bindKnobValue(this.knobFive, knob5Value);
        }
        // Listeners are attached only when bit 16 is set. A new model alone (bit 8) keeps the
        // listeners already attached.
        if ((dirtyFlags & 16) != 0) {
            FxModel.bindKnobChange(this.knobOne, this.knob1Listener);
            FxModel.bindKnobChange(this.knobTwo, this.knob2Listener);
            FxModel.bindKnobChange(this.knobThree, this.knob3Listener);
            FxModel.bindKnobChange(this.knobFour, this.knob4Listener);
            FxModel.bindKnobChange(this.knobFive, this.knob5Listener);
            ViewAdapters.setListeners(this.power, null, this.toggle1Listener);
            ViewAdapters.setListeners(this.mute, null, this.toggle2Listener);
        }
        if ((dirtyFlags & 25) != 0) {
            // Both toggles mirror one active flag, so when either one is toggled, its listener
            // sets the flag and the next pass (bit 1) updates both.
            ViewAdapters.setChecked(this.power, IsEqualUntil);
            ViewAdapters.setChecked(this.mute, IsEqualUntil);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still pending.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 16. Every mask in executeBindings includes 16, so the next pass still
            // refreshes every view and attaches the listeners.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Runs on knobOne input: reads the knob value through knobValueOf and passes it to setTo with
     * key 0, the same key executeBindings reads for this knob. With no view model the input is
     * dropped.
     */
    private InverseBindingListener knob1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            Knob knob1 = Comp76BindingImpl.this.knobOne;
            float knob1ValueInternal = FxModel.knobValueOf(knob1);
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableMap params = FxModel.getParams();
                FloatUtils.identity(knob1ValueInternal);

                setTo(params, 0, FloatUtils.identity(knob1ValueInternal));

            }
        }
    };
    /**
     * Same as knob1Listener, for knobTwo and key 1.
     */
    private InverseBindingListener knob2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            Knob knob2 = Comp76BindingImpl.this.knobTwo;
            float knob2ValueInternal = FxModel.knobValueOf(knob2);
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {

                ObservableMap params = FxModel.getParams();
                FloatUtils.identity(knob2ValueInternal);

                setTo(params, 1, FloatUtils.identity(knob2ValueInternal));

            }
        }
    };
    /**
     * Same as knob1Listener, for knobThree and key 2.
     */
    private InverseBindingListener knob3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            Knob knob3 = Comp76BindingImpl.this.knobThree;
            float knob3ValueInternal = FxModel.knobValueOf(knob3);
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableMap params = FxModel.getParams();
                FloatUtils.identity(knob3ValueInternal);
                setTo(params, 2, FloatUtils.identity(knob3ValueInternal));

            }
        }
    };
    /**
     * Same as knob1Listener, for knobFour and key 3.
     */
    private InverseBindingListener knob4Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            Knob knob4 = Comp76BindingImpl.this.knobFour;
            float knob4ValueInternal = FxModel.knobValueOf(knob4);
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableMap params = FxModel.getParams();
                FloatUtils.identity(knob4ValueInternal);

                setTo(params, 3, FloatUtils.identity(knob4ValueInternal));
            }
        }
    };
    /**
     * Same as knob1Listener, for knobFive and key 4.
     */
    private InverseBindingListener knob5Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            Knob knob5 = Comp76BindingImpl.this.knobFive;
            float knob5ValueInternal = FxModel.knobValueOf(knob5);
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableMap params = FxModel.getParams();
                FloatUtils.identity(knob5ValueInternal);

                setTo(params, 4, FloatUtils.identity(knob5ValueInternal));
            }
        }
    };
    /**
     * Copies power's checked state into the model's active flag; skipped when the model or the
     * flag is null.
     */
    private InverseBindingListener toggle1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = Comp76BindingImpl.this.power.isChecked();
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableBoolean Active = FxModel.getActive();
                if (Active != null) {

                    Active.set(isChecked);
                }
            }
        }
    };
    /**
     * mute writes the same active flag as power, so the two toggles cannot hold different states
     * after a rebind.
     */
    private InverseBindingListener toggle2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = Comp76BindingImpl.this.mute.isChecked();
            FxModel FxModel = Comp76BindingImpl.this.viewModel;
            if (FxModel != null) {
                ObservableBoolean Active = FxModel.getActive();
                if (Active != null) {

                    Active.set(isChecked);

                }
            }
        }
    };
}
