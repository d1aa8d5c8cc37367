/*
 * Binds an amp editor layout to an FxModel in both directions: a title label, two icons, five
 * knobs and a power toggle. Changes in the model's active flag, dspId field and params map reach
 * onFieldChange and set bits in dirtyFlags, and setViewModel and invalidateAll set bits of their
 * own. executeBindings takes and clears those bits, then refreshes only the views that each set
 * bit touches. Knob moves and toggle clicks come back through six InverseBindingListener fields,
 * which write into the params map and the active flag. Those listeners are attached only on a pass
 * carrying the 0x10 bit, which the constructor's call to invalidateAll sets for the first pass.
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

import app.editor2.AmpFragment;
import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class AmpJhSunn100BindingImpl extends AmpJhSunn100Binding {

    /**
     * Returns false for every variable id, so this generic setter sets nothing, and the model has
     * to be passed through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    
    /**
     * Views found by their id go to slots 10 to 24 of the bindings array. The root sits in slot 0
     * and the nine bound views in slots 1 to 9.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    /**
     * With no included layouts, mapBindings has nothing to resolve beyond this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    static {
        viewsWithIds.put(R.id.T, 10);
        viewsWithIds.put(R.id.S, 11);
        viewsWithIds.put(R.id.B8, 12);
        viewsWithIds.put(R.id.E8, 13);
        viewsWithIds.put(R.id.H8, 14);
        viewsWithIds.put(R.id.K8, 15);
        viewsWithIds.put(R.id.N8, 16);
        viewsWithIds.put(R.id.V8, 17);
        viewsWithIds.put(R.id.g9, 18);
        viewsWithIds.put(R.id.S8, 19);
        viewsWithIds.put(R.id.f9, 20);
        viewsWithIds.put(R.id.Z8, 21);
        viewsWithIds.put(R.id.Y8, 22);
        viewsWithIds.put(R.id.e1, 23);
        viewsWithIds.put(R.id.d1, 24);
    }
    
    private final ConstraintLayout rootLayout;
    /**
     * Each of these is built once in the constructor and handed to its view only when
     * executeBindings sees the 0x10 bit.
     */
    private InverseBindingListener gProgressCallback;
    private InverseBindingListener hProgressCallback;
    private InverseBindingListener iProgressCallback;
    private InverseBindingListener jProgressCallback;
    private InverseBindingListener kProgressCallback;
    private InverseBindingListener lCheckedCallback;
    
    /**
     * Read and written only inside synchronized(this). It starts as -1, with every bit set, but
     * the constructor's invalidateAll overwrites it with 0x10 before any pass runs. Every mask in
     * executeBindings includes 0x10, so that first pass refreshes all views and attaches the
     * listeners.
     */
    private long dirtyFlags = -1;
    
    public AmpJhSunn100BindingImpl(
        final DataBindingComponent bindingComponent,
        final View view) {
        // Asks mapBindings for a 25-slot array, which holds the root, the nine bound views and the
        // fifteen views listed in viewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 25, includedLayouts, viewsWithIds));
    }

    private AmpJhSunn100BindingImpl(
        final DataBindingComponent bindingComponent,
        final View view,
        final Object[] bindings) {
        // The 3 is the number of observables this binding can register, matching local ids 0 to 2
        // in updateRegistration and onFieldChange. Slot order does not follow parameter order, so
        // each cast names its own slot.
        super(bindingComponent, view, 3, (ImageView) bindings[1], (ImageView) bindings[2],
                (Guideline) bindings[11], (Guideline) bindings[10], (Guideline) bindings[24],
                (Guideline) bindings[23], (TextView) bindings[3], (Guideline) bindings[12],
                (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[15],
                (Guideline) bindings[16], (Guideline) bindings[19], (Guideline) bindings[17],
                (Guideline) bindings[22], (Guideline) bindings[21], (Guideline) bindings[20],
                (Guideline) bindings[18], (Knob) bindings[8], (Knob) bindings[5], (Knob) bindings[7],
                (Knob) bindings[6], (Knob) bindings[9], (ToggleButton) bindings[4]);
        // Bass knob: reads the knob's value and stores it at key 1 of the params map, the same key
        // executeBindings reads back for this knob. With no model set, the move is dropped.
        this.gProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(bassKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // Mid knob writes key 0, matching the params.get(0) value that drives midKnob.
        this.hProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(midKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // Treble knob writes key 2.
        this.iProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(trebleKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 2, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // Gain knob writes key 3.
        this.jProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(gainKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 3, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // Level knob writes key 4.
        this.kProgressCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                float callbackArg_0 = FxModel.knobValueOf(levelKnob);
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                    FloatUtils.identity(callbackArg_0);
                    ViewDataBinding.setTo(viewModelParams, 4, FloatUtils.identity(callbackArg_0));
                }
            }
        };
        // Copies the toggle's checked state into the model's active flag; a null model or a null
        // flag drops the click. When that flag is the one registered under id 0, setting it marks
        // 0x1, and the next pass sets the toggle from the flag.
        this.lCheckedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean callbackArg_0 = powerToggle.isChecked();
                // localize variables for thread safety
                app.model.FxModel viewModel = AmpJhSunn100BindingImpl.this.viewModel;
                if ((viewModel) != (null)) {
                    androidx.databinding.ObservableBoolean viewModelActive1 = viewModel.getActive();
                    if ((viewModelActive1) != (null)) {
                        viewModelActive1.set(callbackArg_0);
                    }
                }
            }
        };
        // Clears the tags on the bound views and the root once mapBindings has produced the array.
        this.startIcon.setTag(null);
        this.endIcon.setTag(null);
        this.titleLabel.setTag(null);
        this.bassKnob.setTag(null);
        this.midKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.gainKnob.setTag(null);
        this.levelKnob.setTag(null);
        this.powerToggle.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to the root view. invalidateAll then schedules the first pass with
        // 0x10; in this class, invalidateAll is the only method that sets that bit.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x10 alone already selects every block in
        // executeBindings.
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one set by a change that arrived while a pass
        // was running.
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The local id is the slot given to updateRegistration: 0 for the active flag, 1 for
        // dspId, 2 for the params map. Returning true asks the base class for a rebind; an unknown
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeText((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeValues((androidx.databinding.ObservableMap) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        // Only field id 0 marks the bit; any other field id returns false and leaves the views as
        // they are.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(androidx.databinding.ObservableField Text, int fieldId) {
        // Setting 0x2 falls inside the 0x1a mask, so the next pass recomputes the title text, both
        // icons and all knob styles.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValues(androidx.databinding.ObservableMap Values, int fieldId) {
        // Setting 0x4 falls inside the 0x1c mask, which re-reads all five knob values, not only
        // the entry that changed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(app.model.FxModel viewModel) {
        // Stores the model and then sets 0x8. That bit lies in the 0x19, 0x1a and 0x1c masks, so
        // the next pass re-reads active, dspId and params from the new model and re-registers on
        // them. 0x10 stays clear, so the listeners are not re-attached.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the shared flags in one locked step. A change arriving during the pass
        // then sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the model field once, so the whole pass works from the same model.
        app.model.FxModel viewModel = this.viewModel;
        boolean viewModelActiveEnabled = false;
        androidx.databinding.ObservableBoolean viewModelActive1 = null;
        androidx.databinding.ObservableField viewModelDspId = null;
        java.lang.String viewModelText = null;
        int midKnobStyle = 0;
        int bassKnobStyle = 0;
        int trebleKnobStyle = 0;
        int gainKnobStyle = 0;
        int levelKnobStyle = 0;
        int startIconRes = 0;
        int endIconRes = 0;
        androidx.databinding.ObservableMap viewModelParams = null;
        java.lang.Float viewModelParamsPercentAValue = null;
        java.lang.Float viewModelParamsPercentBValue = null;
        java.lang.Float viewModelParamsPercentCValue = null;
        java.lang.Float viewModelParamsPercentDValue = null;
        java.lang.Float viewModelParamsPercentEValue = null;
        float viewModelParamsPercentAUnboxed = 0f;
        float viewModelParamsPercentBUnboxed = 0f;
        float viewModelParamsPercentCUnboxed = 0f;
        float viewModelParamsPercentDUnboxed = 0f;
        float viewModelParamsPercentEUnboxed = 0f;

        // 0x1f covers all five bits, and every later mask is a subset of it, so with no bit set
        // nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x1, 0x8 and 0x10: the active flag changed, the model was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read viewModel.active
                    viewModelActive1 = null;
                    if ((viewModel) != (null)) {
                        viewModelActive1 = viewModel.getActive();
                    }
                    // Registers the active object just read under local id 0, so its later changes
                    // reach onChangeEnabled. With a null model, null is registered in that slot.
                    updateRegistration(0, viewModelActive1);


                    if ((viewModelActive1) != (null)) {
                        // read viewModel.active.get()
                        viewModelActiveEnabled = viewModelActive1.get();
                    }
            }
            // 0x1a is 0x2, 0x8 and 0x10. When dspId or its value is null, viewModelText stays null
            // and is still passed to every AmpFragment lookup below.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.dspId
                    viewModelDspId = null;
                    if ((viewModel) != (null)) {
                        viewModelDspId = viewModel.getDspId();
                    }
                    updateRegistration(1, viewModelDspId);


                    if ((viewModelDspId) != (null)) {
                        // read viewModel.dspId.get()
                        viewModelText = (java.lang.String) viewModelDspId.get();
                    }


                    // knob styles and icons for the current dsp id
                    midKnobStyle = AmpFragment.getKnobValue(viewModelText, 0);
                    // Like midKnob with index 0, each knob's style index equals the params key it
                    // is bound to: bass 1, treble 2, gain 3, level 4.
                    bassKnobStyle = AmpFragment.getKnobValue(viewModelText, 1);
                    trebleKnobStyle = AmpFragment.getKnobValue(viewModelText, 2);
                    gainKnobStyle = AmpFragment.getKnobValue(viewModelText, 3);
                    levelKnobStyle = AmpFragment.getKnobValue(viewModelText, 4);
                    // The same text picks both icon resources: getBackgroundRes for startIcon and
                    // getCabRes for endIcon, applied through FxModel.bindIcon further down.
                    startIconRes = AmpFragment.getBackgroundRes(viewModelText);
                    endIconRes = AmpFragment.getCabRes(viewModelText);
            }
            // 0x1c is 0x4, 0x8 and 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel.params
                    viewModelParams = null;
                    if ((viewModel) != (null)) {
                        viewModelParams = viewModel.getParams();
                    }
                    updateRegistration(2, viewModelParams);

                // Entries are looked up by Integer key and cast to Float. A missing key leaves the
                // local null, and a value of any other type fails the cast.
                if ((viewModelParams) != (null)) {
                    viewModelParamsPercentAValue = ((java.lang.Float) viewModelParams.get(0));
                    viewModelParamsPercentEValue = ((java.lang.Float) viewModelParams.get(4));
                    viewModelParamsPercentBValue = ((java.lang.Float) viewModelParams.get(1));
                    viewModelParamsPercentCValue = ((java.lang.Float) viewModelParams.get(2));
                    viewModelParamsPercentDValue = ((java.lang.Float) viewModelParams.get(3));
                }

                    // read FloatUtils.floatOrZero(viewModel.params[i])
                    viewModelParamsPercentAUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentAValue);
                    viewModelParamsPercentEUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentEValue);
                    viewModelParamsPercentBUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentBValue);
                    viewModelParamsPercentCUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentCValue);
                    viewModelParamsPercentDUnboxed = FloatUtils.floatOrZero(viewModelParamsPercentDValue);
            }
        }
        // View writes use the same masks as the reads, so each group of views changes only when
        // the values it shows were re-read in this pass.
        if ((dirtyFlags & 0x1aL) != 0) {
            FxModel.bindIcon(this.startIcon, startIconRes);
            FxModel.bindIcon(this.endIcon, endIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewModelText);
                this.bassKnob.setKnobStyle(bassKnobStyle);
                this.midKnob.setKnobStyle(midKnobStyle);
                this.trebleKnob.setKnobStyle(trebleKnobStyle);
                this.gainKnob.setKnobStyle(gainKnobStyle);
                this.levelKnob.setKnobStyle(levelKnobStyle);
        }
        // Bass shows key 1, mid key 0, treble 2, gain 3 and level 4, matching the keys the inverse
        // listeners write, so each knob reads back its own entry.
        if ((dirtyFlags & 0x1cL) != 0) {
                {
                    FxModel.bindKnobValue(this.bassKnob, viewModelParamsPercentBUnboxed);
                }
                {
                    FxModel.bindKnobValue(this.midKnob, viewModelParamsPercentAUnboxed);
                }
                {
                    FxModel.bindKnobValue(this.trebleKnob, viewModelParamsPercentCUnboxed);
                }
                {
                    FxModel.bindKnobValue(this.gainKnob, viewModelParamsPercentDUnboxed);
                }
                {
                    FxModel.bindKnobValue(this.levelKnob, viewModelParamsPercentEUnboxed);
                }
        }
        // Listeners read this.viewModel each time they fire, so they follow a model set later
        // without being attached again.
        if ((dirtyFlags & 0x10L) != 0) {
                {
                    FxModel.bindKnobChange(this.bassKnob, gProgressCallback);
                }
                {
                    FxModel.bindKnobChange(this.midKnob, hProgressCallback);
                }
                {
                    FxModel.bindKnobChange(this.trebleKnob, iProgressCallback);
                }
                {
                    FxModel.bindKnobChange(this.gainKnob, jProgressCallback);
                }
                {
                    FxModel.bindKnobChange(this.levelKnob, kProgressCallback);
                }
            // Passes null for the plain checked-change listener and lCheckedCallback as the
            // inverse listener, so a click reaches the model only through the inverse path.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.powerToggle, (null), lCheckedCallback);
        }
        // Pushes the active value into the toggle; with a null model or a null flag, the value is
        // false.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.powerToggle, viewModelActiveEnabled);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.active
        flag 1 (0x2L): viewModel.dspId
        flag 2 (0x4L): viewModel.params
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
