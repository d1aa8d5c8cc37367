/*
 * Binds an effect section with two toggles and two knobs to an FxModel. Both toggles display and
 * write the same active ObservableBoolean, and the left and right knobs show and write keys 0 and
 * 1 of the params map. setViewModel and the observable callbacks only set bits in mDirtyFlags.
 * executeBindings later consumes those bits under the lock and updates only the views whose masks
 * match. User input travels back through four InverseBindingListener objects, which are attached
 * on passes where the 8 bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.model.FloatUtils;
import app.model.FxModel;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class KnobToggleBinding extends EffectSectionBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  public KnobToggleBinding(DataBindingComponent bindingComponent, View rootView) {
    // The 12-slot array holds the root in slot 0 and the two toggles and two knobs in slots 1 to
    // 4. Guidelines and an image fill slots 5 to 11 through sViewsWithIds.
    this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 12, sIncludes, sViewsWithIds));
  }
  private KnobToggleBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
    // The 2 local fields match registration slots 0 (active) and 1 (params).
    super(bindingComponent, rootView, 2
        , (Guideline) bindings[6]
        , (Guideline) bindings[5]
        , (ToggleButton) bindings[2]
        , (ImageView) bindings[7]
        , (Guideline) bindings[8]
        , (Guideline) bindings[9]
        , (Guideline) bindings[11]
        , (Guideline) bindings[10]
        , (Knob) bindings[3]
        , (Knob) bindings[4]
        , (ToggleButton) bindings[1]
      );
    this.muteToggle.setTag(null);
    this.knobLeft.setTag(null);
    this.knobRight.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.powerToggle.setTag(null);
    setRootTag(rootView);
    // invalidateAll sets the mask to 8, which lies inside masks 13 and 14 as well as the
    // listener-only test, so the first pass sets the toggles, the knobs and all four listeners.
    invalidateAll();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 8 alone redoes every step, because each mask tested in executeBindings includes it.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }
  // Listener Stub Implementations
  private InverseBindingListener startGuidelineListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Listener for knobLeft ()
      float progress = FxModel.knobValueOf(knobLeft);
      // The knob value is read before the model is checked. With no model the turn is dropped;
      // otherwise setTo stores it under key 0 of the registered params map, and that change can
      // return through onChangeParams.
      FxModel viewModelVar = viewModel;
      if (viewModelVar != null) {
        ObservableMap<Integer, Float> params = viewModelVar.getParams();
        FloatUtils.identity(progress);
        Float startValue = FloatUtils.identity(progress);
        setTo(params, 0, startValue);
      }
    }
  };
  private InverseBindingListener autoToggleListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Listeners for muteToggle ()
      final boolean newValue = muteToggle.isChecked();
      // Writes muteToggle's state into active. powerToggle is checked from the same field, so a
      // change here reaches both toggles on the next pass.
      FxModel viewModelVar = viewModel;
      if (viewModelVar != null) {
        ObservableBoolean activeState = viewModelVar.getActive();
        if (activeState != null) {
          activeState.set(newValue);
        }
      }
    }
  };
  private InverseBindingListener knobToggleListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Listeners for powerToggle ()
      final boolean newValue = powerToggle.isChecked();
      // Same write as autoToggleListener, driven by powerToggle instead.
      FxModel viewModelVar = viewModel;
      if (viewModelVar != null) {
        ObservableBoolean activeState = viewModelVar.getActive();
        if (activeState != null) {
          activeState.set(newValue);
        }
      }
    }
  };
  private InverseBindingListener endGuidelineListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Listener for knobRight ()
      float progress = FxModel.knobValueOf(knobRight);
      // Mirrors the left-knob listener, but stores under key 1, the key executeBindings reads back
      // for knobRight.
      FxModel viewModelVar = viewModel;
      if (viewModelVar != null) {
        ObservableMap<Integer, Float> params = viewModelVar.getParams();
        FloatUtils.identity(progress);
        Float endValue = FloatUtils.identity(progress);
        setTo(params, 1, endValue);
      }
    }
  };
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot is the one given to updateRegistration: 0 for active and 1 for params. Any other
    // slot returns false and leaves the mask alone.
    switch (localFieldId) {
      case 0 :
        return onChangeActiveState((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeParams((ObservableMap) object, fieldId);
    }
    return false;
  }
  private boolean onChangeActiveState(ObservableBoolean ActiveState, int fieldId) {
    // Only property id 0 marks bit 0; any other id returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeParams(ObservableMap Params, int fieldId) {
    // Same rule as onChangeActiveState, but this one sets the 2 bit, tested through mask 14.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(FxModel viewModel) {
    // The 4 bit lies in masks 13 and 14, so a new model re-reads and re-registers both
    // observables. The listeners are not reattached, and they read viewModel when called.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change arriving during the pass sets bits for the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FxModel viewModelVar = viewModel;
    ObservableBoolean ActiveState = null;
    boolean ActiveStateValue = false;
    Float LeftOrNull = null;
    float LeftUnboxed = 0f;
    ObservableMap<Integer, Float> Params = null;
    Float RightOrNull = null;
    float RightUnboxed = 0f;

    // Worked example: dirtyFlags 2 passes mask 14 only, so only the knobs move. A value of 1
    // passes 13, so only the toggles change. A value of 4 passes both, but not the listener step.
    if ((dirtyFlags & 15) != 0) {
      if ((dirtyFlags & 13) != 0) {

        if (viewModelVar != null) {
          // read viewModel.activeState
          ActiveState = viewModelVar.getActive();
        }
        updateRegistration(0, ActiveState);


        if (ActiveState != null) {
          // read viewModel.activeState.get()
          ActiveStateValue = ActiveState.get();
        }
      }
      if ((dirtyFlags & 14) != 0) {

        if (viewModelVar != null) {
          // read viewModel.params
          Params = viewModelVar.getParams();
        }
        // Registering a null map still replaces slot 1, so a previous model's map stops triggering
        // rebinds.
        updateRegistration(1, Params);


        // Keys 0 and 1 are read as boxed Float and may be null. FloatUtils.floatOrZero turns them
        // into the primitives that bindKnobValue takes.
        if (Params != null) {
          // read viewModel.params.get(0)
          LeftOrNull = Params.get(0);
          // read viewModel.params.get(1)
          RightOrNull = Params.get(1);
        }
        LeftUnboxed = FloatUtils.floatOrZero(LeftOrNull);


        RightUnboxed = FloatUtils.floatOrZero(RightOrNull);
      }
    }
    if ((dirtyFlags & 13) != 0) {

      // Both toggles get the same value, because they share one field.
      CompoundButtonBindingAdapter.setChecked(this.muteToggle, ActiveStateValue);
      CompoundButtonBindingAdapter.setChecked(this.powerToggle, ActiveStateValue);
    }
    if ((dirtyFlags & 8) != 0) {

      // Only the inverse listeners are installed here; the plain OnCheckedChangeListener argument
      // is null.
      CompoundButtonBindingAdapter.setListeners(this.muteToggle, (CompoundButton.OnCheckedChangeListener)null, autoToggleListener);
      FxModel.bindKnobChange(knobLeft, startGuidelineListener);
      FxModel.bindKnobChange(knobRight, endGuidelineListener);
      CompoundButtonBindingAdapter.setListeners(this.powerToggle, (CompoundButton.OnCheckedChangeListener)null, knobToggleListener);
    }
    if ((dirtyFlags & 14) != 0) {

      FxModel.bindKnobValue(knobLeft, LeftUnboxed);
      FxModel.bindKnobValue(knobRight, RightUnboxed);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.activeState
      flag 1 (0x2L): viewModel.params
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
  private final ConstraintLayout rootLayout;

  /**
   * Maps view ids to slots 5 to 11. Those views are only passed to the superclass.
   */
  private  final static SparseIntArray sViewsWithIds;
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.e1, 5);
    sViewsWithIds.put(R.id.d1, 6);
    sViewsWithIds.put(R.id.k8, 7);
    sViewsWithIds.put(R.id.B8, 8);
    sViewsWithIds.put(R.id.E8, 9);
    sViewsWithIds.put(R.id.V8, 10);
    sViewsWithIds.put(R.id.S8, 11);
  }
}
