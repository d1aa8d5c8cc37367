/*
 * Keeps three knobs and three toggles in step with an FxModel in both directions. Setting the view
 * model, or a change reported by its active flag or params map, sets dirty bits and requests a
 * rebind; executeBindings takes the bits, reregisters the two observables, reads their current
 * values and pushes them into the views. Each view also gets an inverse listener, installed after
 * invalidateAll, that writes the view's state back into active or params, which then reports the
 * change and refreshes every view tied to that source.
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

import adapters.ViewAdapters;
import app.model.FxModel;
import app.model.FloatUtils;

/**
 * Binds a FxModel to three knobs and three toggles. params indices 0, 1 and 2 drive
 * knobLevel, knobTone and knobGain. Index 3 drives both toggleBypass and knobLevel.setUseSecond.
 * viewModel.active drives both toggleFirst and toggleMute.
 */
public class VintageDelayBindingImpl extends VintageDelayBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  // Dirty bits: 1 = active flag, 2 = params map, 4 = view model, 8 = listeners not yet bound
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Views with no expression sit in slots 7 to 15 of the sixteen-entry array; slot 0 is the root
    // and slots 1 to 6 are the views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.e1, 7);
    sViewsWithIds.put(R.id.d1, 8);
    sViewsWithIds.put(R.id.k8, 9);
    sViewsWithIds.put(R.id.B8, 10);
    sViewsWithIds.put(R.id.H8, 11);
    sViewsWithIds.put(R.id.V8, 12);
    sViewsWithIds.put(R.id.S8, 13);
    sViewsWithIds.put(R.id.W8, 14);
    sViewsWithIds.put(R.id.T8, 15);
  }

  public VintageDelayBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private VintageDelayBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable Object[] bindings) {
    // The 2 reserves observable slot 0 for active and slot 1 for params, matching the
    // updateRegistration calls and the cases of onFieldChange.
    super(bindingComponent, root, 2
        , (Guideline) bindings[8]
        , (Guideline) bindings[7]
        , (ToggleButton) bindings[2]
        , (ImageView) bindings[9]
        , (Guideline) bindings[10]
        , (Guideline) bindings[11]
        , (Guideline) bindings[13]
        , (Guideline) bindings[15]
        , (Guideline) bindings[12]
        , (Guideline) bindings[14]
        , (Knob) bindings[3]
        , (Knob) bindings[4]
        , (Knob) bindings[5]
        , (ToggleButton) bindings[6]
        , (ToggleButton) bindings[1]
        );
    this.toggleFirst.setTag(null);
    this.knobLevel.setTag(null);
    this.knobTone.setTag(null);
    this.knobGain.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.toggleBypass.setTag(null);
    this.toggleMute.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 8 lies inside both masks 0xd and 0xe and equals 0x8, so the next pass reads active and
      // params and installs the listeners: 8 & 0xd = 8 and 8 & 0xe = 8.
      mDirtyFlags = 8L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; returning true asks the framework for
    // a rebind.
    switch (localFieldId) {
      case 0: {
        return onBypassChanged((ObservableBoolean) object, fieldId);
      }
      case 1: {
        return onParamsChanged((ObservableMap) object, fieldId);
      }
    }
    return false;
  }

  /**
   * Handles slot 0, the active flag; it marks bit 1, which of the masks tested here only 0xf and
   * 0xd contain, so the toggles are refreshed but the knobs are not.
   */
  private boolean onBypassChanged(ObservableBoolean Bypass, int fieldId) {
    // Only fieldId 0 marks the flag; any other id returns false and causes no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onParamsChanged(ObservableMap Params, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 2 lies in 0xe, so a params change refreshes the three knobs, setUseSecond and
        // toggleBypass, but not the toggles driven by active.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable FxModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 4 lies in both 0xd and 0xe, so a new model refreshes every bound value but does not
      // reinstall listeners.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing under the lock means a change that lands during this pass sets fresh
      // bits and gets its own pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float floatParam0 = 0.0f;
    float floatParam1 = 0.0f;
    float floatParam2 = 0.0f;
    ObservableMap params = null;
    boolean toggleCheckedBypass = false;
    ObservableBoolean active = null;
    FxModel viewModel = this.viewModel;
    Float vparamsAt2 = null;
    Float vparamsAt0 = null;
    Float vparamsAt1 = null;
    Float vparamsAt3 = null;
    boolean vToggleChecked = false;

    if ((dirtyFlags & 0xfL) != 0) {
      if ((dirtyFlags & 0xdL) != 0) {
      if (viewModel != null) {
        // read viewModel.active
        active = viewModel.getActive();
      }
      // Runs even when the model is null, so the listener on a previous active object is dropped
      // and a later change to it no longer marks this binding.
      updateRegistration(0, active);


      // With no model or no active flag, both toggles are set unchecked.
      if (active != null) {
        // read viewModel.active.get()
        vToggleChecked = active.get();
      }
      }
      if ((dirtyFlags & 0xeL) != 0) {
      if (viewModel != null) {
        // read viewModel.params
        params = viewModel.getParams();
      }
      // Same reregistration as for active, for slot 1.
      updateRegistration(1, params);


      // Keys 0 to 3 are looked up as boxed Integers and each value is cast to Float, so a
      // non-Float entry throws ClassCastException here.
      if (params != null) {
        // read params[0]
        vparamsAt0 = (Float) params.get(0);
        // read params[2]
        vparamsAt2 = (Float) params.get(2);
        // read params[1]
        vparamsAt1 = (Float) params.get(1);
        // read params[3]
        vparamsAt3 = (Float) params.get(3);
      }


      // With no params the Floats stay null, and FloatUtils decides what value reaches the
      // knobs.
      floatParam0 = FloatUtils.floatOrZero(vparamsAt0);
      floatParam2 = FloatUtils.floatOrZero(vparamsAt2);
      floatParam1 = FloatUtils.floatOrZero(vparamsAt1);
      // read non-zero(params[3])
      toggleCheckedBypass = FloatUtils.isNonZero(vparamsAt3);
      }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // Example: the user checks toggleMute, its listener sets active to true, onBypassChanged
      // marks bit 1, and since 1 & 0xd is nonzero this block checks both toggleFirst and
      // toggleMute.
      ViewAdapters.setChecked(this.toggleFirst, vToggleChecked);
      ViewAdapters.setChecked(this.toggleMute, vToggleChecked);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Bit 8 is set only by invalidateAll, so setViewModel alone never reinstalls listeners; the
      // null argument leaves the first listener slot of setListeners empty.
      ViewAdapters.setListeners(this.toggleFirst, null, sourceToggleFirstToggleButtonCheckedAttrChanged);
      FxModel.bindKnobChange(this.knobLevel, knobValueOfKnobLevelAttrChanged);
      FxModel.bindKnobChange(this.knobTone, knobValueOfKnobToneAttrChanged);
      FxModel.bindKnobChange(this.knobGain, knobValueOfKnobGainAttrChanged);
      ViewAdapters.setListeners(this.toggleBypass, null, sourceToggleBypassToggleButtonCheckedAttrChanged);
      ViewAdapters.setListeners(this.toggleMute, null, sourceToggleMuteToggleButtonCheckedAttrChanged);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // Knob values and setUseSecond are written before toggleBypass, all from the same snapshot
      // of params read above.
      FxModel.bindKnobValue(this.knobLevel, floatParam0);

      this.knobLevel.setUseSecond(toggleCheckedBypass);
      FxModel.bindKnobValue(this.knobTone, floatParam1);
      FxModel.bindKnobValue(this.knobGain, floatParam2);

      ViewAdapters.setChecked(this.toggleBypass, toggleCheckedBypass);
    }
  }

  /**
   * Writes toggleFirst's checked state into active; if the model or its active flag is null the
   * change is dropped.
   */
  private InverseBindingListener sourceToggleFirstToggleButtonCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.active.get()
      //   is viewModel.active.set((boolean) callbackArg_0)
      boolean vToggleChecked = toggleFirst.isChecked();
      // viewModel.active
      ObservableBoolean active = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.active != null
      boolean viewModelActiveJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        active = viewModel.getActive();

        viewModelActiveJavaLangObjectNull = (active) != (null);
        if (viewModelActiveJavaLangObjectNull) {


          active.set(vToggleChecked);
        }
      }
    }
  };

  /**
   * Writing params[0] makes params report a change, which marks bit 2 and pushes all four params
   * values back to the views on the next pass.
   */
  private InverseBindingListener knobValueOfKnobLevelAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the value of knobLevel back to params[0]
      float knobLevelParamsFloat = FxModel.knobValueOf(knobLevel);
      // viewModel.params
      ObservableMap params = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        params = viewModel.getParams();

        FloatUtils.identity(knobLevelParamsFloat);
        ViewDataBinding.setTo(params, 0, FloatUtils.identity(knobLevelParamsFloat));
      }
    }
  };

  /**
   * Same pattern for knobTone and params[1]; the write is skipped when the model is null.
   */
  private InverseBindingListener knobValueOfKnobToneAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the value of knobTone back to params[1]
      float knobToneParamsFloat = FxModel.knobValueOf(knobTone);
      // viewModel.params
      ObservableMap params = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        params = viewModel.getParams();

        FloatUtils.identity(knobToneParamsFloat);
        ViewDataBinding.setTo(params, 1, FloatUtils.identity(knobToneParamsFloat));
      }
    }
  };

  /**
   * Same pattern for knobGain and params[2].
   */
  private InverseBindingListener knobValueOfKnobGainAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the value of knobGain back to params[2]
      float knobGainParamsFloat = FxModel.knobValueOf(knobGain);
      // viewModel.params
      ObservableMap params = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        params = viewModel.getParams();

        FloatUtils.identity(knobGainParamsFloat);
        ViewDataBinding.setTo(params, 2, FloatUtils.identity(knobGainParamsFloat));
      }
    }
  };

  /**
   * Stores boolToFloat of toggleBypass into params[3]; on the following pass that value is read
   * back through isNonZero and also switches knobLevel.setUseSecond.
   */
  private InverseBindingListener sourceToggleBypassToggleButtonCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of FloatUtils.isNonZero(params.get(3))
      //   is params.set(3, FloatUtils.boolToFloat(callbackArg_0))
      boolean vToggleChecked = toggleBypass.isChecked();
      // viewModel.params
      ObservableMap params = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        params = viewModel.getParams();

        FloatUtils.boolToFloat(vToggleChecked);
        ViewDataBinding.setTo(params, 3, FloatUtils.boolToFloat(vToggleChecked));
      }
    }
  };

  /**
   * Same write as the toggleFirst listener, so either toggle changes the shared active flag and
   * both follow it.
   */
  private InverseBindingListener sourceToggleMuteToggleButtonCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.active.get()
      //   is viewModel.active.set((boolean) callbackArg_0)
      boolean vToggleChecked = toggleMute.isChecked();
      // viewModel.active
      ObservableBoolean active = null;
      // viewModel
      FxModel viewModel = VintageDelayBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.active != null
      boolean viewModelActiveJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        active = viewModel.getActive();

        viewModelActiveJavaLangObjectNull = (active) != (null);
        if (viewModelActiveJavaLangObjectNull) {


          active.set(vToggleChecked);
        }
      }
    }
  };
}
