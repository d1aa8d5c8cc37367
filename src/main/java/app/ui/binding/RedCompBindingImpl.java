/*
 * Keeps two knobs and two toggle buttons in step with an FxModel in both directions. Model changes
 * arrive through onFieldChange or setViewModel; they set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under a lock and updates only the views they
 * cover. View changes go the other way through four InverseBindingListeners, installed on a full
 * invalidation, which write widget state back into the current model.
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
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FxModel;
import app.model.FloatUtils;
import adapters.ViewAdapters;

/**
 * Two knobs and two toggles, tied both ways to a FxModel. The knobs map to params keys 0
 * and 1, and both toggles map to the active observable.
 */
public class RedCompBindingImpl extends RedCompBinding
{

    /**
     * Every variable ID is rejected here, so the model can only be supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps seven layout IDs to binding slots 5 to 11. Slots 0 to 4 hold the root and the tagged
   * views that mapBindings finds.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    sViewsWithIds.put( R.id.e1, 5 );
    sViewsWithIds.put( R.id.d1, 6 );
    sViewsWithIds.put( R.id.k8, 7 );
    sViewsWithIds.put( R.id.B8, 8 );
    sViewsWithIds.put( R.id.E8, 9 );
    sViewsWithIds.put( R.id.V8, 10 );
    sViewsWithIds.put( R.id.S8, 11 );
  }

  private final ConstraintLayout rootLayout;

  /**
   * Pushes the first toggle's checked state into the model's active observable. It does nothing
   * while the model or that observable is null.
   */
  private InverseBindingListener toggleLeftListener = new InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      boolean isChecked = toggleFirst.isChecked();
      FxModel viewModel = RedCompBindingImpl.this.viewModel;
      if ( ( viewModel != null ) )
      {
        ObservableBoolean observable = viewModel.getActive();
        if ( ( observable != null ) )
        {
          observable.set( isChecked );
        }
      }
    }
  };

  /**
   * Reads the first knob and stores its value in the params map under key 0. A null model skips
   * the write.
   */
  private InverseBindingListener leftKnobListener = new InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      float knobValue = FxModel.knobValueOf( knobFirst );
      FxModel viewModel = RedCompBindingImpl.this.viewModel;
      if ( ( viewModel != null ) )
      {
        ObservableMap<Integer, Float> map = viewModel.getParams();
        int key = 0;
        FloatUtils.identity( knobValue );
        setTo( map, key, FloatUtils.identity( knobValue ) );
      }
    }
  };

  /**
   * Works the same way as the left knob listener, but for the second knob and key 1.
   */
  private InverseBindingListener rightKnobListener = new InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      float knobValue = FxModel.knobValueOf( knobSecond );
      FxModel viewModel = RedCompBindingImpl.this.viewModel;
      if ( ( viewModel != null ) )
      {
        ObservableMap<Integer, Float> map = viewModel.getParams();
        int key = 1;
        FloatUtils.identity( knobValue );
        setTo( map, key, FloatUtils.identity( knobValue ) );
      }
    }
  };

  private InverseBindingListener toggleRightListener = new InverseBindingListener()
  {
    @Override
    public void onChange()
    {
      boolean isChecked = toggleSecond.isChecked();
      FxModel viewModel = RedCompBindingImpl.this.viewModel;
      if ( ( viewModel != null ) )
      {
        ObservableBoolean observable = viewModel.getActive();
        if ( ( observable != null ) )
        {
          observable.set( isChecked );
        }
      }
    }
  };

  /**
   * Bit 0x1 marks a change to active, 0x2 a change to params, 0x4 a replaced model, and 0x8 a full
   * invalidation that also installs listeners. The constructor's invalidateAll replaces the -1
   * start value with 0x8.
   */
  private long dirtyFlags = -1;

  public RedCompBindingImpl( DataBindingComponent bindingComponent, View root )
  {
    // Twelve slots: the root, four tagged views and the seven IDs in sViewsWithIds.
    this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 12, sIncludes, sViewsWithIds ) );
  }

  private RedCompBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
  {
    super( bindingComponent, root, 2,( ( Guideline ) bindings[ 6 ] ), ( ( Guideline ) bindings[ 5 ] ),
        ( ( ToggleButton ) bindings[ 2 ] ), ( ( ImageView ) bindings[ 7 ] ), ( ( Guideline ) bindings[ 8 ] ),
        ( ( Guideline ) bindings[ 9 ] ), ( ( Guideline ) bindings[ 11 ] ), ( ( Guideline ) bindings[ 10 ] ),
        ( ( Knob ) bindings[ 3 ] ), ( ( Knob ) bindings[ 4 ] ), ( ( ToggleButton ) bindings[ 1 ] ) );
    // Clears the tags that mapBindings used to locate these views.
    this.toggleFirst.setTag( null );
    this.knobFirst.setTag( null );
    this.knobSecond.setTag( null );
    this.rootLayout = ( ( ConstraintLayout ) bindings[ 0 ] );
    this.rootLayout.setTag( null );
    this.toggleSecond.setTag( null );
    setRootTag(root);
    // Marks the binding dirty so the first executeBindings pass installs listeners and copies the
    // model into the views.
    invalidateAll();

  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized ( this )
    {
      if ( dirtyFlags != 0 )
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll()
  {
    synchronized ( this )
    {
      // This is an assignment, not an OR. 0x8 alone still matches both the active mask 0xd and the
      // params mask 0xe, so a full pass runs.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId )
  {
    // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for the active
    // observable and 1 for the params map. Any other ID reports no change.
    switch ( localFieldId )
    {
      case 0:
      {
        return onToggleChanged( ( ObservableBoolean ) object, fieldId );
      }
      case 1:
      {
        return onMapChanged( ( ObservableMap< Integer, Float > ) object, fieldId );
      }
    }
    return false;
  }

  @Override
  public void setViewModel( FxModel ViewModel )
  {
    // The 0x4 bit makes both the active and params sections re-read the new model and move their
    // observer registrations onto it.
    this.viewModel = ViewModel;
    synchronized ( this )
    {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags = 0;
    synchronized ( this )
    {
      // Copy-and-clear under the lock: any change reported while the views update sets new bits
      // and causes another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FxModel viewModel = this.viewModel;
    float viewModelParams0 = 0f;
    float viewModelParams1 = 0f;

    boolean viewModelActiveE = false;
    if ( ( dirtyFlags & 0xfL ) != 0 )
    {
      if ( ( ( dirtyFlags & 0xdL ) != 0 ) )
      {
        {
          // A null model yields a null observable. updateRegistration then drops the slot 0
          // observer, and the toggles are set to unchecked.
          ObservableBoolean viewModelActive = viewModel != null ? viewModel.getActive() : null;
          updateRegistration( 0, viewModelActive );
          if ( viewModelActive != null )
          {
            viewModelActiveE = viewModelActive.get();
          }
        }
      }
      if ( ( ( dirtyFlags & 0xeL ) != 0 ) )
      {
        {
          // Example: a params change alone sets 0x2. 0x2 & 0xd is 0, so the toggles are left
          // alone, while 0x2 & 0xe is 2, so only the knobs are refreshed.
          ObservableMap< Integer, Float > viewModelParams = viewModel != null ? viewModel.getParams() : null;
          updateRegistration( 1, viewModelParams );
          Float viewModelParams0Get0 = null;
          Float viewModelParams1Get1 = null;
          if ( viewModelParams != null )
          {
            viewModelParams0Get0 = viewModelParams.get( 0 );
            viewModelParams1Get1 = viewModelParams.get( 1 );
          }
          viewModelParams0 = FloatUtils.floatOrZero( viewModelParams0Get0 );
          viewModelParams1 = FloatUtils.floatOrZero( viewModelParams1Get1 );
        }
      }
    }
    if ( ( dirtyFlags & 0xdL ) != 0 )
    {
      ViewAdapters.setChecked( ( this.toggleFirst ), viewModelActiveE );
      ViewAdapters.setChecked( ( this.toggleSecond ), viewModelActiveE );
    }
    // Listeners are attached only on a full invalidation, not on every data change.
    if ( ( dirtyFlags & 0x8L ) != 0 )
    {
      ViewAdapters.setListeners( ( this.toggleFirst ), ( null ), ( this.toggleLeftListener ) );
      FxModel.bindKnobChange( this.knobFirst, leftKnobListener );
      FxModel.bindKnobChange( this.knobSecond, rightKnobListener );
      ViewAdapters.setListeners( ( this.toggleSecond ), ( null ), ( this.toggleRightListener ) );
    }
    if ( ( dirtyFlags & 0xeL ) != 0 )
    {
      FxModel.bindKnobValue( this.knobFirst, viewModelParams0 );
      FxModel.bindKnobValue( this.knobSecond, viewModelParams1 );
    }
  }

  /**
   * Only a change reported with field id 0 sets the active bit and returns true; other ids are
   * ignored. onMapChanged below follows the same rule for the params bit.
   */
  private boolean onToggleChanged( ObservableBoolean active, int fieldId )
  {
    if ( fieldId == 0 )
    {
      synchronized ( this )
      {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onMapChanged( ObservableMap< Integer, Float > params, int fieldId )
  {
    if ( fieldId == 0 )
    {
      synchronized ( this )
      {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

}
