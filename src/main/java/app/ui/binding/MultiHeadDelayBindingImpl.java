/*
 * Concrete binding for a layout of four Knob controls, three ToggleButtons, an ImageView and
 * several guidelines, driven by the FxModel in viewModel. The long dirtyFlags bitmask records what
 * changed: value 1 for the model's active flag, 2 for its params map, 4 for a new model and 8 for
 * a full invalidation. setViewModel and invalidateAll request a rebind directly, and a true return
 * from onFieldChange lets ViewDataBinding request one. executeBindings then updates only the views
 * whose mask test matches, and input listeners are attached only on a pass that includes value 8.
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

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;
import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

/**
 * Two-way binding between FxModel and the knobs and toggles. executeBindings pushes model
 * values into the views, and the InverseBindingListeners write user changes back.
 */
public class MultiHeadDelayBindingImpl extends MultiHeadDelayBinding {

    /**
     * Returns false for every variable id, so generic variable assignment never sets viewModel
     * here; setViewModel is the path that does.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Copies toggleButton's checked state into the model's active flag. With no model, or a model
     * whose active flag is null, the user's change is dropped.
     */
    private InverseBindingListener checkedListenerOne = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleButton.isChecked();
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    /**
     * Writes knobFirst's value into params under key 0; the next three listeners do the same for
     * knobSecond to knobFourth under keys 1 to 3. Nothing is written when no model is set.
     */
    private InverseBindingListener sliderListenerOne = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobFirst);
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.wrapFloat(value);
                ViewDataBinding.setTo(params, 0, FloatUtils.wrapFloat(value));
            }
        }
    };
    private InverseBindingListener sliderListenerTwo = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobSecond);
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.wrapFloat(value);
                ViewDataBinding.setTo(params, 1, FloatUtils.wrapFloat(value));
            }
        }
    };
    private InverseBindingListener sliderListenerThree = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobThird);
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.wrapFloat(value);
                ViewDataBinding.setTo(params, 2, FloatUtils.wrapFloat(value));
            }
        }
    };
    private InverseBindingListener sliderListenerFour = new InverseBindingListener() {
        @Override
        public void onChange() {
            float value = FxModel.knobValueOf(knobFourth);
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.wrapFloat(value);
                ViewDataBinding.setTo(params, 3, FloatUtils.wrapFloat(value));
            }
        }
    };
    /**
     * Stores toggleOne's state in params under key 4. executeBindings reads that entry back to set
     * toggleOne's checked state and knobFirst.setUseSecond.
     */
    private InverseBindingListener switchListenerOne = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleOne.isChecked();
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableMap params = viewModel.getParams();
                FloatUtils.wrapBoolean(checked);
                ViewDataBinding.setTo(params, 4, FloatUtils.wrapBoolean(checked));
            }
        }
    };
    /**
     * Same write as checkedListenerOne but from toggleTwo, so both toggles feed one active flag.
     */
    private InverseBindingListener checkedListenerTwo = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleTwo.isChecked();
            FxModel viewModel = MultiHeadDelayBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean active = viewModel.getActive();
                if (active != null) {
                    active.set(checked);
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor ends with invalidateAll, which overwrites it
     * with 8.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        // Maps layout ids to slots 8 to 18 of the array that mapBindings fills; slots 0 to 7 are
        // found by binding tag instead. The constructor casts each slot to a fixed view class, so
        // moving an id to another slot changes both the view and the cast it gets.
        sViewsWithIds.put(R.id.e1, 8);
        sViewsWithIds.put(R.id.d1, 9);
        sViewsWithIds.put(R.id.k8, 10);
        sViewsWithIds.put(R.id.B8, 11);
        sViewsWithIds.put(R.id.E8, 12);
        sViewsWithIds.put(R.id.H8, 13);
        sViewsWithIds.put(R.id.K8, 14);
        sViewsWithIds.put(R.id.j9, 15);
        sViewsWithIds.put(R.id.i9, 16);
        sViewsWithIds.put(R.id.b9, 17);
        sViewsWithIds.put(R.id.a9, 18);
    }

    public MultiHeadDelayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count: the root at 0, seven tagged views at 1 to 7 and eleven id-mapped
        // views at 8 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MultiHeadDelayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two observable registrations that onFieldChange
        // dispatches on: 0 for the active flag and 1 for the params map.
        super(bindingComponent, root, 2
                , (Guideline) bindings[9]
                , (Guideline) bindings[8]
                , (ToggleButton) bindings[2]
                , (ImageView) bindings[10]
                , (Guideline) bindings[11]
                , (Guideline) bindings[12]
                , (Guideline) bindings[13]
                , (Guideline) bindings[14]
                , (Guideline) bindings[18]
                , (Guideline) bindings[17]
                , (Guideline) bindings[16]
                , (Guideline) bindings[15]

                , (Knob) bindings[3]
                , (Knob) bindings[4]
                , (Knob) bindings[5]
                , (Knob) bindings[6]
                , (ToggleButton) bindings[7]
                , (ToggleButton) bindings[1]

        );

        // Clearing these tags removes the markers mapBindings used to find the views in slots 0 to
        // 7; the id-mapped views carry no such tag.
        this.toggleButton.setTag(null);
        this.knobFirst.setTag(null);
        this.knobSecond.setTag(null);
        this.knobThird.setTag(null);
        this.knobFourth.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleOne.setTag(null);
        this.toggleTwo.setTag(null);


        setRootTag(root);
        // Schedules the first full pass (value 8), which is the pass that attaches the input
        // listeners.
        invalidateAll();
    }

    private boolean onChangeViewModelData(ObservableMap baseObservableField, int fieldId) {
        // Only fieldId 0, meaning a change to the whole observable, marks the params dirty. Any
        // other field id returns false, and no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for the
        // active flag, 1 for the params map.
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((ObservableBoolean) value, fieldId);
            case 1:
                return onChangeViewModelData((ObservableMap) value, fieldId);
            default:
                return false;
        }
    }


    @Override
    public void setViewModel(@Nullable FxModel viewModel) {
        // The field is written before the flag, so the pass scheduled by requestRebind reads the
        // new model; value 4 passes both the 0xd and 0xe masks.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long flag;
        FxModel viewModel;
        ObservableMap paramObservableArray = null;
        ObservableBoolean enabledObservable = null;
        float paramOne;
        float paramTwo;
        float paramThree;
        float paramFour;
        boolean isScenesCase = false;
        boolean enabled = false;

        // Taking and clearing the mask in one locked step means a change that arrives during this
        // pass sets a new bit for a later pass instead of being lost.
        synchronized (this) {
            flag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        viewModel = this.viewModel;
        paramOne = 0.0f;
        paramTwo = 0.0f;
        paramThree = 0.0f;
        paramFour = 0.0f;
        // 0xd is 1|4|8 and 0xe is 2|4|8, so a new model or a full invalidation refreshes both the
        // flag and the params, while a map change alone (value 2) skips the active branch.
        // Example: after setViewModel on a bound instance the mask is 4, so both fetch branches
        // and the two view-update blocks run, but the listener block does not, since 4 & 8 is 0.
        if ((flag & 0xfL) != 0L) {

            if ((flag & 0xdL) != 0L) {
                if (viewModel != null) {
                    enabledObservable = viewModel.getActive();
                }
                // Moves slot 0's listener onto the current ObservableBoolean, or drops it when the
                // model or its flag is null; that observable's changes return through
                // onFieldChange case 0.
                updateRegistration(0, enabledObservable);
                if (enabledObservable != null) {
                    enabled = enabledObservable.get();
                }
            }
            if ((flag & 0xeL) != 0L) {
                if (viewModel != null) {
                    paramObservableArray = viewModel.getParams();
                }
                updateRegistration(1, paramObservableArray);
                Float _paramFirst = null;
                Float _paramSecond = null;
                Float _paramThird = null;
                Float _paramForth = null;
                Float _paramFifth = null;
                // Params are read under the fixed keys 0 to 4, the same keys the listeners write.
                // When the map is null, every entry stays null and is passed to FloatUtils that
                // way.
                if (paramObservableArray != null) {
                    _paramFirst = (Float) paramObservableArray.get(0);
                    _paramFifth = (Float) paramObservableArray.get(4);
                    _paramSecond = (Float) paramObservableArray.get(1);
                    _paramThird = (Float) paramObservableArray.get(2);
                    _paramForth = (Float) paramObservableArray.get(3);
                }
                paramOne = FloatUtils.floatOrZero(_paramFirst);
                isScenesCase = FloatUtils.isNonZero(_paramFifth);
                paramTwo = FloatUtils.floatOrZero(_paramSecond);
                paramThree = FloatUtils.floatOrZero(_paramThird);
                paramFour = FloatUtils.floatOrZero(_paramForth);
            }
        }
        // toggleButton and toggleTwo both show the one active flag, and each writes it through its
        // own listener, so flipping either one updates the model and, on a later pass, the other
        // toggle.
        if ((flag & 0xdL) != 0L) {
            ViewAdapters.setChecked(this.toggleButton, enabled);
            ViewAdapters.setChecked(this.toggleTwo, enabled);

        }
        // Runs only on a pass that includes value 8, so the listeners are attached once per full
        // invalidation, not on every model or data change.
        if ((flag & 8L) != 0L) {
            ViewAdapters.setListeners(this.toggleButton, null, this.checkedListenerOne);
            FxModel.bindKnobChange(this.knobFirst, this.sliderListenerOne);
            FxModel.bindKnobChange(this.knobSecond, this.sliderListenerTwo);
            FxModel.bindKnobChange(this.knobThird, this.sliderListenerThree);
            FxModel.bindKnobChange(this.knobFourth, this.sliderListenerFour);
            ViewAdapters.setListeners(this.toggleOne, null, this.switchListenerOne);
            ViewAdapters.setListeners(this.toggleTwo, null, this.checkedListenerTwo);

        }
        // Pushes the four params into the knobs. knobFirst.setUseSecond and toggleOne both take
        // the key-4 flag, so changing toggleOne also changes knobFirst's behavior once this block
        // runs.
        if ((flag & 0xeL) != 0L) {
            FxModel.bindKnobValue(this.knobFirst, paramOne);
            this.knobFirst.setUseSecond(isScenesCase);
            FxModel.bindKnobValue(knobSecond, paramTwo);
            FxModel.bindKnobValue(knobThird, paramThree);
            FxModel.bindKnobValue(knobFourth, paramFour);
            ViewAdapters.setChecked(this.toggleOne, isScenesCase);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit waits for a pass, including right after construction.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because value 8 already passes every mask in
            // executeBindings, so the pending bits need not be kept.
            dirtyFlags = 0x8L;
        }

        this.requestRebind();
    }

}
