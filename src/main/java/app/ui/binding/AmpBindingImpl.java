/*
 * Binds an amp panel layout to an FxModel in both directions. Model state reaches the views
 * through three observables: the active flag, the DSP id field and the params map. Each is
 * registered in its own slot, so a change calls onFieldChange, sets a dirty bit and requests a
 * rebind; executeBindings then refreshes only the views whose masks match. In the other direction,
 * the five knobs and the bypass toggle carry inverse listeners that write user changes back into
 * those same observables. Until setViewModel is called the views show defaults: no title, zero
 * knobs and an unchecked toggle.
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

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.ViewAdapters;
import app.editor2.AmpFragment;
import app.model.FxModel;
import app.model.FloatUtils;

/**
 * Dirty bits are 0x1 for the active flag, 0x2 for the DSP id field, 0x4 for the params map, 0x8
 * for a new view model and 0x10 for full invalidation. The three data masks in executeBindings
 * (0x19, 0x1A, 0x1C) each include both 0x8 and 0x10, so either of those refreshes everything that
 * depends on the model.
 */
public class AmpBindingImpl extends AmpBinding {

    /**
     * Returns false for every id, so no variable can be set by id here; the model arrives only
     * through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    private final ConstraintLayout rootLayout;

    // each knob listener writes its knob's value back under its own key of the values map
    private InverseBindingListener firstKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The gain value is stored under key 1. That is the same key executeBindings reads to
            // position the gain knob, so a user change and the next rebind agree on one entry.
            float prog = FxModel.knobValueOf(gainKnob);
            FxModel model = viewModel;
            // With no view model yet, the knob change is dropped rather than stored.
            if (model != null) {
                androidx.databinding.ObservableMap map = model.getParams();
                FloatUtils.identity(prog);
                ViewDataBinding.setTo(map, 0x0001, FloatUtils.identity(prog));

            }
        }
    };

    private InverseBindingListener secondKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Bass uses key 0, matching map.get(0) in executeBindings and style index 0.
            float prog = FxModel.knobValueOf(bassKnob);

            FxModel model = viewModel;
            if (model != null) {
                androidx.databinding.ObservableMap map = model.getParams();
                FloatUtils.identity(prog);
                ViewDataBinding.setTo(map, 0x0000, FloatUtils.identity(prog));

            }
        }
    };

    private InverseBindingListener thirdKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mid uses key 2, matching map.get(2) and style index 2.
            float prog = FxModel.knobValueOf(midKnob);

            FxModel model = viewModel;
            if (model != null) {
                androidx.databinding.ObservableMap map = model.getParams();
                FloatUtils.identity(prog);
                ViewDataBinding.setTo(map, 0x0002, FloatUtils.identity(prog));

            }
        }
    };

    private InverseBindingListener fourthKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Treble uses key 3, matching map.get(3) and style index 3.
            float prog = FxModel.knobValueOf(trebleKnob);

            FxModel model = viewModel;
            if (model != null) {
                androidx.databinding.ObservableMap map = model.getParams();
                FloatUtils.identity(prog);
                ViewDataBinding.setTo(map, 0x0003, FloatUtils.identity(prog));

            }
        }
    };

    private InverseBindingListener fifthKnobListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Presence uses key 4, matching map.get(4) and style index 4.
            float prog = FxModel.knobValueOf(presenceKnob);

            FxModel model = viewModel;
            if (model != null) {
                androidx.databinding.ObservableMap map = model.getParams();
                FloatUtils.identity(prog);
                ViewDataBinding.setTo(map, 0x0004, FloatUtils.identity(prog));

            }
        }
    };

    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A null model or a null active flag drops the change. Setting the flag fires slot 0,
            // which marks 0x1 and rebinds setChecked with the value just read.
            boolean prog = bypassToggle.isChecked();

            FxModel model = viewModel;
            if (model != null) {
                ObservableBoolean bool = model.getActive();
                if (bool != null) {
                    bool.set(prog);
                }
            }
        }
    };

    // bits of the bindings still to be refreshed; all set until the first pass
    private long dirtyFlags = -1;

    public AmpBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills an array of 23 slots. Index 0 is the root, 1 to 9 are the tagged views
        // handed on below, and 10 to 22 are the guidelines found through viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 23, includedLayouts, viewsWithIds));
    }

    private AmpBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 is the number of observable slots this binding can register, matching slots 0 to 2
        // used with updateRegistration. Each cast depends on that array layout, so reordering
        // views in the layout means changing these indices.
        super(bindingComponent, view, 3, (ImageView) bindings[1], (ImageView) bindings[2], (Guideline) bindings[11], (Guideline) bindings[10], (Guideline) bindings[22], (Guideline) bindings[21], (TextView) bindings[3], (Guideline) bindings[12], (Guideline) bindings[13], (Guideline) bindings[14], (Guideline) bindings[15], (Guideline) bindings[16], (Guideline) bindings[19], (Guideline) bindings[17], (Guideline) bindings[20], (Guideline) bindings[18], (Knob) bindings[8], (Knob) bindings[5], (Knob) bindings[7], (Knob) bindings[6], (Knob) bindings[9], (ToggleButton) bindings[4]);
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.titleText.setTag(null);
        this.gainKnob.setTag(null);
        this.bassKnob.setTag(null);
        this.midKnob.setTag(null);
        this.trebleKnob.setTag(null);
        this.presenceKnob.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bypassToggle.setTag(null);
        setRootTag(view);
        // Schedules the first pass, so the views are filled even before a model is set.
        invalidateAll();
    }

    /**
     * Slot 0 callback. Field id 0 means the observable itself changed, so bit 0x1 is set; any
     * other field id is ignored and returns false.
     */
    private boolean onToggleChanged(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 callback for the DSP id field; field id 0 marks 0x2.
     */
    private boolean onTitleChanged(ObservableField observableField, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 callback for the params map; field id 0 marks 0x4.
     */
    private boolean onValuesChanged(androidx.databinding.ObservableMap observableMap, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes a change by registration slot: 0 is the active flag, 1 the DSP id and 2 the params
     * map. The casts hold only while executeBindings keeps that same pairing of slot and type.
     */
    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        switch (i) {
            case 0:
                return onToggleChanged((ObservableBoolean) localObject, fieldId);
            case 1:
                return onTitleChanged((ObservableField) localObject, fieldId);
            case 2:
                return onValuesChanged((androidx.databinding.ObservableMap) localObject, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(FxModel panelViewModel) {
        // Bit 0x8 makes the next pass re-read all three observables from the new model and
        // register them in their slots. That registration also releases whatever the previous
        // model had in those slots.
        this.viewModel = panelViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FxModel pvm = this.viewModel;
        // These defaults apply when the model or an observable is null: unchecked toggle, null
        // title, zero resource ids and zero knob values.
        boolean bypassToggleChecked = false;
        String mixerName = null;
        int leftIconResId = 0;
        int rightIconResId = 0;
        int gainKnobStyleResId = 0;
        int bassKnobStyleResId = 0;
        int midKnobStyleResId = 0;
        int trebleKnobStyleResId = 0;
        int presenceKnobStyleResId = 0;
        float gainKnobValue = 0.0f;
        float bassKnobValue = 0.0f;
        float midKnobValue = 0.0f;
        float trebleKnobValue = 0.0f;
        float presenceKnobValue = 0.0f;
        // 0x1F is the union of all bits, so this block runs whenever anything is dirty. Each inner
        // mask reads only its own observable.
        if ((0x1FL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean ob = null;
                if (pvm != null) {
                    ob = pvm.getActive();
                }
                // Registering even a null observable in slot 0 releases what was registered there
                // before.
                updateRegistration(0, ob);
                if (ob != null) {
                    bypassToggleChecked = ob.get();
                }
            }
            if ((dirtyFlags & 0x1AL) != 0) {
                ObservableField<String> os = null;
                if (pvm != null) {
                    os = pvm.getDspId();
                }
                updateRegistration(1, os);
                if (os != null) {
                    mixerName = os.get();
                }
                // The DSP id selects the style of each knob by index (0 bass, 1 gain, 2 mid, 3
                // treble, 4 presence, the same numbering as the params keys) and both icon
                // resources. A null id is passed straight through.
                bassKnobStyleResId = AmpFragment.getKnobValue(mixerName, 0);
                gainKnobStyleResId = AmpFragment.getKnobValue(mixerName, 1);
                midKnobStyleResId = AmpFragment.getKnobValue(mixerName, 2);
                trebleKnobStyleResId = AmpFragment.getKnobValue(mixerName, 3);
                presenceKnobStyleResId = AmpFragment.getKnobValue(mixerName, 4);
                leftIconResId = AmpFragment.getBackgroundRes(mixerName);
                rightIconResId = AmpFragment.getCabRes(mixerName);
            }
            if ((dirtyFlags & 0x1CL) != 0) {
                androidx.databinding.ObservableMap map = null;
                if (pvm != null) {
                    map = pvm.getParams();
                }
                // The 2 pairs with case 2 of onFieldChange, which casts to ObservableMap.
                updateRegistration(2, map);
                Float bassKnobRaw = null;
                Float presenceKnobRaw = null;
                Float gainKnobRaw = null;
                Float midKnobRaw = null;
                Float trebleKnobRaw = null;
                // Keys 0 to 4 hold the five knob values; an absent key leaves its raw value null,
                // and that null is handed to floatOrZero.
                if (map != null) {
                    bassKnobRaw = (Float) map.get(0);
                    presenceKnobRaw = (Float) map.get(4);
                    gainKnobRaw = (Float) map.get(1);
                    midKnobRaw = (Float) map.get(2);
                    trebleKnobRaw = (Float) map.get(3);
                }
                bassKnobValue = FloatUtils.floatOrZero(bassKnobRaw);
                presenceKnobValue = FloatUtils.floatOrZero(presenceKnobRaw);
                gainKnobValue = FloatUtils.floatOrZero(gainKnobRaw);
                midKnobValue = FloatUtils.floatOrZero(midKnobRaw);
                trebleKnobValue = FloatUtils.floatOrZero(trebleKnobRaw);
            }
        }
        // Example: when only the DSP id changes, the flags are 0x2. 0x2 & 0x1A is nonzero, so
        // icons, title and styles refresh, while 0x2 & 0x1C and 0x2 & 0x19 are zero, leaving knob
        // values and the toggle untouched.
        if ((dirtyFlags & 0x1AL) != 0) {
            FxModel.bindIcon(this.leftIcon, leftIconResId);
            FxModel.bindIcon(this.rightIcon, rightIconResId);
            TextViewBindingAdapter.setText(this.titleText, mixerName);
            this.gainKnob.setKnobStyle(gainKnobStyleResId);
            this.bassKnob.setKnobStyle(bassKnobStyleResId);
            this.midKnob.setKnobStyle(midKnobStyleResId);
            this.trebleKnob.setKnobStyle(trebleKnobStyleResId);
            this.presenceKnob.setKnobStyle(presenceKnobStyleResId);
        }
        if ((dirtyFlags & 0x1CL) != 0) {
            FxModel.bindKnobValue(this.gainKnob, gainKnobValue);
            FxModel.bindKnobValue(this.bassKnob, bassKnobValue);
            FxModel.bindKnobValue(this.midKnob, midKnobValue);
            FxModel.bindKnobValue(this.trebleKnob, trebleKnobValue);
            FxModel.bindKnobValue(this.presenceKnob, presenceKnobValue);
        }
        // Listeners are attached only on full invalidation (0x10). They read the viewModel field
        // when they fire, so a model change needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            FxModel.bindKnobChange(this.gainKnob, firstKnobListener);
            FxModel.bindKnobChange(this.bassKnob, secondKnobListener);
            FxModel.bindKnobChange(this.midKnob, thirdKnobListener);
            FxModel.bindKnobChange(this.trebleKnob, fourthKnobListener);
            FxModel.bindKnobChange(this.presenceKnob, fifthKnobListener);
            ViewAdapters.setListeners(this.bypassToggle, null, toggleListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewAdapters.setChecked(this.bypassToggle, bypassToggleChecked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // view ids mapped to their slots in the bindings array
    static {
        // Guidelines carry no binding expressions, so mapBindings locates them by view id into
        // slots 10 to 22.
        viewsWithIds = new SparseIntArray();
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
        viewsWithIds.put(R.id.e1, 21);
        viewsWithIds.put(R.id.d1, 22);
    }

}
