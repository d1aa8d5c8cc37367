/*
 * Binds a two-knob effect panel to an FxModel in both directions. The model's active flag drives
 * two toggles, parameter keys 0 and 1 drive the gain and tone knobs, and four inverse listeners
 * write user changes back to that flag and those keys. Observable callbacks and setViewModel only
 * OR bits into pendingDirtyFlags and request a rebind. executeBindings takes and clears the bits
 * under the lock and updates only the affected views. Listeners are created in the constructor
 * before invalidateAll because the first pass attaches them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableMap;

import app.model.FloatUtils;
import app.model.FxModel;
import adapters.ViewAdapters;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class JhOctaviaBindingImpl extends JhOctaviaBinding {

    /**
     * Always false; the model is set only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  /**
   * Assigns view ids to slots 5 to 15. Slots 0 to 4 are the root, two toggles and two knobs whose
   * tags the constructor clears.
   */
  private static final SparseIntArray viewIdIndexes;

  private InverseBindingListener bypassToggleListener;

  private InverseBindingListener gainKnobListener;

  private InverseBindingListener levelKnobListener;

  private InverseBindingListener toneToggleListener;

  /**
   * Bits: 1 means the active flag changed, 2 the parameter map, 4 a new model, and 8 a full rebind
   * with listener attachment. Guarded by this object's lock.
   */
  private long pendingDirtyFlags;

  private final ConstraintLayout rootLayout;

  static{
    includedLayouts = (ViewDataBinding.IncludedLayouts)null;
    viewIdIndexes = new SparseIntArray();
    viewIdIndexes.put( R.id.e1,5);

    viewIdIndexes.put( R.id.d1,6);

    viewIdIndexes.put( R.id.k8,7);

    viewIdIndexes.put( R.id.D8,8);

    viewIdIndexes.put( R.id.C8,9);

    viewIdIndexes.put( R.id.G8,10);

    viewIdIndexes.put( R.id.F8,11);

    viewIdIndexes.put( R.id.V8,12);

    viewIdIndexes.put( R.id.S8,13);

    viewIdIndexes.put( R.id.Z8,14);

    viewIdIndexes.put( R.id.Y8,15);
  }

  public JhOctaviaBindingImpl(DataBindingComponent dataBindingComponent0, View view){
    // 16 is the mapped array size, slots 0 to 15.
    this(dataBindingComponent0,view,mapBindings(dataBindingComponent0,view,16,includedLayouts,viewIdIndexes));
  }

  private JhOctaviaBindingImpl(DataBindingComponent dataBindingComponent0, View view, Object[] objectArray0){
    // 2 is the number of observable slots, ids 0 and 1 as passed to updateRegistration. The cast
    // order must follow the superclass constructor's parameters.
    super(dataBindingComponent0,view,2,(Guideline)objectArray0[6],(Guideline)objectArray0[5],(ToggleButton)objectArray0[2],(ImageView)objectArray0[7],(Guideline)objectArray0[9],(Guideline)objectArray0[8],(Guideline)objectArray0[11],(Guideline)objectArray0[10],(Guideline)objectArray0[13],(Guideline)objectArray0[12],(Guideline)objectArray0[15],(Guideline)objectArray0[14],(Knob)objectArray0[3],(Knob)objectArray0[4],(ToggleButton)objectArray0[1]);
    this.bypassToggleListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        boolean z;
        boolean z1 = JhOctaviaBindingImpl.this.bypassToggle.isChecked();
        FxModel fxModel0 = JhOctaviaBindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableBoolean observableBoolean1 = fxModel0.getActive();
          if(observableBoolean1 != null) {
            z = z1;
            observableBoolean1.set(z);
          }
        }
      }
    };
    this.gainKnobListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        // Stores gainKnob's value under key 0, and only when a model is set.
        float f = FxModel.knobValueOf(JhOctaviaBindingImpl.this.gainKnob);
        FxModel fxModel0 = JhOctaviaBindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,0,FloatUtils.identity(f));
        }
      }
    };
    this.levelKnobListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        // Reads toneKnob and stores key 1, the same key executeBindings shows on toneKnob.
        float f = FxModel.knobValueOf(JhOctaviaBindingImpl.this.toneKnob);
        FxModel fxModel0 = JhOctaviaBindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,1,FloatUtils.identity(f));
        }
      }
    };
    this.toneToggleListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        boolean z;
        // Reads muteToggle but writes the same active flag as the bypass listener.
        boolean z1 = JhOctaviaBindingImpl.this.muteToggle.isChecked();
        FxModel fxModel0 = JhOctaviaBindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableBoolean observableBoolean1 = fxModel0.getActive();
          if(observableBoolean1 != null) {
            z = z1;
            observableBoolean1.set(z);
          }
        }
      }
    };
    // Replaced at once by invalidateAll, which stores 8.
    this.pendingDirtyFlags = -1;
    this.bypassToggle.setTag(null);
    this.gainKnob.setTag(null);
    this.toneKnob.setTag(null);
    ConstraintLayout constraintLayout0 = (ConstraintLayout)objectArray0[0];
    this.rootLayout = constraintLayout0;
    constraintLayout0.setTag(null);
    this.muteToggle.setTag(null);
    this.setRootTag(view);
    // The first pass uses 8, which matches masks 13, 14 and 8. The listeners attach, and the views
    // take defaults from the still-null model: unchecked toggles and knobs at zero.
    this.invalidateAll();
  }

  /**
   * Only field id 0 marks bit 1; other ids return false.
   */
  private boolean onBypassChanged(ObservableBoolean observableBoolean0, int v){
    if(v != 0) {
      return false;
    }
    synchronized(this) {
      this.pendingDirtyFlags = 1 | this.pendingDirtyFlags;
      return true;
    }
  }

  private boolean onValuesChanged(ObservableMap k_20, int v){
    if(v != 0) {
      return false;
    }
    synchronized(this) {
      this.pendingDirtyFlags = 2 | this.pendingDirtyFlags;
      return true;
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  protected boolean onFieldChange(int v, Object object0, int v1){
    switch(v) {
      case 0: {
        return this.onBypassChanged(((ObservableBoolean)object0), v1);
      }
      case 1: {
        return this.onValuesChanged(((ObservableMap)object0), v1);
      }
      default: {
        return false;
      }
    }
  }

  @Override  // app.ui.binding.JhOctaviaBinding
  public void setViewModel(FxModel fxModel0){
    // Example: bit 4 matches masks 13 and 14 but not 8, so toggles and knobs refresh from the new
    // model while the existing listeners stay attached.
    this.viewModel = fxModel0;
    synchronized(this) {
      this.pendingDirtyFlags = 4 | this.pendingDirtyFlags;
    }
    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override  // androidx.databinding.ViewDataBinding
  protected void executeBindings(){
    long v;
    synchronized(this) {
      v = this.pendingDirtyFlags;
      this.pendingDirtyFlags = 0;
    }
    FxModel fxModel0 = this.viewModel;
    boolean z = false;
    float f = 0;
    float f1 = 0;
    // 15 covers every bit. 13 is the active bit plus 4 and 8, and 14 is the map bit plus 4 and 8.
    // A knob write alone gives 2, which matches only 14, so only the knob values are redrawn.
    if((15 & v) != 0) {
      if((v & 13) != 0) {
        ObservableBoolean observableBoolean0 = null;
        if(fxModel0 != null) {
          observableBoolean0 = fxModel0.getActive();
        }
        this.updateRegistration(0,observableBoolean0);
        if(observableBoolean0 != null) {
          z = observableBoolean0.get();
        }
      }
      if((v & 14) != 0) {
        ObservableMap k_20 = null;
        if(fxModel0 != null) {
          k_20 = fxModel0.getParams();
        }
        this.updateRegistration(1,k_20);
        Float float0 = null;
        Float float1 = null;
        if(k_20 != null) {
          float0 = (Float)k_20.get(0);
          float1 = (Float)k_20.get(1);
        }
        // A null map or an absent key gives a null Float, which is passed to floatOrZero.
        f = FloatUtils.floatOrZero(float0);
        f1 = FloatUtils.floatOrZero(float1);
      }
    }
    if((v & 13) != 0) {
      ViewAdapters.setChecked(this.bypassToggle,z);
      ViewAdapters.setChecked(this.muteToggle,z);
    }
    // Listener attachment happens only on a full rebind; the listeners read viewModel when they
    // fire.
    if((8 & v) != 0) {
      ViewAdapters.setListeners(this.bypassToggle,null,this.bypassToggleListener);
      FxModel.bindKnobChange(this.gainKnob,this.gainKnobListener);
      FxModel.bindKnobChange(this.toneKnob,this.levelKnobListener);
      ViewAdapters.setListeners(this.muteToggle,null,this.toneToggleListener);
    }
    if((v & 14) != 0) {
      FxModel.bindKnobValue(this.gainKnob,f);
      FxModel.bindKnobValue(this.toneKnob,f1);
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings(){
    synchronized(this) {
      return this.pendingDirtyFlags != 0;
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public void invalidateAll(){
    synchronized(this) {
      // Overwrites pending bits. 8 is part of every update mask, so nothing is skipped.
      this.pendingDirtyFlags = 8;
    }
    this.requestRebind();
  }
}
