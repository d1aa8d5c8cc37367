/*
 * Keeps two toggles and three knobs in two-way sync with an FxModel. Views are located once by
 * mapBindings into an array whose indices feed the superclass constructor, and the model's enabled
 * and params observables are registered in executeBindings so their changes set dirty bits through
 * onFieldChange and request a rebind. executeBindings consumes those bits: bit 0 refreshes both
 * toggles from enabled, bit 1 refreshes the knobs from params keys 0 to 2, bit 2 (a new model)
 * refreshes both, and bit 3, set by invalidateAll, also installs the inverse listeners that write
 * user edits back.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class VocalBrilliantReverbBindingImpl extends VocalBrilliantReverbBinding {

    /**
     * Refuses every id with false; the model reaches this binding only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps the IDs of views with no binding expression to slots 6 to 14; slots 0 to 5 hold the
    // root and the five views whose tags the constructor later clears.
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

  // views
  private final ConstraintLayout rootLayout;
  /**
   * Writes a user toggle of firstToggle back into viewModel.enabled; while no model is set, or its
   * enabled field is null, nothing is written and the toggle keeps its own state.
   */
  private androidx.databinding.InverseBindingListener toggleListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of the checked state of firstToggle:
      //         viewModel.enabled.set(checked)
      boolean enabled = firstToggle.isChecked();
      app.model.FxModel viewModel = VocalBrilliantReverbBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.enabled != null
      boolean viewModelEnabledJavaLangObjectNull = false;
      // viewModel.enabled
      androidx.databinding.ObservableBoolean viewModelEnabled = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelEnabled = viewModel.getEnabled();

        viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
        if (viewModelEnabledJavaLangObjectNull) {




          viewModelEnabled.set((enabled));
        }
      }
    }
  };
  /**
   * Copies volumeKnob's value into params under key 0, the same key executeBindings reads back
   * into volumeKnob, so a round trip lands on the same knob.
   */
  private androidx.databinding.InverseBindingListener firstKnobListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of the value of volumeKnob:
      //         viewModel.values[0] = FxModel.knobValueOf(volumeKnob)
      float volumeKnobNewVal = app.model.FxModel.knobValueOf(volumeKnob);
      app.model.FxModel viewModel = VocalBrilliantReverbBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.values
      androidx.databinding.ObservableMap viewModelValues = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelValues = viewModel.getParams();



        app.model.FloatUtils.identity((volumeKnobNewVal));
        ViewDataBinding.setTo(viewModelValues, 0, app.model.FloatUtils.identity((volumeKnobNewVal)));
      }
    }
  };
  /**
   * Key 2 belongs to toneKnob; the keys don't follow view order (volume 0, gain 1, tone 2), so any
   * new knob needs one unused key used both here and in executeBindings.
   */
  private androidx.databinding.InverseBindingListener secondKnobListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of the value of toneKnob:
      //         viewModel.values[2] = FxModel.knobValueOf(toneKnob)
      float toneKnobNewVal = app.model.FxModel.knobValueOf(toneKnob);
      app.model.FxModel viewModel = VocalBrilliantReverbBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.values
      androidx.databinding.ObservableMap viewModelValues = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelValues = viewModel.getParams();



        app.model.FloatUtils.identity((toneKnobNewVal));
        ViewDataBinding.setTo(viewModelValues, 2, app.model.FloatUtils.identity((toneKnobNewVal)));
      }
    }
  };
  /**
   * gainKnob writes key 1, mirrored by the get(1) read that drives gainKnob in executeBindings.
   */
  private androidx.databinding.InverseBindingListener thirdKnobListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of the value of gainKnob:
      //         viewModel.values[1] = FxModel.knobValueOf(gainKnob)
      float gainKnobNewVal = app.model.FxModel.knobValueOf(gainKnob);
      app.model.FxModel viewModel = VocalBrilliantReverbBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.values
      androidx.databinding.ObservableMap viewModelValues = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelValues = viewModel.getParams();



        app.model.FloatUtils.identity((gainKnobNewVal));
        ViewDataBinding.setTo(viewModelValues, 1, app.model.FloatUtils.identity((gainKnobNewVal)));
      }
    }
  };
  /**
   * Same write-back as toggleListener but from secondToggle; both toggles share viewModel.enabled,
   * so flipping one sets bit 0 and the next rebind sets the other to match.
   */
  private androidx.databinding.InverseBindingListener bypassListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of the checked state of secondToggle:
      //         viewModel.enabled.set(checked)
      boolean enabled = secondToggle.isChecked();
      app.model.FxModel viewModel = VocalBrilliantReverbBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.enabled != null
      boolean viewModelEnabledJavaLangObjectNull = false;
      // viewModel.enabled
      androidx.databinding.ObservableBoolean viewModelEnabled = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelEnabled = viewModel.getEnabled();

        viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
        if (viewModelEnabledJavaLangObjectNull) {




          viewModelEnabled.set((enabled));
        }
      }
    }
  };
  /**
   * The -1 start value is overwritten by invalidateAll in the constructor, leaving only bit 3
   * (0x8) set before the first executeBindings.
   */
  private long dirtyFlags = -1;

  public VocalBrilliantReverbBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Fifteen slots: the root, five bound views and the nine IDs listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private VocalBrilliantReverbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 matches the two registration slots, 0 for enabled and 1 for params; the
    // array indices are passed in the order the superclass constructor declares its parameters.
    super(bindingComponent, root, 2
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (android.widget.ToggleButton) bindings[2]
        , (android.widget.ImageView) bindings[8]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[11]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (com.ixbevik.controls.Knob) bindings[3]
        , (com.ixbevik.controls.Knob) bindings[4]
        , (com.ixbevik.controls.Knob) bindings[5]
        , (android.widget.ToggleButton) bindings[1]
        );
    // Clears the binding tags mapBindings used to find these views.
    this.firstToggle.setTag(null);
    this.volumeKnob.setTag(null);
    this.toneKnob.setTag(null);
    this.gainKnob.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.secondToggle.setTag(null);
    // Tags the root with this binding so it can be recovered from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone is enough: it falls inside both the 0xd and 0xe masks, so one call refreshes the
      // toggles, the knobs and the listeners.
      dirtyFlags = 0x8L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is viewModel.enabled, 1 is params.
    switch (localFieldId) {
      case 0: {
        return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
      }
      case 1: {
        return onChangeValues((androidx.databinding.ObservableMap) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeEnabled(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
    // Only fieldId 0 counts; any other id returns false, sets no bit, and so requests no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeValues(androidx.databinding.ObservableMap Values, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(app.model.FxModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      // Bit 2 makes executeBindings re-read both enabled and params from the new model but leaves
      // bit 3 clear, so listeners aren't reinstalled; they read this.viewModel on each call
      // anyway.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a change arriving mid-update sets fresh bits
    // and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean viewModelEnabledGet = false;
    androidx.databinding.ObservableBoolean viewModelEnabled = null;
    androidx.databinding.ObservableMap<java.lang.Integer, java.lang.Float> viewModelValues = null;
    java.lang.Float viewModelValuesGet0 = null;
    java.lang.Float viewModelValuesGet2 = null;
    java.lang.Float viewModelValuesGet1 = null;
    float viewModelValuesGet0Float0 = 0f;
    float viewModelValuesGet2Float2 = 0f;
    float viewModelValuesGet1Float1 = 0f;
    // Read once per pass; with a null model, enabled becomes false and each knob value is
    // converted from a null input.
    app.model.FxModel viewModel = this.viewModel;

    if ((dirtyFlags & 0xfL) != 0) {



        // 0xd is bits 0, 2 and 3. Example: after setViewModel the flags are 0x4, and 0x4 & 0xd =
        // 0x4, so enabled is re-read; after a params change they are 0x2, and 0x2 & 0xd = 0, so
        // the toggles are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
          // read Enabled
          viewModelEnabled = viewModel != null ? viewModel.getEnabled() : null;
          // Re-registering slot 0 moves the change listener to the current enabled object, so a
          // replaced model or field stops notifying this binding; null unregisters.
          updateRegistration(0, viewModelEnabled);
          // read Enabled.get()
          viewModelEnabledGet = viewModelEnabled != null ? viewModelEnabled.get() : false;
        }
        // 0xe is bits 1, 2 and 3; a change in enabled alone (0x1) leaves the knobs untouched.
        if ((dirtyFlags & 0xeL) != 0) {
          // read Values
          viewModelValues = viewModel != null ? viewModel.getParams() : null;
          updateRegistration(1, viewModelValues);


          if((dirtyFlags & 0xeL) != 0) {
            // A null map leaves all three boxed values null before conversion.
            if(viewModelValues != null) {
              // read Values.get(0)
              viewModelValuesGet0 = viewModelValues.get(0);
              // read Values.get(2)
              viewModelValuesGet2 = viewModelValues.get(2);
              // read Values.get(1)
              viewModelValuesGet1 = viewModelValues.get(1);
            }

            // read Values.get(0).floatValue()
            viewModelValuesGet0Float0 = app.model.FloatUtils.floatOrZero(viewModelValuesGet0);
            // read Values.get(2).floatValue()
            viewModelValuesGet2Float2 = app.model.FloatUtils.floatOrZero(viewModelValuesGet2);
            // read Values.get(1).floatValue()
            viewModelValuesGet1Float1 = app.model.FloatUtils.floatOrZero(viewModelValuesGet1);
          }
        }
    }
    // Both toggles mirror the single enabled value.
    if ((dirtyFlags & 0xdL) != 0) {

        adapters.ViewAdapters.setChecked(this.firstToggle, viewModelEnabledGet);
        adapters.ViewAdapters.setChecked(this.secondToggle, viewModelEnabledGet);
    }
    // Listeners are attached only when bit 3 is set, that is after invalidateAll, not on every
    // model change.
    if ((dirtyFlags & 0x8L) != 0) {

        adapters.ViewAdapters.setListeners(this.firstToggle, null, toggleListener);
        app.model.FxModel.bindKnobChange(this.volumeKnob, firstKnobListener);
        app.model.FxModel.bindKnobChange(this.toneKnob, secondKnobListener);
        app.model.FxModel.bindKnobChange(this.gainKnob, thirdKnobListener);
        adapters.ViewAdapters.setListeners(this.secondToggle, null, bypassListener);
    }
    // Knobs receive keys 0, 2 and 1 for volume, tone and gain, matching what their inverse
    // listeners write.
    if ((dirtyFlags & 0xeL) != 0) {

        app.model.FxModel.bindKnobValue(this.volumeKnob, viewModelValuesGet0Float0);
        app.model.FxModel.bindKnobValue(this.toneKnob, viewModelValuesGet2Float2);
        app.model.FxModel.bindKnobValue(this.gainKnob, viewModelValuesGet1Float1);
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.enabled
      flag 1 (0x2L): viewModel.values
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
