/*
 * Binds an amp control panel to an FxModel in both directions. The constructor maps the inflated
 * tree into 28 view slots and passes slots 1–27 to the superclass; the model reaches the views
 * through three observed values (active, dspId, params) registered as local fields 0–2. Model
 * changes and setViewModel set bits in dirtyFlags and request a rebind. executeBindings takes and
 * clears those bits, re-reads only the affected values, and pushes them into two toggles, two
 * icons, the title text and five knobs. Inverse listeners, attached on a full refresh, write knob
 * values and toggle state back into the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.editor2.AmpFragment;
import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class AmpJhJtm45BindingImpl extends AmpJhJtm45Binding {

    /**
     * Returns false for every variable id, so nothing is set by id here; the model comes in
     * through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  /**
   * No included layouts, so mapBindings has none to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each resource id here gets a fixed slot from 11 to 27 in the bindings array; slots 0–10 hold
   * the root and the views mapBindings finds by their binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.T, 11);
    sViewsWithIds.put(R.id.S, 12);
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
  // views
  private final ConstraintLayout mboundView0;

  /**
   * mapBindings walks root and fills a 28-element array (slots 0–27), which the private
   * constructor unpacks.
   */
  public AmpJhJtm45BindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  private AmpJhJtm45BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the count of observable local fields, matching registration slots 0–2 in
    // executeBindings. Every slot from 1 to 27 is passed on; slot 0, the root layout, is kept here
    // as mboundView0.
    super(bindingComponent, root, 3
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (Guideline) bindings[12]
        , (Guideline) bindings[11]
        , (Guideline) bindings[27]
        , (Guideline) bindings[26]
        , (TextView) bindings[3]
        , (Guideline) bindings[13]
        , (Guideline) bindings[14]
        , (Guideline) bindings[15]
        , (Guideline) bindings[16]
        , (Guideline) bindings[17]
        , (Guideline) bindings[20]
        , (Guideline) bindings[18]
        , (Guideline) bindings[25]
        , (Guideline) bindings[24]
        , (Guideline) bindings[23]
        , (Guideline) bindings[22]
        , (Guideline) bindings[21]
        , (Guideline) bindings[19]
        , (Knob) bindings[9]
        , (Knob) bindings[6]
        , (Knob) bindings[8]
        , (Knob) bindings[7]
        , (Knob) bindings[10]
        , (ToggleButton) bindings[5]
        , (ToggleButton) bindings[4]
        );
    // Clearing each bound view's tag removes the marker that mapBindings used to locate it.
    this.endIcon.setTag(null);
    this.startIcon.setTag(null);
    this.titleText.setTag(null);
    this.knobOne.setTag(null);
    this.knobTwo.setTag(null);
    this.knobThree.setTag(null);
    this.knobFour.setTag(null);
    this.knobFive.setTag(null);
    this.toggleOne.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toggleTwo.setTag(null);
    // Field initializers run before this body, so the listeners already exist. invalidateAll then
    // replaces the all-ones initial dirtyFlags with 0x10 and schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Dispatches by the slot given to updateRegistration: 0 active, 1 dspId, 2 params. A true result
   * makes the base class schedule a rebind; any other slot returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelActive((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModelDspId((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeViewModelParams((androidx.databinding.ObservableMap) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0, a whole-value change, marks bit 0x1. The lock keeps this write from racing
   * with executeBindings, which takes and clears the flags.
   */
  private boolean onChangeViewModelActive(ObservableBoolean viewModelActive, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern, marking bit 0x2 so the next pass re-reads dspId and all styles and icons derived
   * from it.
   */
  private boolean onChangeViewModelDspId(ObservableField<String> viewModelDspId, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x4 on any whole-map change, so all five knob values are re-read even if only one
   * key changed.
   */
  private boolean onChangeViewModelParams(androidx.databinding.ObservableMap viewModelParams, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Bit 0x8 is part of the 0x19, 0x1a and 0x1c masks. The next pass therefore re-reads all three
   * values from the new model and moves their observers to it.
   */
  @Override
  public void setViewModel(FxModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    // Notifies observers of this binding under property id 5, then schedules the rebind.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  /**
   * Copies and zeroes dirtyFlags under the lock, so a change arriving mid-pass sets a fresh bit
   * and triggers another pass instead of being lost. Each mask combines the full-refresh bit 0x10,
   * the model bit 0x8 and one value bit. For example, after invalidateAll the local is 0x10, which
   * matches all four masks, so every block runs. An active change alone (0x1) runs only the two
   * 0x19 blocks.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal;
    String viewModelDspId = null;
    ObservableBoolean viewModelActive = null;
    boolean _boolean = false;
    androidx.databinding.ObservableMap viewModelParams = null;
    ObservableField<String> viewModelDspId1 = null;
    synchronized(this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    FxModel viewModel = mViewModel;
    int viewModelDspIdKnobStyle0 = 0;
    int viewModelDspIdKnobStyle1 = 0;
    int viewModelDspIdKnobStyle2 = 0;
    int viewModelDspIdKnobStyle3 = 0;
    int viewModelDspIdKnobStyle4 = 0;
    int viewModelDspIdEndIcon = 0;
    int viewModelDspIdStartIcon = 0;
    float viewModelParamsGetVALUE_FLOATValue1 = 0f;
    float viewModelParamsGetVALUE_FLOATValue = 0f;
    float viewModelParamsGetVALUE_FLOATValue3 = 0f;
    float viewModelParamsGetVALUE_FLOATValue2 = 0f;
    float viewModelParamsGetVALUE_FLOATValue4 = 0f;
    Float viewModelParamsGetVALUE_FLOAT0 = null;
    Float viewModelParamsGetVALUE_FLOAT1 = null;
    Float viewModelParamsGetVALUE_FLOAT2 = null;
    Float viewModelParamsGetVALUE_FLOAT3 = null;
    Float viewModelParamsGetVALUE_FLOAT4 = null;

    if ((dirtyFlagsLocal & 0x19L) != 0) {
        if (viewModel != null) {
            // read viewModel.active
            viewModelActive = viewModel.getActive();
        }
        // Called even with null: re-registering slot 0 drops the observer on any previous active
        // object, so a replaced model stops triggering rebinds.
        updateRegistration(0, viewModelActive);

        // With no model or no active object, _boolean stays false and both toggles are set
        // unchecked.
        if (viewModelActive != null) {
            // read viewModel.active.get()
            _boolean = viewModelActive.get();
        }
    }
    if ((dirtyFlagsLocal & 0x1aL) != 0) {
        if (viewModel != null) {
            // read viewModel.dspId
            viewModelDspId1 = viewModel.getDspId();
        }
        updateRegistration(1, viewModelDspId1);

        if (viewModelDspId1 != null) {
            // read viewModel.dspId.get()
            viewModelDspId = viewModelDspId1.get();
        }

        // All five style indexes and both icon resources come from the dspId string, so a dspId
        // change restyles the whole panel. A null dspId is passed on as is.
        viewModelDspIdKnobStyle0 = AmpFragment.getKnobValue(viewModelDspId, 0);
        viewModelDspIdKnobStyle1 = AmpFragment.getKnobValue(viewModelDspId, 1);
        viewModelDspIdKnobStyle2 = AmpFragment.getKnobValue(viewModelDspId, 2);
        viewModelDspIdKnobStyle3 = AmpFragment.getKnobValue(viewModelDspId, 3);
        viewModelDspIdKnobStyle4 = AmpFragment.getKnobValue(viewModelDspId, 4);
        viewModelDspIdEndIcon = AmpFragment.getCabRes(viewModelDspId);
        viewModelDspIdStartIcon = AmpFragment.getBackgroundRes(viewModelDspId);
    }
    if ((dirtyFlagsLocal & 0x1cL) != 0) {
        if (viewModel != null) {
            // read viewModel.params
            viewModelParams = viewModel.getParams();
        }
        updateRegistration(2, viewModelParams);

        // Values are read under Integer keys 0–4 and cast to Float. The map must hold a Float, or
        // nothing, under those keys, or the cast throws ClassCastException.
        if (viewModelParams != null) {
            // read viewModel.params.get(0)
            viewModelParamsGetVALUE_FLOAT0 = (Float) viewModelParams.get(0);
            // read viewModel.params.get(4)
            viewModelParamsGetVALUE_FLOAT4 = (Float) viewModelParams.get(4);
            // read viewModel.params.get(1)
            viewModelParamsGetVALUE_FLOAT1 = (Float) viewModelParams.get(1);
            // read viewModel.params.get(2)
            viewModelParamsGetVALUE_FLOAT2 = (Float) viewModelParams.get(2);
            // read viewModel.params.get(3)
            viewModelParamsGetVALUE_FLOAT3 = (Float) viewModelParams.get(3);
        }

        // Each boxed value goes through FloatUtils.floatOrZero to get the primitive the knob
        // adapter takes. The value is null when the map or key is missing.
        viewModelParamsGetVALUE_FLOATValue = FloatUtils.floatOrZero(viewModelParamsGetVALUE_FLOAT0);
        viewModelParamsGetVALUE_FLOATValue4 = FloatUtils.floatOrZero(viewModelParamsGetVALUE_FLOAT4);
        viewModelParamsGetVALUE_FLOATValue1 = FloatUtils.floatOrZero(viewModelParamsGetVALUE_FLOAT1);
        viewModelParamsGetVALUE_FLOATValue2 = FloatUtils.floatOrZero(viewModelParamsGetVALUE_FLOAT2);
        viewModelParamsGetVALUE_FLOATValue3 = FloatUtils.floatOrZero(viewModelParamsGetVALUE_FLOAT3);
    }
    // Knob n is not always style n. knobOne takes index 1 and knobTwo index 0, matching the params
    // keys below and the inverse listeners, so each knob's style, value and write-back share one
    // index.
    if ((dirtyFlagsLocal & 0x1aL) != 0) {
        FxModel.bindIcon(this.endIcon, viewModelDspIdEndIcon);
        FxModel.bindIcon(this.startIcon, viewModelDspIdStartIcon);
        // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelDspId);
        this.knobOne.setKnobStyle(viewModelDspIdKnobStyle1);
        this.knobTwo.setKnobStyle(viewModelDspIdKnobStyle0);
        this.knobThree.setKnobStyle(viewModelDspIdKnobStyle2);
        this.knobFour.setKnobStyle(viewModelDspIdKnobStyle3);
        this.knobFive.setKnobStyle(viewModelDspIdKnobStyle4);
    }
    if ((dirtyFlagsLocal & 0x1cL) != 0) {
        // Same index swap as the styles: knobOne shows key 1, knobTwo key 0, and knobs three to
        // five show keys 2–4.
        FxModel.bindKnobValue(this.knobOne, viewModelParamsGetVALUE_FLOATValue1);
        FxModel.bindKnobValue(this.knobTwo, viewModelParamsGetVALUE_FLOATValue);
        FxModel.bindKnobValue(this.knobThree, viewModelParamsGetVALUE_FLOATValue2);
        FxModel.bindKnobValue(this.knobFour, viewModelParamsGetVALUE_FLOATValue3);
        FxModel.bindKnobValue(this.knobFive, viewModelParamsGetVALUE_FLOATValue4);
    }
    // Listeners are attached only on a full refresh (0x10), not on setViewModel. Each one reads
    // mViewModel when it fires, so it follows a later model without being reattached.
    if ((dirtyFlagsLocal & 0x10L) != 0) {
        FxModel.bindKnobChange(this.knobOne, firstKnobListener);
        FxModel.bindKnobChange(this.knobTwo, secondKnobListener);
        FxModel.bindKnobChange(this.knobThree, thirdKnobListener);
        FxModel.bindKnobChange(this.knobFour, fourthKnobListener);
        FxModel.bindKnobChange(this.knobFive, fifthKnobListener);
        // With a null OnCheckedChangeListener, only the inverse listener runs, so a user's check
        // change is written back to active.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleOne, null, firstToggleListener);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleTwo, null, secondToggleListener);
    }
    if ((dirtyFlagsLocal & 0x19L) != 0) {
        // Both toggles mirror one active flag. Checking toggleTwo sets active, bit 0x1 gets
        // marked, and the next pass sets toggleOne to match. The adapter calls setChecked only
        // when the state differs, which keeps the write-back from looping.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleOne, _boolean);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleTwo, _boolean);
    }
  }
  /**
   * True while any dirty bit is set, meaning a pass has been requested but not yet run.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Overwrites any pending bits with exactly 0x10. That is enough because 0x10 is in every mask,
   * so the next pass rebinds all values and reattaches the listeners.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x10L;
    }
    requestRebind();
  }
  // callback impls
  private androidx.databinding.InverseBindingListener firstKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(1)
            //         is viewModel.params.put(1, FloatUtils.identity(FxModel.knobValueOf(knobOne)))
            float callbackArg_0 = FxModel.knobValueOf(knobOne);
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            // With no model, the knob's value is dropped. Otherwise setTo stores it in params
            // under key 1. The map change then marks bit 0x4, and the next pass pushes all five
            // values back to the knobs.
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg_0);
                ViewDataBinding.setTo(viewModelParams, 1, FloatUtils.identity(callbackArg_0));
            }
        }
    };
  /**
   * Writes knobTwo's value to key 0, the same index its style and displayed value use.
   */
  private androidx.databinding.InverseBindingListener secondKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(0)
            //         is viewModel.params.put(0, FloatUtils.identity(FxModel.knobValueOf(knobTwo)))
            float callbackArg_0 = FxModel.knobValueOf(knobTwo);
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg_0);
                ViewDataBinding.setTo(viewModelParams, 0, FloatUtils.identity(callbackArg_0));
            }
        }
    };
  /**
   * Writes knobThree to key 2. Like the others, it fetches mViewModel and getParams on each change
   * rather than holding a map.
   */
  private androidx.databinding.InverseBindingListener thirdKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(2)
            //         is viewModel.params.put(2, FloatUtils.identity(FxModel.knobValueOf(knobThree)))
            float callbackArg_0 = FxModel.knobValueOf(knobThree);
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg_0);
                ViewDataBinding.setTo(viewModelParams, 2, FloatUtils.identity(callbackArg_0));
            }
        }
    };
  /**
   * Writes knobFour to key 3.
   */
  private androidx.databinding.InverseBindingListener fourthKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(3)
            //         is viewModel.params.put(3, FloatUtils.identity(FxModel.knobValueOf(knobFour)))
            float callbackArg_0 = FxModel.knobValueOf(knobFour);
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg_0);
                ViewDataBinding.setTo(viewModelParams, 3, FloatUtils.identity(callbackArg_0));
            }
        }
    };
  /**
   * Writes knobFive to key 4, the last of the five keys read in executeBindings.
   */
  private androidx.databinding.InverseBindingListener fifthKnobListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.params.get(4)
            //         is viewModel.params.put(4, FloatUtils.identity(FxModel.knobValueOf(knobFive)))
            float callbackArg_0 = FxModel.knobValueOf(knobFive);
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableMap viewModelParams = viewModel.getParams();
                FloatUtils.identity(callbackArg_0);
                ViewDataBinding.setTo(viewModelParams, 4, FloatUtils.identity(callbackArg_0));
            }
        }
    };
  /**
   * Writes toggleOne's state into the shared active flag. With no model or no active object, the
   * change is not stored.
   */
  private androidx.databinding.InverseBindingListener firstToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is viewModel.active.set(toggleOne.isChecked())
            boolean callbackArg_0 = toggleOne.isChecked();
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelActive = viewModel.getActive();

                if (viewModelActive != null) {
                    viewModelActive.set((callbackArg_0));
                }
            }
        }
    };
  /**
   * Same as firstToggleListener for toggleTwo. A write from either toggle notifies slot 0, which
   * updates the other toggle on the next pass.
   */
  private androidx.databinding.InverseBindingListener secondToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.active
            //         is viewModel.active.set(toggleTwo.isChecked())
            boolean callbackArg_0 = toggleTwo.isChecked();
            // localize variables for thread safety
            FxModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelActive = viewModel.getActive();

                if (viewModelActive != null) {
                    viewModelActive.set((callbackArg_0));
                }
            }
        }
    };
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.active
      flag 1 (0x2L): viewModel.dspId
      flag 2 (0x4L): viewModel.params
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
