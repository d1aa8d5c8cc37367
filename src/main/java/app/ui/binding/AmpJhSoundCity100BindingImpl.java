/*
 * Connects one amp panel's views to an FxModel in both directions. The model's active flag, DSP id
 * string and parameter map feed two icons, a label, five knobs and two toggles, and inverse
 * listeners write knob turns and toggle presses back into the same model. Observable callbacks and
 * setViewModel only OR bits into pendingDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the object lock and refreshes just the views whose inputs
 * changed. The listeners are built in the constructor before invalidateAll because the first
 * binding pass is the one that attaches them.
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

import app.editor2.AmpFragment;
import app.model.FloatUtils;
import app.model.FxModel;
import adapters.ViewAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public class AmpJhSoundCity100BindingImpl extends AmpJhSoundCity100Binding {

    /**
     * Accepts no variable by id and always returns false, so the model can only be supplied
     * through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  /**
   * Left null, so mapBindings resolves no included layouts.
   */
  private static final ViewDataBinding.IncludedLayouts includes;

  /**
   * Maps view resource ids to slots 11 to 27 of the array that mapBindings fills. The lower slots,
   * 0 to 10, are the root and the views whose tags the constructor clears.
   */
  private static final SparseIntArray viewIdIndexes;

  /**
   * Copies the bypass toggle's checked state into the model's active flag.
   */
  private InverseBindingListener bypassToggleListener;

  /**
   * Each knob listener stores its knob's value in the parameter map. knob1 writes key 1 and knob2
   * writes key 0, while knob3 to knob5 write keys 2 to 4. These are the same keys executeBindings
   * reads back for each knob.
   */
  private InverseBindingListener knob1Listener;

  private InverseBindingListener knob2Listener;

  private InverseBindingListener knob3Listener;

  private InverseBindingListener knob4Listener;

  private InverseBindingListener knob5Listener;

  /**
   * Writes the same active flag as bypassToggleListener, so either toggle changes the one shared
   * value.
   */
  private InverseBindingListener toneToggleListener;

  /**
   * Bit set of pending work: 1 means the active flag changed, 2 the DSP id field, 4 the parameter
   * map, 8 a new model, and 16 a full rebind including listener attachment. It is read and written
   * only inside synchronized(this).
   */
  private long pendingDirtyFlags;

  private final ConstraintLayout rootLayout;

  static{
    includes = (ViewDataBinding.IncludedLayouts)null;
    viewIdIndexes = new SparseIntArray();
    // Every slot from 11 to 27 is cast to Guideline in the constructor, so an index here must
    // match the cast at that index there.
    viewIdIndexes.put( R.id.T,11);

    viewIdIndexes.put( R.id.S,12);

    viewIdIndexes.put( R.id.B8,13);

    viewIdIndexes.put( R.id.E8,14);

    viewIdIndexes.put( R.id.H8,15);

    viewIdIndexes.put( R.id.K8,16);

    viewIdIndexes.put( R.id.N8,17);

    viewIdIndexes.put( R.id.V8,18);

    viewIdIndexes.put( R.id.g9,19);

    viewIdIndexes.put( R.id.S8,20);

    viewIdIndexes.put( R.id.f9,21);

    viewIdIndexes.put( R.id.e9,22);

    viewIdIndexes.put( R.id.d9,23);

    viewIdIndexes.put( R.id.Z8,24);

    viewIdIndexes.put( R.id.Y8,25);

    viewIdIndexes.put( R.id.e1,26);

    viewIdIndexes.put( R.id.d1,27);
  }

  public AmpJhSoundCity100BindingImpl(DataBindingComponent dataBindingComponent0, View view){
    // 28 is the size of the mapped array, covering slots 0 to 27.
    this(dataBindingComponent0,view,mapBindings(dataBindingComponent0,view,28,includes,viewIdIndexes));
  }

  private AmpJhSoundCity100BindingImpl(DataBindingComponent dataBindingComponent0, View view, Object[] objectArray0){
    // The 3 passed up is the number of observable slots, matching registration ids 0 to 2 in
    // executeBindings. The order of these casts must follow the superclass constructor's parameter
    // order.
    super(dataBindingComponent0,view,3,(ImageView)objectArray0[1],(ImageView)objectArray0[2],(Guideline)objectArray0[12],(Guideline)objectArray0[11],(Guideline)objectArray0[27],(Guideline)objectArray0[26],(TextView)objectArray0[3],(Guideline)objectArray0[13],(Guideline)objectArray0[14],(Guideline)objectArray0[15],(Guideline)objectArray0[16],(Guideline)objectArray0[17],(Guideline)objectArray0[20],(Guideline)objectArray0[18],(Guideline)objectArray0[25],(Guideline)objectArray0[24],(Guideline)objectArray0[23],(Guideline)objectArray0[22],(Guideline)objectArray0[21],(Guideline)objectArray0[19],(Knob)objectArray0[9],(Knob)objectArray0[6],(Knob)objectArray0[8],(Knob)objectArray0[7],(Knob)objectArray0[10],(ToggleButton)objectArray0[5],(ToggleButton)objectArray0[4]);
    this.knob1Listener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        // Runs on a user change. If no model is set yet, the value is dropped.
        float f = FxModel.knobValueOf(AmpJhSoundCity100BindingImpl.this.knob1);
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          // Putting into the observable map fires its callback, which reaches onValuesChanged and
          // marks bit 4, so the knobs are redrawn from the map.
          ViewDataBinding.setTo(k_20,1,FloatUtils.identity(f));
        }
      }
    };
    this.knob2Listener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        float f = FxModel.knobValueOf(AmpJhSoundCity100BindingImpl.this.knob2);
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,0,FloatUtils.identity(f));
        }
      }
    };
    this.knob3Listener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        float f = FxModel.knobValueOf(AmpJhSoundCity100BindingImpl.this.knob3);
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,2,FloatUtils.identity(f));
        }
      }
    };
    this.knob4Listener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        float f = FxModel.knobValueOf(AmpJhSoundCity100BindingImpl.this.knob4);
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,3,FloatUtils.identity(f));
        }
      }
    };
    this.knob5Listener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        float f = FxModel.knobValueOf(AmpJhSoundCity100BindingImpl.this.knob5);
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableMap k_20 = fxModel0.getParams();
          FloatUtils.identity(f);
          ViewDataBinding.setTo(k_20,4,FloatUtils.identity(f));
        }
      }
    };
    this.bypassToggleListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        boolean z;
        // With a null model or a null active flag the press is not recorded anywhere.
        boolean z1 = AmpJhSoundCity100BindingImpl.this.bypassToggle.isChecked();
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableBoolean observableBoolean1 = fxModel0.getActive();
          if(observableBoolean1 != null) {
            z = z1;
            observableBoolean1.set(z);
          }
        }
      }
    };
    this.toneToggleListener = new InverseBindingListener(){
      @Override 
      public void onChange(){
        boolean z;
        boolean z1 = AmpJhSoundCity100BindingImpl.this.toneToggle.isChecked();
        FxModel fxModel0 = AmpJhSoundCity100BindingImpl.this.viewModel;
        if(fxModel0 != null) {
          ObservableBoolean observableBoolean1 = fxModel0.getActive();
          if(observableBoolean1 != null) {
            z = z1;
            observableBoolean1.set(z);
          }
        }
      }
    };
    // Setting all bits is overwritten at once by invalidateAll, which stores 16.
    this.pendingDirtyFlags = -1;
    this.leftIcon.setTag(null);
    this.rightIcon.setTag(null);
    this.labelText.setTag(null);
    this.knob1.setTag(null);
    this.knob2.setTag(null);
    this.knob3.setTag(null);
    this.knob4.setTag(null);
    this.knob5.setTag(null);
    this.bypassToggle.setTag(null);
    ConstraintLayout constraintLayout0 = (ConstraintLayout)objectArray0[0];
    this.rootLayout = constraintLayout0;
    constraintLayout0.setTag(null);
    this.toneToggle.setTag(null);
    // Tags the root view with this binding after the view tags above are cleared.
    this.setRootTag(view);
    // The first pass runs with 16, which is part of masks 25, 26 and 28, so the listeners attach
    // and every view is filled. The model is still null here, so the toggles start unchecked, the
    // label shows null and the knobs sit at zero.
    this.invalidateAll();
  }

  /**
   * A true result tells the library a rebind is needed. Only field id 0 sets bit 2; any other id
   * returns false and queues nothing.
   */
  private boolean onLabelChanged(ObservableField observableField0, int v){
    if(v != 0) {
      return false;
    }
    synchronized(this) {
      this.pendingDirtyFlags = 2 | this.pendingDirtyFlags;
      return true;
    }
  }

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
      this.pendingDirtyFlags = 4 | this.pendingDirtyFlags;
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
        return this.onLabelChanged(((ObservableField)object0), v1);
      }
      case 2: {
        return this.onValuesChanged(((ObservableMap)object0), v1);
      }
      default: {
        return false;
      }
    }
  }

  @Override  // app.ui.binding.AmpJhSoundCity100Binding
  public void setViewModel(FxModel fxModel0){
    this.viewModel = fxModel0;
    synchronized(this) {
      this.pendingDirtyFlags = 8 | this.pendingDirtyFlags;
    }
    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override  // androidx.databinding.ViewDataBinding
  protected void executeBindings(){
    long v;
    synchronized(this) {
      // Changes that arrive during this pass set fresh bits for the next pass instead of being
      // cleared unseen.
      v = this.pendingDirtyFlags;
      this.pendingDirtyFlags = 0;
    }
    FxModel fxModel0 = this.viewModel;
    boolean z = false;
    String s = null;
    int leftIconRes = 0;
    int rightIconRes = 0;
    int style0 = 0;
    int style1 = 0;
    int style2 = 0;
    int style3 = 0;
    int style4 = 0;
    float value0 = 0;
    float value1 = 0;
    float value2 = 0;
    float value3 = 0;
    float value4 = 0;
    // 31 covers all five bits. Each inner mask is one input bit plus 8 and 16, so a new model or a
    // full rebind refreshes every input. Example: an active-flag change alone gives 1, so only
    // mask 25 matches and just the toggles update.
    if((v & 31) != 0L) {
      if((v & 25) != 0L) {
        ObservableBoolean observableBoolean0 = null;
        if(fxModel0 != null) {
          observableBoolean0 = fxModel0.getActive();
        }
        // Re-registers slot 0 on the current model's flag, so its later changes reach
        // onFieldChange with id 0.
        this.updateRegistration(0,observableBoolean0);
        if(observableBoolean0 != null) {
          z = observableBoolean0.get();
        }
      }
      if((v & 26) != 0L) {
        ObservableField observableField0 = null;
        if(fxModel0 != null) {
          observableField0 = fxModel0.getDspId();
        }
        this.updateRegistration(1,observableField0);
        if(observableField0 != null) {
          s = (String)observableField0.get();
        }
        // Styles and icon resources are derived from the DSP id string, which stays null when the
        // model or its field is null.
        style0 = AmpFragment.getKnobValue(s,0);
        style1 = AmpFragment.getKnobValue(s,1);
        style2 = AmpFragment.getKnobValue(s,2);
        style3 = AmpFragment.getKnobValue(s,3);
        style4 = AmpFragment.getKnobValue(s,4);
        leftIconRes = AmpFragment.getBackgroundRes(s);
        rightIconRes = AmpFragment.getCabRes(s);
      }
      if((v & 28) != 0L) {
        ObservableMap k_20 = null;
        if(fxModel0 != null) {
          k_20 = fxModel0.getParams();
        }
        this.updateRegistration(2,k_20);
        Float float0 = null;
        Float float1 = null;
        Float float2 = null;
        Float float3 = null;
        Float float4 = null;
        // Keys missing from the map, or a null map, leave null Floats, which are passed through
        // floatOrZero.
        if(k_20 != null) {
          float0 = (Float)k_20.get(0);
          float4 = (Float)k_20.get(4);
          float1 = (Float)k_20.get(1);
          float2 = (Float)k_20.get(2);
          float3 = (Float)k_20.get(3);
        }
        value0 = FloatUtils.floatOrZero(float0);
        value4 = FloatUtils.floatOrZero(float4);
        value1 = FloatUtils.floatOrZero(float1);
        value2 = FloatUtils.floatOrZero(float2);
        value3 = FloatUtils.floatOrZero(float3);
      }
    }
    if((v & 26) != 0L) {
      FxModel.bindIcon(this.leftIcon,leftIconRes);
      FxModel.bindIcon(this.rightIcon,rightIconRes);
      TextViewBindingAdapter.setText(this.labelText,s);
      // The pairing is knob1 with index 1, knob2 with 0, knob3 with 2, knob4 with 3 and knob5 with
      // 4. This matches the keys the inverse listeners write.
      this.knob1.setKnobStyle(style1);
      this.knob2.setKnobStyle(style0);
      this.knob3.setKnobStyle(style2);
      this.knob4.setKnobStyle(style3);
      this.knob5.setKnobStyle(style4);
    }
    if((v & 28) != 0L) {
      FxModel.bindKnobValue(this.knob1,value1);
      FxModel.bindKnobValue(this.knob2,value0);
      FxModel.bindKnobValue(this.knob3,value2);
      FxModel.bindKnobValue(this.knob4,value3);
      FxModel.bindKnobValue(this.knob5,value4);
    }
    // Listeners attach only on bit 16. A new model does not reattach them, because the listeners
    // read viewModel at call time.
    if((v & 16) != 0L) {
      FxModel.bindKnobChange(this.knob1,this.knob1Listener);
      FxModel.bindKnobChange(this.knob2,this.knob2Listener);
      FxModel.bindKnobChange(this.knob3,this.knob3Listener);
      FxModel.bindKnobChange(this.knob4,this.knob4Listener);
      FxModel.bindKnobChange(this.knob5,this.knob5Listener);
      ViewAdapters.setListeners(this.bypassToggle,null,this.bypassToggleListener);
      ViewAdapters.setListeners(this.toneToggle,null,this.toneToggleListener);
    }
    // Both toggles show the single active flag.
    if((v & 25) != 0L) {
      ViewAdapters.setChecked(this.bypassToggle,z);
      ViewAdapters.setChecked(this.toneToggle,z);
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
      // Overwrites rather than ORs. 16 alone is enough because every update mask includes it.
      this.pendingDirtyFlags = 16;
    }
    this.requestRebind();
  }
}
